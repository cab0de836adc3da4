/*
 * Tests downloading and installing games and tools across the details button, the download
 * manager, the installed-games list and the tools screen, with Robolectric against the test
 * server. Download records live in DownLoadInfoDao. stored() writes one that points at the
 * server's /files/ path without fetching anything, while a real download both fetches the file and
 * records it. install() registers a package with the shadow package manager so the app sees it as
 * installed. installer() picks up the ACTION_VIEW intent the app starts for a finished file, and
 * row() lays a list out by hand so a position has a view holder to click.
 */
package com.sysavia.danmu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysavia.danmu.activity.AuxiliaryToolsActivity;
import com.sysavia.danmu.activity.DownLoadManagerActivity;
import com.sysavia.danmu.activity.UserInstallActivity;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.bean.DownLoadInfo;
import com.sysavia.danmu.utils.Constants;
import com.sysavia.danmu.utils.DownLoadUtils;
import com.sysavia.danmu.utils.sqlite.DownLoadInfoDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the download button (J29), download manager (J44), installed games (J45), auxiliary tools (J46). */
@Config(qualifiers = "w360dp-h640dp")
public class DownloadTest extends ApiTestBase {
    /**
     * The application context, shared by the dao, the package manager and the intents.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The row at position pos once the list has it, laid out. */
    private View row(RecyclerView list, int pos) {
        waitFor(() -> list.getAdapter().getItemCount() > pos);
        // The list is measured and laid out by hand at 1080 by 1920 pixels. Without this layout,
        // findViewHolderForAdapterPosition finds no holder for the new rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position that does not fit in the 1920 pixels has no holder, and this line then
        // throws.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private DownLoadInfo stored(int gameId, String name) {
        // Every field follows from the id. For example, 1005 gives file game-1005.apk, its URL
        // under /files/ and package com.example.game1005, which is the name install() later
        // registers.
        String file = "game-" + gameId + ".apk";
        DownLoadInfo info = new DownLoadInfo(server.url() + "/files/" + file, "http://127.0.0.1/img/g.png", name, "1.0",
                "0", file, Constants.FILE_DOWNLOAD_PATH + File.separator + file, "com.example.game" + gameId, gameId,
                null, null, "动作", "中文");
        DownLoadInfoDao.getInstance(ctx).insert(info);
        return info;
    }

    /** The installer intent started last, by the app or by an activity. */
    private Intent installer() {
        // The application's shadow is read because the installer may be started from the
        // application context. getNextStartedActivity takes the intent off the queue, so a second
        // call sees only a later one.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Any other intent is taken off the queue too, and null is returned.
        return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
    }

    @Test
    public void detailsButtonDownloadsTheGameThenOffersToInstallIt() {
        Intent open = new Intent(ctx, GameDetailsActivity.class).putExtra("gameid", "1001");
        GameDetailsActivity a = Robolectric.buildActivity(GameDetailsActivity.class, open).setup().get();
        TextView button = a.findViewById(R.id.gd_down_btn);
        // The button reads 下载 once the game's details are bound.
        waitFor(() -> "下载".contentEquals(button.getText()));
        button.performClick();
        // The tap shows 0% at once, before any bytes arrive.
        assertEquals("0%", button.getText().toString());
        Intent[] install = new Intent[1];
        // The intent is kept inside the condition because installer() removes it from the queue.
        waitFor(() -> (install[0] = installer()) != null);
        File apk = new File(Constants.FILE_DOWNLOAD_PATH, "game-1001.apk");
        assertEquals(Uri.fromFile(apk), install[0].getData());
        // The saved file holds 5120 bytes, and the button then reads 安装.
        assertEquals(5120, apk.length());
        assertEquals("安装", button.getText().toString());
        assertEquals("星之旅人", DownLoadInfoDao.getInstance(ctx).find(1001).gameName);
    }

    @Test
    public void installedGamesListsOnlyDownloadedGamesTheDeviceHas() {
        // Both games are recorded as downloaded but neither is installed, so the list shows its
        // empty view.
        stored(1004, "极速狂飙");
        stored(1005, "卡牌英雄");
        UserInstallActivity none = Robolectric.buildActivity(UserInstallActivity.class).setup().get();
        assertTrue(none.findViewById(R.id.userinstall_uncontent).isShown());

        // Only 1005 is installed, so only its record makes a row.
        install("com.example.game1005");
        UserInstallActivity a = Robolectric.buildActivity(UserInstallActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.userinstall_recyclerview);
        View row = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("卡牌英雄", text(row, R.id.guanzhu_item_username_text));
        row.findViewById(R.id.guanzhu_item_rr).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The game id goes to the details screen as a String extra.
        assertEquals("1005", details.getExtras().getString("gameid"));
    }

