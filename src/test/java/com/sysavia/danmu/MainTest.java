/*
 * Checks app start and the main screen. The splash chooses the guide or the main screen after one
 * second, and the guide hands off once its last page is reached. The four tabs switch fragments
 * and text colours. On start the main screen compares versions and checks the stored session with
 * the server. afterSplash advances the main looper by that second and returns the intent the
 * splash started, so each test can follow the same path.
 */
package com.sysavia.danmu;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sysavia.danmu.activity.GuideActivity;
import com.sysavia.danmu.activity.SplashActivity;
import com.sysavia.danmu.fragment.ChoiceFragment;
import com.sysavia.danmu.fragment.ClassifyFragment;
import com.sysavia.danmu.fragment.FindFragment;
import com.sysavia.danmu.fragment.MyFragment;
import com.sysavia.danmu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: splash, guide, the main screen's tabs, the update check and the session check (J1-J4). */
public class MainTest extends ApiTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The screen the splash opens after its second. */
    private Intent afterSplash() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits one second before it moves on, so idling for that long lets it start
        // the next screen and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(s.isFinishing());
        return shadowOf(s).getNextStartedActivity();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstLaunchPassesTheGuideAndTheNextGoesStraightToMain() {
        Intent guide = afterSplash();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pages = g.findViewById(R.id.guide);
        // Moves page by page, without animation, to the last of the four pages.
        for (int i = 1; i < 4; i++) pages.setCurrentItem(i, false);
        g.onPageScrolled(3, 0, 0); // the pager reports the last page again while it settles
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        // A second read of null proves that the repeated last-page report did not start
        // MainActivity twice.
        assertNull(shadowOf(g).getNextStartedActivity());
        assertTrue(g.isFinishing());

        SharedPreferencesUtil.clear(ctx); // a logout keeps the guide seen
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity m = main();
        int[] tabs = {R.id.pt_ll_01, R.id.pt_ll_02, R.id.pt_ll_03, R.id.pt_ll_04};
        int[] texts = {R.id.text01, R.id.text02, R.id.text03, R.id.text04};
        Class<?>[] pages = {ChoiceFragment.class, FindFragment.class, ClassifyFragment.class, MyFragment.class};
        // Walks the tabs from last to first so that every click changes the selection. Only the
        // fragment belonging to the clicked tab may be visible in main_fragment.
        for (int t = 3; t >= 0; t--) {
            m.findViewById(tabs[t]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : m.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.main_fragment) assertEquals(f.getClass() == pages[t], f.isVisible());
            }
            // The fourth tab uses a different active colour from the other three.
            int on = ctx.getResources().getColor(t == 3 ? R.color.colorTextSize04 : R.color.colorTextSize02);
            assertEquals(on, ((TextView) m.findViewById(texts[t])).getCurrentTextColor());
            // (t + 1) % 4 is the tab selected just before. After t = 0 that is index 1, which must
            // be back to the inactive colour; for t = 3 it is index 0, which has not been selected
            // yet and so is inactive too.
            assertEquals(ctx.getResources().getColor(R.color.colorTextSize03),
                    ((TextView) m.findViewById(texts[(t + 1) % 4])).getCurrentTextColor());
        }
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogAndOkDownloads() {
        server.edit(db -> {
            db.getAsJsonObject("app").addProperty("version", "1.1");
            db.getAsJsonObject("app").addProperty("file", "app-v1.1.apk");
        });
        main();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("版本更新", ((TextView) d.findViewById(R.id.exit_dialog_title)).getText().toString());
        d.findViewById(R.id.exit_sure_btn).performClick();
        assertEquals(1, shadowOf((DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void version110IsNewerThanTheInstalled19() {
        // With version 1.9 installed and 1.10 on the server, comparing the parts as numbers gives
        // 10 > 9, so an update shows. Comparing them as text or as one decimal would rank 1.10
        // below 1.9.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "1.9";
        server.edit(db -> db.getAsJsonObject("app").addProperty("version", "1.10"));
        main();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("版本更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_title)).getText().toString());
    }

    @Test
    public void equalVersionShowsNoDialogAndARefusedSessionLogsOut() {
        // Stores a session whose key the server rejects. The session check must clear uid and
        // reset isFirst, and since the versions match no dialog may appear.
        SharedPreferencesUtil.put(ctx, "isFirst", false);
        SharedPreferencesUtil.put(ctx, "uid", "10001");
        SharedPreferencesUtil.put(ctx, "auth_key", "an-old-key");
        main();
        waitFor(() -> "身份信息失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue((Boolean) SharedPreferencesUtil.get(ctx, "isFirst", true));
        assertEquals("", SharedPreferencesUtil.get(ctx, "uid", ""));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
