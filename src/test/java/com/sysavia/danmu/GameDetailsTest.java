/*
 * Drives the game details screen under Robolectric against the base class's API server. Each test
 * opens the screen with a "gameid" extra, then uses waitFor to poll until the asynchronous answers
 * have filled the views. Server-side effects are checked by scanning the server's JSON tables
 * through stored. Some tests swap an endpoint's answer with server.on, or repoint the api.host
 * system property, before they click, so those calls must come before the action they are meant to
 * affect.
 */
package com.sysavia.danmu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.ShowPhotosOfNetActivity;
import com.sysavia.danmu.activity.VideoPlayerActivity;
import com.sysavia.danmu.bean.HotPinglunBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the game details screen as the game lists start it (String extra "gameid"). */
@Config(qualifiers = "w400dp-h1600dp")
public class GameDetailsTest extends ApiTestBase {

    /**
     * Builds the activity with the same String extra the game lists send and runs setup (create,
     * start, resume). Requests therefore start before this returns, and callers must wait for
     * their results rather than assert at once.
     */
    private GameDetailsActivity open(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class).putExtra("gameid", gameId);
        return Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
    }

    /**
     * Returns null instead of throwing while the view is not yet in the hierarchy, so waitFor
     * conditions can poll views that a fragment adds later. Any view that is found is assumed to
     * be a TextView.
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Whether the server keeps a row of the table (favorites, reservations) for the user and game. */
    private boolean stored(String table, String uid, String gameId) {
        // A one-element array lets the lambda handed to server.edit report a result, since a
        // captured local must be effectively final.
        boolean[] found = {false};
        server.edit(db -> {
            for (JsonElement e : db.getAsJsonArray(table)) {
                // Accumulates with OR over every row, so a duplicate row still reads as true. Both
                // ids are compared through getAsString, so numeric and string JSON values match
                // alike.
                found[0] |= e.getAsJsonObject().get("uid").getAsString().equals(uid)
                        && e.getAsJsonObject().get("game_id").getAsString().equals(gameId);
            }
        });
        return found[0];
    }

    @Test
    public void detailsShowNameScoreLanguageAndVideo() {
        GameDetailsActivity a = open("1001");
        // The condition spans views that are filled at different times, so the assertions below
        // only run once all of them have been set.
        waitFor(() -> "星之旅人".equals(text(a, R.id.gamedetails_gamename_text))
                && text(a, R.id.gd_frame_xq_versioncontext_yuyan) != null && "20人".equals(text(a, R.id.gd_usernumber_text)));
        assertEquals("角色扮演/冒险", text(a, R.id.gamedetails_gamefenleiname_text));
        // The score is split over two views, the whole part and the dot with the fraction, so a
        // rate of 8.4 shows as "8" and ".4".
        assertEquals("8", text(a, R.id.gamedetails_gamepingfen_text));
        assertEquals(".4", text(a, R.id.gamedetails_gameppfhouzhui_text));
        assertEquals("语言:中文/English", text(a, R.id.gd_frame_xq_versioncontext_yuyan));
        assertEquals("版本 : 1.2.0", text(a, R.id.gd_frame_xq_versioncontext_banben));
        // The url extra is built from the server's file path, so only its suffix is checked; the
        // host part comes from the test server.
        a.findViewById(R.id.gamedetails_gameimage_sign).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("url").endsWith("/files/video-1001.mp4"));
    }

    @Test
    public void aWholeNumberScoreShowsWithADotZero() {
        // Answers the rating endpoint with the rate as the string "8" with no fraction. The split
        // must then supply ".0" for the second view.
        server.on("GET", "v1/game-rate", r -> new JsonParser().parse("{code:200,message:'',data:{rate:'8',rate_count:'20',"
                + "android_status:1,rate_detail:{star1:0,star2:0,star3:0,star4:1,star5:0},better_than_list:[]}}"));
        GameDetailsActivity a = open("1001");
        waitFor(() -> "20人".equals(text(a, R.id.gd_usernumber_text)));
        assertEquals("8", text(a, R.id.gamedetails_gamepingfen_text));
        assertEquals(".0", text(a, R.id.gamedetails_gameppfhouzhui_text));
        // the comments tab reads the score on its own
        a.findViewById(R.id.gd_pinglun_ll).performClick();
        // Waiting for the participant count makes sure the comments header row is bound before its
        // score pieces are read.
        waitFor(() -> texts(a.findViewById(R.id.gd2_plfrg_rc)).contains("20人参与"));
        assertTrue(texts(a.findViewById(R.id.gd2_plfrg_rc)).containsAll(Arrays.asList("8", ".0")));
    }

    @Test
    public void detailsShowWhenHotReviewsFailAndAgainOnANewView() {
        // The hot-reviews endpoint now answers a bare JSON string instead of an object, so that
        // answer cannot be used, yet the details must still fill in.
        server.on("GET", "v1/review-hot", r -> new JsonPrimitive("down"));
        GameDetailsActivity a = open("1001");
        waitFor(() -> "版本 : 1.2.0".equals(text(a, R.id.gd_frame_xq_versioncontext_banben)));
        // Detaching and reattaching the first fragment tears down and recreates its view. The
        // second wait therefore proves the details fill the new view too. commitNow applies each
        // step at once, so the attach runs against the detached state.
        Fragment details = a.getSupportFragmentManager().getFragments().get(0);
        a.getSupportFragmentManager().beginTransaction().detach(details).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(details).commitNow();
        waitFor(() -> "版本 : 1.2.0".equals(text(a, R.id.gd_frame_xq_versioncontext_banben)));
    }

    @Test
    public void aFailedUnlikeOfAHotReviewKeepsTheScreen() {
        login("10001");
        GameDetailsActivity a = open("1001");
        waitFor(() -> a.findViewById(R.id.plline_dianzan__ll_item) != null);
        View like = a.findViewById(R.id.plline_dianzan__ll_item);
        // The like view carries its HotPinglunBean as its tag. The sample review is already liked
        // by this user, so the click below attempts an unlike.
        assertEquals("true", ((HotPinglunBean) like.getTag()).getLiked());
        // Later requests go to a port where the connection fails, so the unlike cannot succeed.
        System.setProperty("api.host", "http://127.0.0.1:1");
        like.performClick();
        long end = System.currentTimeMillis() + 1000;
        // Used as a one-second pause that gives the failing request time to come back before the
        // tag is checked. The liked flag must be left as it was.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("true", ((HotPinglunBean) like.getTag()).getLiked());
    }

    @Test
    public void screenshotTapOpensViewerAtThatPicture() {
        GameDetailsActivity a = open("1001");
        // The fourth thumbnail being hidden shows that the screenshot row has been bound with its
        // three pictures; the third one stays visible.
        waitFor(() -> a.findViewById(R.id.hs_image04) != null && a.findViewById(R.id.hs_image04).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.hs_image03).getVisibility());
        a.findViewById(R.id.hs_image02).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowPhotosOfNetActivity.class.getName(), started.getComponent().getClassName());

        ShowPhotosOfNetActivity viewer = Robolectric.buildActivity(ShowPhotosOfNetActivity.class, started).setup().get();
        // The counter is one-based over the total: tapping index 1 of three pictures shows "2" and
        // "3", and the pager starts at item 1.
        assertEquals("2", text(viewer, R.id.sp_text1));
        assertEquals("3", text(viewer, R.id.sp_text2));
        ViewPager pager = viewer.findViewById(R.id.sp_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(started.getStringArrayListExtra("picture_list").get(1).endsWith("/img/shot-1001-2.png"));

        // the pages are added in no fixed order: wait for all three pictures
        waitFor(() -> pager.getChildCount() == 3 && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null && ((ImageView) pager.getChildAt(2)).getDrawable() != null);
        // Saving the current picture writes one file into the public directory that the check
        // reads. Because the check counts files, any file left there earlier would fail it.
        viewer.findViewById(R.id.button_activity_show_save).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Environment.getExternalStoragePublicDirectory("玩芽").listFiles().length);
        // Tapping a page closes the viewer.
        pager.getChildAt(1).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void favouriteThenUnfavouriteFlipsLabelAndServer() {
        login("10002");
        GameDetailsActivity a = open("1001");
        waitFor(() -> "星之旅人".equals(text(a, R.id.gamedetails_gamename_text)));
        // Whatever its id suggests, this view toggles the favourite. Each click flips the label in
        // gd_sc_text and adds or removes the row in the server's favorites table.
        a.findViewById(R.id.gd_fenxiang_ll).performClick();
        waitFor(() -> "已收藏".equals(text(a, R.id.gd_sc_text)));
        assertTrue(stored("favorites", "10002", "1001"));
        a.findViewById(R.id.gd_fenxiang_ll).performClick();
        waitFor(() -> "收藏".equals(text(a, R.id.gd_sc_text)));
        assertTrue(!stored("favorites", "10002", "1001"));
    }

    @Test
    public void reserveUnreleasedGame() {
        GameDetailsActivity a = open("1012");
        Button down = a.findViewById(R.id.gd_down_btn);
        waitFor(() -> "未来都市".equals(text(a, R.id.gamedetails_gamename_text)));
        // Game 1012 is not released yet, so the download button offers a reservation instead.
        assertEquals("预约", down.getText().toString());
        down.performClick();
        // While logged out, reserving opens LoginActivity instead of sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Logging in changes the stored session without recreating the screen, so the same button
        // now sends the reservation. The label changes only once the server answers.
        login("10002");
        down.performClick();
        waitFor(() -> "已预约".equals(down.getText().toString()));
        assertTrue(stored("reservations", "10002", "1012"));
    }

    @Test
    public void shareReportsStandInAnswerAndCopyLinkFillsClipboard() {
        GameDetailsActivity a = open("1001");
        waitFor(() -> "星之旅人".equals(text(a, R.id.gamedetails_gamename_text)));
        // Sets the account values the share flow reads. The finally block resets them to null so
        // that later tests start without an account.
        ShareSDK.setAvailable("wx-openid", "wx-user", "");
        try {
            a.findViewById(R.id.gamedetails_share_rr).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ViewGroup) pop.getContentView()).getChildAt(9).performClick();
            waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // A finished share also dismisses the popup.
            assertTrue(!pop.isShowing());

            a.findViewById(R.id.gamedetails_share_rr).performClick();
            pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ViewGroup) pop.getContentView()).getChildAt(7).performClick();
            assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
            ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is the game's web page, ending in its id.
            assertEquals("http://www.service.example/view/wap/1001", cm.getText().toString());
        } finally {
            ShareSDK.setAvailable(null, null, null);
        }
    }

    @Test
    public void theVideoPlaysWithTheLoadingOverlayUntilPlayingAndClosesOnCompletion() {
        // Starts the player directly with the same url extra that the details screen passes.
        Intent intent = new Intent().putExtra("url", server.url() + "/files/video-1001.mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.zhuanti_videoview);
        View loading = player.findViewById(R.id.progress_rr);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/video-1001.mp4"));
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertTrue(video.isPlaying());

        // Pausing brings the loading overlay back, so the overlay follows the playing state and
        // not only the first start.
        video.pause();
        waitFor(() -> loading.getVisibility() == View.VISIBLE);
        // The completion listener is called by hand through the shadow with a null player, so the
        // activity must finish without using that argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
