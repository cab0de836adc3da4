/*
 * Exercises the general settings screen: showing and clearing the cache size, logging out, and the
 * update path from a newer server version through the download manager to the installer.
 * updateDialog raises the server's app version, clicks the version row and returns the update
 * dialog, so all download tests share that setup. served fetches the exact bytes the server hands
 * out, letting a test produce a file whose contents pass the screen's check before it installs.
 * The screen applies that check both to a file already on disk and to a finished download.
 */
package com.sysavia.danmu;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sysavia.danmu.activity.GeneralSettingsActivity;
import com.sysavia.danmu.utils.SharedPreferencesSetting;
import com.sysavia.danmu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: general settings (J43), opened from the Me tab without extras. */
public class GeneralSettingsTest extends ApiTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private GeneralSettingsActivity open() {
        return Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
    }

    private String text(GeneralSettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the server's app record to version 1.1 with its file name so that the check reports an
     * update. It waits because the check answers asynchronously, then asserts the title before
     * returning the dialog.
     */
    private Dialog updateDialog(GeneralSettingsActivity a) {
        server.edit(db -> {
            db.getAsJsonObject("app").addProperty("version", "1.1");
            db.getAsJsonObject("app").addProperty("file", "app-v1.1.apk");
        });
        a.findViewById(R.id.general_version_rr).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("版本更新", ((TextView) d.findViewById(R.id.exit_dialog_title)).getText().toString());
        return d;
    }

    /**
     * Keeps only the path of the given URL and fetches it from the test server, so callers can
     * pass any host.
     */
    private byte[] served(String url) throws Exception {
        try (InputStream in = new URL(server.url() + new URL(url).getFile()).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void cacheSizeShowsAndClearingEmptiesIt() throws Exception {
        // Writes 1536 × 1024 bytes. Divided by 1024 × 1024 that is 1.5, which shows the size is
        // given in binary megabytes to two decimals.
        Files.write(new File(ctx.getCacheDir(), "img.cache").toPath(), new byte[1536 * 1024]);
        GeneralSettingsActivity a = open();
        assertEquals("当前缓存1.50MB", text(a, R.id.general_huancun_show_text));
        a.findViewById(R.id.general_huancun_rr).performClick();
        assertEquals("当前缓存0.00MB", text(a, R.id.general_huancun_show_text));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClosesTheSessionAndKeepsTheSwitches() {
        String key = login("10001");
        GeneralSettingsActivity a = open();
        assertTrue(a.findViewById(R.id.general_unlogin_rr).isShown());
        // Flips the switch stored under isDelete_anzhuang_tag before logging out, so the test can
        // check that the switch survives the logout.
        a.findViewById(R.id.general_delete_image).performClick();
        a.findViewById(R.id.general_unlogin_rr).performClick();
        // Logging out needs confirmation in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure_btn).performClick();
        assertTrue(a.isFinishing());
        assertTrue((Boolean) SharedPreferencesUtil.get(ctx, "isFirst", true));
        assertTrue((Boolean) SharedPreferencesSetting.get(ctx, "isDelete_anzhuang_tag", false));
        String[] stored = new String[1];
        // Polls the server's first user until its auth_key differs from the session key. This
        // proves the logout changed the key on the server and did more than clear local state.
        waitFor(() -> {
            server.edit(db -> stored[0] = db.getAsJsonArray("users").get(0).getAsJsonObject().get("auth_key").getAsString());
            return !stored[0].equals(key);
        });
        assertFalse(open().findViewById(R.id.general_unlogin_rr).isShown());
    }

    @Test
    public void newerVersionOkEnqueuesTheDownload() {
        GeneralSettingsActivity a = open();
        updateDialog(a).findViewById(R.id.exit_sure_btn).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        // The screen records the download id in the "downloadplato" preferences under "plato".
        // That id is how the enqueued request is found.
        long id = ctx.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        assertTrue(shadowOf(dm.getRequest(id)).getUri().toString().endsWith("/files/app-v1.1.apk"));
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApkDownloadedBeforeWithTheRightSha1IsInstalledWithoutDownloading() throws Exception {
        GeneralSettingsActivity a = open();
        Dialog d = updateDialog(a);
        // Places the served APK's bytes at the path where the screen looks for an earlier
        // download. The contents check passes, so the installer starts directly, and zero download
        // requests proves that nothing was fetched.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/download/蓝叶v1.1.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), served("http://x/files/app-v1.1.apk"));
        d.findViewById(R.id.exit_sure_btn).performClick();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(0, shadowOf((DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void completedDownloadIsCheckedAndOpensTheInstallerOnce() throws Exception {
        GeneralSettingsActivity a = open();
        updateDialog(a).findViewById(R.id.exit_sure_btn).performClick();
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = ctx.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        // Marks the request as successful and builds the completion broadcast with the id extra
        // that the receiver reads.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Uri file = dm.getUriForDownloadedFile(id);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("extra_download_id", id);

        // Wrong bytes behind the downloaded file's URI make the check fail: a toast appears and
        // nothing is launched.
        shadowOf(ctx.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("broken".getBytes()));
        ctx.sendBroadcast(done);
        // Idling runs the broadcast receiver on the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载文件校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the served bytes the installer opens with the APK MIME type. The final null shows
        // it was started only once.
        shadowOf(ctx.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(served("http://x/files/app-v1.1.apk")));
        ctx.sendBroadcast(done);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(file, install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
