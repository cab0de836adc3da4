/*
 * Robolectric tests for the message centre, run against the fake server from the base class. Each
 * test logs a user in, opens the centre and switches its four tabs by clicking the tab rows. It
 * then waits until the shown texts, or the notice data the server stores, reach the expected
 * state. Before each test the cached notice-id store is reset by reflection, so getInstance builds
 * it again for that test's application. Other tests follow a notice into the reply and thread
 * screens, or open the notice-settings screen and read its switches back from the server.
 */
package com.sysavia.danmu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavia.danmu.activity.MessageActivity;
import com.sysavia.danmu.activity.MessageNotificationActivity;
import com.sysavia.danmu.activity.MessageReplyActivity;
import com.sysavia.danmu.activity.ReplyCommentActivity;
import com.sysavia.danmu.adapter.MessageGuanzhuAdapter;
import com.sysavia.danmu.adapter.MessageReplyAdapter;
import com.sysavia.danmu.adapter.MessageZanAdapter;
import com.sysavia.danmu.bean.M_guanzhuBean;
import com.sysavia.danmu.bean.M_replyBean;
import com.sysavia.danmu.bean.M_zanBean;
import com.sysavia.danmu.fragment.MessageZanFragment;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.orm_dao.DataBaseHelper;
import com.sysavia.danmu.utils.orm_dao.ReviewBeanDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the message centre (我的 -> 消息), its four notice lists, a reply from a notice, the notice switches. */
@Config(qualifiers = "w400dp-h3000dp")
public class MessageTest extends ApiTestBase {

    /** The kept notice ids live in a per-process database helper; each test's app gets its own database. */
    @Before
    public void freshNoticeStore() throws Exception {
        // Both cached singletons are cleared, so the next ReviewBeanDao.getInstance call builds
        // them again instead of reusing objects made for an earlier test's application.
        ReviewBeanDao.mReviewBeanDao = null;
        // getDeclaredField reaches the private field, and set(null, null) works without an
        // instance only because the field is static.
        Field f = DataBaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Looks through the server's "notices" array for this id; the lambda only reads, it writes
     * nothing. The one-element array lets the lambda hand the flag back, because a lambda can only
     * capture effectively final locals. An id that is never found leaves false, and if an id
     * appears twice the last match wins.
     */
    private boolean noticeRead(int id) {
        boolean[] read = {false};
        server.edit(db -> {
            for (JsonElement e : db.getAsJsonArray("notices")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) read[0] = e.getAsJsonObject().get("read").getAsBoolean();
            }
        });
        return read[0];
    }