    @Test
    public void downloadManagerListsStoredDownloadsAndClearRemovesFileAndRecord() throws Exception {
        // A 16-byte file at the record's path makes the manager offer install rather than
        // download.
        DownLoadInfo info = stored(1002, "像素冒险");
        File apk = new File(info.filePath);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[16]);
        DownLoadManagerActivity a = Robolectric.buildActivity(DownLoadManagerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rc_downloadmana);
        View row = row(list, 0);
        assertEquals("像素冒险", text(row, R.id.download_item_name));
        assertEquals("安装", text(row, R.id.down_intro_btn));

        // Clearing deletes the file, every record and every row.
        a.findViewById(R.id.down_clear_tv).performClick();
        assertFalse(apk.exists());
        assertTrue(DownLoadInfoDao.getInstance(ctx).findAll().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void downloadManagerRowDownloadsAStoredGameWithoutItsFile() {
        // The record has no file on disk, so the row's button downloads it.
        DownLoadInfo info = stored(1003, "节奏大师");
        DownLoadManagerActivity a = Robolectric.buildActivity(DownLoadManagerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rc_downloadmana);
        row(list, 0).findViewById(R.id.down_intro_btn).performClick();
        // row() is called again inside the wait, so the button is read from the row as it is bound
        // at that moment.
        waitFor(() -> new File(info.filePath).length() == 4096 && "安装".equals(text(row(list, 0), R.id.down_intro_btn))
                && DownLoadUtils.getInfo(ctx).isEmpty()); // its end is told in this test, not in the next
    }

    @Test
    public void aToolTappedAgainOnANewScreenIsDownloadedOnce() {
        RecyclerView first = Robolectric.buildActivity(AuxiliaryToolsActivity.class).setup().get().findViewById(R.id.tools_recyclerview);
        RecyclerView second = Robolectric.buildActivity(AuxiliaryToolsActivity.class).setup().get().findViewById(R.id.tools_recyclerview);
        // Both rows are laid out before server.edit, so the taps inside it need only the clicks.
        View again = row(second, 1), once = row(first, 1);
        server.edit(db -> { // the server answers the download only after both taps
            once.findViewById(R.id.down_intro_btn).performClick();
            again.findViewById(R.id.down_intro_btn).performClick();
        });
        // The first installer intent shows that the download ended. Half a second later, no second
        // one has come.
        waitFor(() -> installer() != null);
        long later = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(null, installer());
        // The tool is saved under its display name, with no extension, at 2560 bytes.
        assertEquals(2560, new File(Constants.FILE_TOOLS_DOWNLOAD_PATH, "录屏大师").length());
    }

    /** Puts the package on the device, as installed. */
    private void install(String packageName) {
        // The package has no activities, so there is nothing for a launcher to open.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    @Test
    public void anInstalledToolWithoutALauncherIsNotOpened() {
        install("com.example.recorder");
        AuxiliaryToolsActivity a = Robolectric.buildActivity(AuxiliaryToolsActivity.class).setup().get();
        // Tapping row 1's tool, whose package is now installed, starts no activity.
        row(a.findViewById(R.id.tools_recyclerview), 1).findViewById(R.id.down_intro_btn).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void toolsScreenListsTheToolsAndATapDownloadsOne() {
        AuxiliaryToolsActivity a = Robolectric.buildActivity(AuxiliaryToolsActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.tools_recyclerview);
        // Row 1 is read before row 0. Each row() call lays the list out anew.
        assertEquals("录屏大师", text(row(list, 1), R.id.tv_tools_item_name));
        View first = row(list, 0);
        assertEquals("游戏加速器", text(first, R.id.tv_tools_item_name));

        first.findViewById(R.id.down_intro_btn).performClick();
        File tool = new File(Constants.FILE_TOOLS_DOWNLOAD_PATH, "游戏加速器");
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = installer()) != null);
        assertEquals(Uri.fromFile(tool), install[0].getData());
        // 3328 bytes are written, and the installer intent points at that file.
        assertEquals(3328, tool.length());
    }
}
