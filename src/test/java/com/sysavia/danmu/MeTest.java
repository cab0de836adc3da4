/*
 * Tests the Me tab and the screens it reaches: the login gate, the header, following from a
 * homepage, profile editing, the follow lists and the game lists. Screens are opened with a
 * "target_id" extra. user and follows scan the server's JSON tables, so results are checked
 * against what the server stored. One test blocks inside server.edit on a second thread so that
 * the first server's answer to a later page arrives only after a pull refresh has gone to a second
 * server.
 */
package com.sysavia.danmu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavia.danmu.activity.ChangePersonalInfoActivity;
import com.sysavia.danmu.activity.CorrelationActivity;
import com.sysavia.danmu.activity.FeedBackActivity;
import com.sysavia.danmu.activity.FensiActivity;
import com.sysavia.danmu.activity.GuanZhuActivity;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.PersonalHomepageActivity;
import com.sysavia.danmu.activity.ShouCangActivity;
import com.sysavia.danmu.activity.ShouCangRcActivity;
import com.sysavia.danmu.activity.WanguoActivity;
import com.sysavia.danmu.activity.YuYueActivity;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the 我的 tab, a user's homepage with follow and profile editing, the follow lists and the three game lists. */
@Config(qualifiers = "w400dp-h3000dp")
public class MeTest extends ApiTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Idling after the click lets the fragment change commit before any view is looked up.
     */
    private MainActivity openMeTab() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.pt_ll_04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private <T extends Activity> T open(Class<T> screen, String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("target_id", targetId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns null when no user has that uid.
     */
    private JsonObject user(String uid) {
        JsonObject[] found = {null};
        server.edit(db -> {
            for (JsonElement e : db.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) found[0] = e.getAsJsonObject();
            }
        });
        return found[0];
    }

    /**
     * Accumulates with OR over every row, so duplicate follow rows still read as true.
     */
    private boolean follows(String uid, String target) {
        boolean[] found = {false};
        server.edit(db -> {
            for (JsonElement e : db.getAsJsonArray("follows")) {
                JsonObject o = e.getAsJsonObject();
                found[0] |= o.get("uid").getAsString().equals(uid) && o.get("target").getAsString().equals(target);
            }
        });
        return found[0];
    }

    @Test
    public void loggedOutMeTabShowsLoginOverlayAndGatedEntryOpensLogin() {
        MainActivity a = openMeTab();
        assertEquals(View.VISIBLE, a.findViewById(R.id.personal_unlogin_view).getVisibility());
        // While logged out, a gated entry opens LoginActivity instead of its own screen.
        a.findViewById(R.id.personal_shoucang_ll).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void loggedInHeaderShowsServerNameAndCountsAndShareCopiesLink() {
        login("10001");
        MainActivity a = openMeTab();
        waitFor(() -> "小明".equals(text(a, R.id.personal_login_username_text)));
        assertEquals(View.GONE, a.findViewById(R.id.personal_unlogin_view).getVisibility());
        assertEquals("ID : 10001", text(a, R.id.personal_login_userid_text));
        assertEquals("3", text(a, R.id.personal_guanzhu_text));
        assertEquals("3", text(a, R.id.personal_fensi_text));

        a.findViewById(R.id.personal_fenxiangapp_rr).performClick();
        ViewGroup share = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 7 of the share popup copies the app's download link.
        share.getChildAt(7).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.app.example/download", clipboard.getText().toString());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w400dp-h480dp")
    public void aFollowerPageAskedBeforeAPullRefreshDoesNotReplaceTheRefreshedList() throws Exception {
        server.edit(db -> { // 10008 gets 12 followers: a page of 10 and a page of 2
            for (int i = 0; i < 9; i++) db.getAsJsonArray("follows").add(new JsonParser().parse("{\"uid\": 10001, \"target\": 10008}"));
        });
        FensiActivity a = open(FensiActivity.class, "10008");
        RecyclerView rc = a.findViewById(R.id.fensi_listview);
        // The first page holds 10 rows. Page two is requested only when the list is scrolled to
        // its end.
        waitFor(() -> rc.getAdapter().getItemCount() == 10);
        waitForBothFirstPages();
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        // The helper thread enters server.edit and blocks there until release counts down.
        // held.await makes sure it is already blocking before the scroll, so the page-2 request
        // cannot be answered early.
        Thread hold = new Thread(() -> server.edit(db -> {
            held.countDown();
            try { release.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
        }));
        hold.start();
        held.await(); // this server answers page 2 only once released
        ApiServer other = ApiServer.start(0, null); // the sample data: 3 followers of 10008
        try {
            rc.smoothScrollToPosition(9);
            waitFor(() -> rc.getAdapter().getItemCount() == 11); // the footer: page 2 is asked
            // Later requests go to the second server, so the pull refresh gets three followers
            // while page 2 is still pending on the first.
            System.setProperty("api.host", other.url());
            ClassifyTest.pull(a.findViewById(R.id.guanzhu_sw));
            waitFor(() -> rc.getAdapter().getItemCount() == 3);
            // Releasing lets page 2's answer of two rows arrive after the refresh. The list must
            // stay at three, so that late page must not be appended.
            release.countDown();
            hold.join();
            Thread.sleep(500); // page 2's answer comes back now
            SearchTest.settle();
            assertEquals(3, rc.getAdapter().getItemCount());
        } finally {
            // Released again so the helper thread cannot stay blocked if an assertion above fails;
            // counting down a latch already at zero does nothing.
            release.countDown();
            other.stop();
        }
    }

    @Test
    public void homepageShowsReviewsAndFollowChangesLabelAndLists() {
        login("10001");
        PersonalHomepageActivity h = open(PersonalHomepageActivity.class, "10005");
        View list = h.findViewById(R.id.personal_recyclerView);
        waitFor(() -> texts(list).contains("有点简单，但是很怀旧。"));
        assertTrue(texts(list).containsAll(Arrays.asList("Tom", "美国", "Arcade fan", "迷宫之心", "Best puzzle game this year.")));
        // A review row opens the details of the game it is about.
        list.findViewById(R.id.personal_pinglun_rr).performClick();
        Intent details = shadowOf(h).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1003", details.getExtras().getString("gameid"));

        // Following from someone else's homepage flips the button label and adds a row to the
        // server's follows table.
        assertEquals("+关注", text(h, R.id.personal_head_guanzhu_btn));
        h.findViewById(R.id.personal_head_guanzhu_btn).performClick();
        waitFor(() -> "已关注".equals(text(h, R.id.personal_head_guanzhu_btn)));
        assertTrue(follows("10001", "10005"));
        // Both follow lists read from the server, so the new follow appears in the follower's
        // following list and in the target's follower list.
        GuanZhuActivity following = open(GuanZhuActivity.class, "10001");
        waitFor(() -> texts(following.findViewById(R.id.guanzhu_listview)).containsAll(Arrays.asList("Tom", "阿狸", "Lily")));
        FensiActivity followers = open(FensiActivity.class, "10005");
        waitFor(() -> texts(followers.findViewById(R.id.fensi_listview)).contains("小明"));

        // A second click unfollows, restoring the label and removing the row.
        h.findViewById(R.id.personal_head_guanzhu_btn).performClick();
        waitFor(() -> "+关注".equals(text(h, R.id.personal_head_guanzhu_btn)));
        assertTrue(!follows("10001", "10005"));
    }

    @Test
    public void editingProfileReturns101AndHomepageShowsNewValues() {
        login("10001");
        PersonalHomepageActivity h = open(PersonalHomepageActivity.class, "10001");
        View list = h.findViewById(R.id.personal_recyclerView);
        waitFor(() -> texts(list).contains("推荐给喜欢探索的朋友。"));
        // On the user's own homepage, the head icon opens profile editing for a result with
        // request code 101 and the uid extra.
        h.findViewById(R.id.personal_head_icon_image).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(101, edit.requestCode);
        assertEquals("10001", edit.intent.getExtras().getString("uid"));

        ChangePersonalInfoActivity c = Robolectric.buildActivity(ChangePersonalInfoActivity.class, edit.intent).setup().get();
        EditText nickname = c.findViewById(R.id.cp_nickname_edit);
        // Waiting for the server's nickname to fill the field keeps that load from replacing the
        // text typed below.
        waitFor(() -> "小明".equals(nickname.getText().toString()));
        nickname.setText("小明明");
        ((EditText) c.findViewById(R.id.cp_area_edit)).setText("上海");
        ((EditText) c.findViewById(R.id.cp_intro_edit)).setText("只玩解谜");
        c.findViewById(R.id.cp_save_btn).performClick();
        waitFor(c::isFinishing);
        // The editor answers with result code 101 once the server has saved the new values.
        assertEquals(101, shadowOf(c).getResultCode());
        assertEquals("小明明", user("10001").get("nickname").getAsString());

        // Handing the result back to the homepage makes it reload its header with the new values.
        shadowOf(h).receiveResult(edit.intent, 101, shadowOf(c).getResultIntent());
        waitFor(() -> texts(list).containsAll(Arrays.asList("小明明", "上海", "只玩解谜")));
    }

    @Test
    public void gameListsShowServerRowsAndEmptyListShowsEmptyView() {
        login("10001");
        ShouCangRcActivity favourites = open(ShouCangRcActivity.class, "10001");
        waitFor(() -> texts(favourites.findViewById(R.id.yuyue_listview)).containsAll(Arrays.asList("星之旅人", "迷宫之心")));
        // ShouCangRcActivity shares its layout ids with the reservations list; its title marks it
        // as the favourites list.
        assertEquals("收藏", text(favourites, R.id.yuyue_title_text));
        WanguoActivity played = open(WanguoActivity.class, "10001");
        waitFor(() -> texts(played.findViewById(R.id.wanguo_listview)).containsAll(Arrays.asList("星之旅人", "像素农场", "迷宫之心")));
        YuYueActivity reserved = open(YuYueActivity.class, "10001");
        View rows = reserved.findViewById(R.id.yuyue_listview);
        waitFor(() -> texts(rows).contains("未来都市"));
        // A row opens the details of its game with the game's id as the "gameid" extra.
        rows.findViewById(R.id.shoucang_item).performClick();
        Intent details = shadowOf(reserved).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1012", details.getExtras().getString("gameid"));

        // User 10006 has no reservations here, so the empty view must show.
        login("10006");
        YuYueActivity none = open(YuYueActivity.class, "10006");
        waitFor(() -> none.findViewById(R.id.yuyue_uncontent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theOlderFavouritesScreenShowsTheUsersGamesAndItsBackCloses() {
        login("10001");
        ShouCangActivity favourites = open(ShouCangActivity.class, "10001");
        waitFor(() -> texts(favourites.findViewById(R.id.shoucang_listview)).containsAll(Arrays.asList("星之旅人", "迷宫之心")));
        favourites.findViewById(R.id.shoucang_back_rr).performClick();
        assertTrue(favourites.isFinishing());
    }

    /**
     * Clicks an entry on the Me tab, checks which screen it starts, builds that screen from the
     * same intent and checks that its back button finishes it.
     */
    private static void opensAndBackCloses(MainActivity a, int entry, Class<? extends Activity> screen, int back) {
        a.findViewById(entry).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        opened.findViewById(back).performClick();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void aboutAndFeedbackOpenFromTheMeTabAndTheirBackClosesThem() {
        MainActivity a = openMeTab();
        opensAndBackCloses(a, R.id.personal_guanyu_rr, CorrelationActivity.class, R.id.cl_back_rr);
        opensAndBackCloses(a, R.id.personal_yijianfankui_rr, FeedBackActivity.class, R.id.fb_back_rr);
    }
}