    private MessageActivity openCentre() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and its first requests have been sent.
        return Robolectric.buildActivity(MessageActivity.class).setup().get();
    }

    @Test
    public void centreMarksKeptIdsReadAndDotsOnlyUnreadKinds() {
        login("10001");
        // Ids 1 and 3 are kept locally before the centre opens; the assertion below expects
        // opening the centre to have marked both notices read on the server.
        ReviewBeanDao.getInstance(RuntimeEnvironment.getApplication()).insert(1);
        ReviewBeanDao.getInstance(RuntimeEnvironment.getApplication()).insert(3);
        MessageActivity a = openCentre();
        View subscribeDot = a.findViewById(R.id.hongdian_image04);
        // The fourth tab's dot turning visible shows that the unread state has arrived. Only after
        // that do the GONE checks on the other three dots mean anything, since before the reply
        // they would be GONE anyway.
        waitFor(() -> subscribeDot.getVisibility() == View.VISIBLE);
        assertTrue(noticeRead(1) && noticeRead(3));
        assertEquals(View.GONE, a.findViewById(R.id.hongdian_image01).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hongdian_image02).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.hongdian_image03).getVisibility());
        // No wait follows this click, so the fourth dot must be hidden by the tab click itself.
        a.findViewById(R.id.message_pt_ll_04).performClick();
        assertEquals(View.GONE, subscribeDot.getVisibility());
    }

    @Test
    public void eachTabShowsItsNotices() {
        login("10001");
        MessageActivity a = openCentre();
        // The frame holds whichever tab's fragment is showing, and texts(frame) is read again on
        // every poll, so each wait sees the list for the tab just chosen.
        View frame = a.findViewById(R.id.message_framelayout);
        waitFor(() -> texts(frame).contains("回复我 : 你玩到第几个星系了？") && texts(frame).contains("我的评论 : 推荐给喜欢探索的朋友。")
                && texts(frame).contains("回复我 : 第50关怎么过？"));
        a.findViewById(R.id.message_pt_ll_02).performClick();
        waitFor(() -> texts(frame).contains("您预约的 围棋大师 已上架"));
        a.findViewById(R.id.message_pt_ll_03).performClick();
        waitFor(() -> texts(frame).contains("Lily 赞了你的评论") && texts(frame).contains("Tom 赞了你的评论"));
        a.findViewById(R.id.message_pt_ll_04).performClick();
        waitFor(() -> texts(frame).contains("游戏达人 关注了你"));
        // After the switch to the fourth tab, the third tab's rows must no longer be among the
        // frame's texts; the message argument prints what was found if this fails.
        assertTrue(texts(frame).toString(), !texts(frame).contains("Lily 赞了你的评论"));
    }

    /** The adapter of the list that holds the view. */
    private static RecyclerView.Adapter listOf(View v) {
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        // The loop above needs v to be inside a RecyclerView; it stops at the nearest one, so the
        // adapter returned is that row's own list.
        return ((RecyclerView) v).getAdapter();
    }

    @Test
    public void anAvatarTapPassesItsRowsNotice() {
        login("10001");
        MessageActivity a = openCentre();
        View frame = a.findViewById(R.id.message_framelayout);
        // One slot per tab. Each listener is set on its adapter just before the avatar click and
        // replaces the screen's own, then stores the object the adapter passes for that row, so
        // the final line checks which bean type each list hands out.
        Object[] got = new Object[3];
        // findViewById returns the first matching view, so this waits for at least one reply row
        // to exist and then taps the first row's avatar.
        waitFor(() -> frame.findViewById(R.id.mreply_icon_image) != null);
        View reply = frame.findViewById(R.id.mreply_icon_image);
        ((MessageReplyAdapter) listOf(reply)).setItemClickListener((v, o) -> got[0] = o);
        reply.performClick();
        a.findViewById(R.id.message_pt_ll_03).performClick();
        waitFor(() -> frame.findViewById(R.id.mzan_icon) != null);
        View zan = frame.findViewById(R.id.mzan_icon);
        ((MessageZanAdapter) listOf(zan)).setItemClickListener((v, o) -> got[1] = o);
        zan.performClick();
        a.findViewById(R.id.message_pt_ll_04).performClick();
        waitFor(() -> frame.findViewById(R.id.mguanzhu_icon_image) != null);
        View follow = frame.findViewById(R.id.mguanzhu_icon_image);
        ((MessageGuanzhuAdapter) listOf(follow)).setItemClickListener((v, o) -> got[2] = o);
        follow.performClick();
        assertTrue(got[0] instanceof M_replyBean && got[1] instanceof M_zanBean && got[2] instanceof M_guanzhuBean);
    }

    @Test
    public void aLikeNoticeWithABadIdEndsTheListThere() {
        // Replaces the like-notice reply for this test with two unread notices; the second has an
        // empty id. The test expects Lily's row to appear and Tom's row, which comes after the bad
        // entry, to be left out.
        server.on("GET", "v1/like-notice", r -> new JsonParser().parse("{code:'200',message:'',data:{next_page:'0',notice_count:'2',"
                + "notice_list:[{id:'7',review:{id:'1',content:'c'},from_user:{uid:'10003',nickname:'Lily',avatar:''},time:'2017-06-01',read:'false'},"
                + "{id:'',review:{id:'2',content:'d'},from_user:{uid:'10004',nickname:'Tom',avatar:''},time:'2017-06-01',read:'false'}]}}"));
        login("10001");
        MessageActivity a = openCentre();
        View frame = a.findViewById(R.id.message_framelayout);
        a.findViewById(R.id.message_pt_ll_03).performClick();
        waitFor(() -> texts(frame).contains("Lily 赞了你的评论"));
        assertTrue(!texts(frame).contains("Tom 赞了你的评论"));
    }

    @Test
    public void aRefreshThatFailsAfterLeavingIsDropped() throws Exception {
        login("10001");
        // The controller is kept, not just the activity, so the screen can be paused, stopped and
        // destroyed later in this test.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        View frame = controller.get().findViewById(R.id.message_framelayout);
        controller.get().findViewById(R.id.message_pt_ll_03).performClick();
        waitFor(() -> texts(frame).contains("Lily 赞了你的评论"));
        Fragment zan = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) if (f instanceof MessageZanFragment) zan = f;
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test fire the same refresh a pull gesture would, without faking
        // touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The first page has already loaded from the fake server; the refresh is sent to an
        // address where no reply comes, and the activity is destroyed right after.
        System.setProperty("api.host", "http://127.0.0.1:1");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(zan.getView().findViewById(R.id.mess_sw))).onRefresh();
        controller.pause().stop().destroy();
        // No assertion follows. The test waits about a second of wall-clock time so the failed
        // refresh can report back after the destroy, and it passes as long as nothing throws in
        // that time.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void userWithoutNoticesSeesEmptyView() {
        login("10006");
        MessageActivity a = openCentre();
        // For user 10006 the empty view must become visible, and the list view must be GONE once
        // it has.
        waitFor(() -> a.findViewById(R.id.mess_uncontent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.mess_rcview).getVisibility());
    }

    @Test
    public void replyFromANoticeReachesTheThread() {
        login("10001");
        MessageActivity a = openCentre();
        View frame = a.findViewById(R.id.message_framelayout);
        waitFor(() -> texts(frame).contains("回复我 : 你玩到第几个星系了？"));
        // Clicking a reply row opens a dialog. Its m_reply_dialog_huifu button starts the reply
        // screen and its m_reply_dialog_chakan button starts the thread screen; both are used
        // below.
        View row = frame.findViewById(R.id.mreply_rr);
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_reply_dialog_huifu).performClick();
        Intent reply = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageReplyActivity.class.getName(), reply.getComponent().getClassName());

        // Robolectric records the started intent but does not start the activity, so the intent is
        // replayed into a new MessageReplyActivity. Its back text shows 阿狸, the nickname taken
        // from the notice.
        MessageReplyActivity r = Robolectric.buildActivity(MessageReplyActivity.class, reply).setup().get();
        assertEquals("阿狸", ((TextView) r.findViewById(R.id.mra_back_text)).getText().toString());
        ((EditText) r.findViewById(R.id.mra_edit)).setText("第十二个");
        r.findViewById(R.id.mra_fasong).performClick();
        // Sending finishes the reply screen only after the server answers, so the toast is checked
        // after the finish.
        waitFor(r::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The same row is clicked again to open a fresh dialog, and this time its other button is
        // tapped.
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_reply_dialog_chakan).performClick();
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), thread.getComponent().getClassName());
        ReplyCommentActivity t = Robolectric.buildActivity(ReplyCommentActivity.class, thread).setup().get();
        // The thread must list the reply just posted, prefixed by the logged-in user's nickname
        // and addressed @阿狸, so the reply reached the server under the right thread.
        waitFor(() -> texts(t.findViewById(R.id.reply_recycliview)).contains("小明 : @阿狸 第十二个"));
    }

    private int switchArt(Activity a, int id) {
        // Robolectric's shadow remembers which resource a drawable was made from, which is how the
        // on and off art of a switch is told apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean setting(String uid, String name) {
        // The flag starts true, so a uid with no entry in notice_settings counts as all switches
        // on; the first wait relies on this for a user whose settings were never stored.
        boolean[] on = {true};
        server.edit(db -> {
            JsonObject all = db.getAsJsonObject("notice_settings");
            if (all.has(uid)) on[0] = all.getAsJsonObject(uid).get(name).getAsBoolean();
        });
        return on[0];
    }

    @Test
    public void toggledSwitchIsStoredAndShownOnNextOpen() {
        login("10001");
        MessageNotificationActivity a = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        // The like switch showing its on art marks the settings as loaded; a click before that
        // could act on the initial state.
        waitFor(() -> switchArt(a, R.id.mn_zan_image) == R.mipmap.shezhi_on);
        a.findViewById(R.id.mn_zan_image).performClick();
        // The click must store like_notice as false on the server, while the other two notices
        // stay on.
        waitFor(() -> !setting("10001", "like_notice"));
        assertTrue(setting("10001", "comment_notice") && setting("10001", "subscribe_notice"));
        a.findViewById(R.id.mn_back_rr).performClick();
        assertTrue(a.isFinishing());

        // Clearing the shared preferences and logging in again means the second screen cannot take
        // the switch states from values left behind locally.
        SharedPreferencesUtil.clear(RuntimeEnvironment.getApplication());
        login("10001");
        MessageNotificationActivity again = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        // The reply switch reaching its on art marks the second load as done; after that, the like
        // switch must show off and the follow switch on.
        waitFor(() -> switchArt(again, R.id.mn_huifu_image) == R.mipmap.shezhi_on);
        assertEquals(R.mipmap.shezhi_off, switchArt(again, R.id.mn_zan_image));
        assertEquals(R.mipmap.shezhi_on, switchArt(again, R.id.mn_guanzhu_image));
    }
}
