/*
 * Checks the comments tab of the game details screen and the review-thread screen end to end,
 * driving real activities under Robolectric against the test server from ApiTestBase. openComments
 * builds the details activity for a game id and taps the tab. tagged walks the view tree to find a
 * shown view by its id and the bean in its tag, which is how like buttons and reply rows are
 * found. review and likes read the server's stored JSON through server.edit, so a test can check
 * both the screen and what the server kept. To make a request fail, a test points the system
 * property "api.host" at a closed port and then sets it back to server.url().
 */
package com.sysavia.danmu;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.ReplyCommentActivity;
import com.sysavia.danmu.bean.AloneReViewBean;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the comments tab of the details screen (String extra "gameid"), the write dialog and the review thread. */
@Config(qualifiers = "w400dp-h3000dp")
public class CommentsTest extends ApiTestBase {

    /** Opens the details screen and switches to its comments tab as a tap on the tab does. */
    private GameDetailsActivity openComments(String gameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class).putExtra("gameid", gameId);
        // setup() takes the activity through create, start and resume, so the tab view is in the
        // window and can take the click.
        GameDetailsActivity a = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        a.findViewById(R.id.gd_pinglun_ll).performClick();
        return a;
    }

    /** The shown view with this id whose tag is the review with this id (or the reply from this user). */
    private static View tagged(View v, int id, String key) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so a row the
        // adapter hides never matches, even when its tag would.
        if (v.getVisibility() != View.VISIBLE) return null;
        Object tag = v.getTag();
        // Both bean checks sit inside one parenthesis, so the id must match in either case: a
        // review bean matches on its review id, a reply bean on its sender's user id.
        if (v.getId() == id && (tag instanceof GameDetailsPingLunListBean && key.equals(((GameDetailsPingLunListBean) tag).getReview_id())
                || tag instanceof AloneReViewBean && key.equals(((AloneReViewBean) tag).getFrom_user_id()))) {
            return v;
        }
        // Children are searched depth first in their order, and the first match ends the search.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), id, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Gives null while no row for reviewId is bound yet, so a waitFor condition such as
     * "1".equals(likeCount(...)) just stays false instead of throwing.
     */
    private static String likeCount(View list, String reviewId) {
        View like = tagged(list, R.id.pinglun_dianzan__ll_item, reviewId);
        return like == null ? null : ((TextView) like.findViewById(R.id.pinglun_dianzan_text_item)).getText().toString();
    }

    private static View list(GameDetailsActivity a) {
        return a.findViewById(R.id.gd2_plfrg_rc);
    }

    /**
     * The one-element array lets the lambda hand its result out. If several reviews match, the
     * last one wins, and null means the user has no review of that game.
     */
    private JsonObject review(String gameId, String uid) {
        JsonObject[] found = {null};
        server.edit(db -> {
            for (JsonElement e : db.getAsJsonArray("reviews")) {
                JsonObject o = e.getAsJsonObject();
                // Both fields are read with getAsString, so ids stored as numbers or as strings
                // compare alike.
                if (o.get("game_id").getAsString().equals(gameId) && o.get("uid").getAsString().equals(uid)) found[0] = o;
            }
        });
        return found[0];
    }

    /**
     * Counts every like record that points at reviewId, whoever made it.
     */
    private int likes(String reviewId) {
        int[] n = {0};
        server.edit(db -> {
            for (JsonElement e : db.getAsJsonArray("likes")) {
                if (e.getAsJsonObject().get("review_id").getAsString().equals(reviewId)) n[0]++;
            }
        });
        return n[0];
    }

    @Test
    public void commentsTabShowsRatingSummaryAndReviews() {
        // Logging in as user 10001 is what brings up the own-review row.
        login("10001");
        GameDetailsActivity a = openComments("1001");
        waitFor(() -> texts(list(a)).contains("全部3条回复") && texts(list(a)).contains("推荐给喜欢探索的朋友。")
                && texts(list(a)).contains("20人参与") && a.findViewById(R.id.pinglun_rr_my) != null
                && texts(a.findViewById(R.id.pinglun_rr_my)).size() > 1); // my review is asked for on its own
        List<String> t = texts(list(a));
        // The average is split over two text views: its whole part "8" and its fraction ".4".
        assertTrue(t.contains("8") && t.contains(".4"));
        // Five shares that add up to 100 (55 + 30 + 10 + 0 + 5).
        assertTrue(t.contains("55%") && t.contains("30%") && t.contains("10%") && t.contains("0%") && t.contains("5%"));
        // Passing t.toString() as the message prints every shown text if none fits.
        assertTrue(t.toString(), t.stream().anyMatch(s -> s.startsWith("高于") && s.endsWith("类")));
        // my review (the own row) with its one reply, the four reviews of the game, the review count on the tab
        assertTrue(texts(a.findViewById(R.id.pinglun_rr_my)).contains("阿狸 : 你玩到第几个星系了？"));
        assertTrue(t.containsAll(Arrays.asList("画面太美了，音乐也好听！", "剧情不错，就是有点短。", "第十二星系的谜题很有意思。")));
        assertTrue(t.contains("Lily : 同感，配乐单独买都值。") && t.contains("阿狸 : @Lily 原声已经在听了。"));
        assertEquals("4", ((TextView) a.findViewById(R.id.gd_pinglun_count_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void scrollingToTheEndLoadsTheNextPageOfReviews() {
        // The 640dp-tall screen set on this method, unlike the class's 3000dp default, leaves rows
        // off screen, so scrolling is what asks for the next page.
        GameDetailsActivity a = openComments("1003");
        RecyclerView rc = (RecyclerView) list(a);
        // The first page gives 12 items. Scrolling to the last one asks for more, and the count
        // rising to 13 shows one more item arrived.
        waitFor(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 12);
        rc.smoothScrollToPosition(11);
        waitFor(() -> rc.getAdapter().getItemCount() == 13);
        rc.smoothScrollToPosition(12);
        waitFor(() -> texts(rc).contains("越玩越难，停不下来。"));
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void replyRowsShowAgainWhenAReviewScrollsBackIntoView() {
        // Three replies from user 10002 to review 18 are added before the screen opens. The
        // unquoted keys parse because Gson's JsonParser.parse is lenient.
        server.edit(db -> {
            for (int i = 6; i < 9; i++) db.getAsJsonArray("comments").add(new JsonParser().parse("{id:" + i
                    + ",review_id:18,from_uid:10002,to_uid:'',reply_to:'',content:'回复" + i + "',date:'2017-05-05 10:00'}"));
        });
        GameDetailsActivity a = openComments("1003");
        RecyclerView rc = (RecyclerView) list(a);
        waitFor(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 12);
        // The rows are scrolled into view, then far enough away to load the next page, then back,
        // so the review's row must be bound again after leaving the screen.
        rc.smoothScrollToPosition(2);
        waitFor(() -> texts(rc).contains("阿狸 : 回复7"));
        rc.smoothScrollToPosition(11);
        waitFor(() -> rc.getAdapter().getItemCount() == 13);
        rc.smoothScrollToPosition(2);
        waitFor(() -> texts(rc).contains("全部3条回复"));
        assertTrue(texts(rc).containsAll(Arrays.asList("阿狸 : 回复6", "阿狸 : 回复7")));
    }

    @Test
    public void writtenReviewBecomesMineAndMovesTheRating() {
        login("10001");
        GameDetailsActivity a = openComments("1002");
        // Game 1002 starts with 11 participants and no review from this user, so the write button
        // is offered.
        waitFor(() -> texts(list(a)).contains("11人参与") && texts(list(a)).contains("立即评价"));
        a.findViewById(R.id.pinglun_no_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.alterdialog_bigratingbar_pingfen)).setRating(4.5f);
        ((EditText) dialog.findViewById(R.id.wpl_edit)).setText("种菜很解压");
        // The draft is saved to shared preferences under "writeContent" as it is typed, before
        // anything is sent.
        assertEquals("种菜很解压", SharedPreferencesUtil.get(a, "writeContent", ""));
        dialog.findViewById(R.id.wpl_sure_ll).performClick();
        // The own row and a participant count of 12 show that the new review was counted.
        waitFor(() -> texts(list(a)).contains("我的评价") && texts(list(a)).contains("12人参与"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        // The rate is kept at twice the stars, so 4.5 stars are stored as 9.
        assertEquals(9, review("1002", "10001").get("rate").getAsInt());
        List<String> t = texts(list(a));
        assertTrue(t.contains("种菜很解压") && t.contains("7") && t.contains(".5"));
    }

    @Test
    public void aReviewThatCannotBeSentSaysSo() {
        login("10001");
        GameDetailsActivity a = openComments("1002");
        waitFor(() -> texts(list(a)).contains("立即评价"));
        a.findViewById(R.id.pinglun_no_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.alterdialog_bigratingbar_pingfen)).setRating(4f);
        ((EditText) dialog.findViewById(R.id.wpl_edit)).setText("种菜很解压");
        // Port 1 on the loopback address has no listener, so the submit fails to connect.
        System.setProperty("api.host", "http://127.0.0.1:1");
        dialog.findViewById(R.id.wpl_sure_ll).performClick();
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("api.host", server.url());
        // After the failure the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void myReviewEditedOnALaterVisitKeepsItsTextWithNewStars() {
        login("10001");
        GameDetailsActivity a = openComments("1003");
        // User 10001 already has a review of game 1003, so the own row with its edit button is
        // shown.
        waitFor(() -> texts(list(a)).contains("我的评价"));
        a.findViewById(R.id.pinglun_compile_rr).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog opens filled with the stored text.
        assertEquals("越玩越难，停不下来。", ((EditText) dialog.findViewById(R.id.wpl_edit)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.alterdialog_bigratingbar_pingfen)).setRating(2f);
        dialog.findViewById(R.id.wpl_sure_ll).performClick();
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two stars become a stored rate of 4, while the text stays as it was.
        assertEquals(4, review("1003", "10001").get("rate").getAsInt());
        assertEquals("越玩越难，停不下来。", review("1003", "10001").get("content").getAsString());
    }

    @Test
    public void likeThenUnlikeChangesCountOnServerAndScreen() {
        login("10001");
        GameDetailsActivity a = openComments("1001");
        // Review 2 starts with one like. Each tap toggles this user's like, both on the server and
        // on screen.
        waitFor(() -> "1".equals(likeCount(list(a), "2")));
        tagged(list(a), R.id.pinglun_dianzan__ll_item, "2").performClick();
        waitFor(() -> "2".equals(likeCount(list(a), "2")));
        assertEquals(2, likes("2"));
        tagged(list(a), R.id.pinglun_dianzan__ll_item, "2").performClick();
        waitFor(() -> "1".equals(likeCount(list(a), "2")));
        assertEquals(1, likes("2"));
    }

    @Test
    public void replyToAReplyAppearsInTheThread() {
        login("10001");
        GameDetailsActivity a = openComments("1001");
        waitFor(() -> tagged(list(a), R.id.pinglun_item_rr, "1") != null);
        // The review row tagged with review id "1" opens the thread.
        tagged(list(a), R.id.pinglun_item_rr, "1").performClick();
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // the thread activity from that intent itself.
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(ReplyCommentActivity.class.getName(), thread.getComponent().getClassName());

        ReplyCommentActivity r = Robolectric.buildActivity(ReplyCommentActivity.class, thread).setup().get();
        View rc = r.findViewById(R.id.reply_recycliview);
        waitFor(() -> texts(rc).contains("画面太美了，音乐也好听！") && tagged(rc, R.id.reply_rr_item, "10003") != null);
        assertEquals("星之旅人", ((TextView) r.findViewById(R.id.reply_gamename_text)).getText().toString());
        // Tapping the reply from user 10003 aims the next reply at Lily, shown as "@Lily" above
        // the input.
        tagged(rc, R.id.reply_rr_item, "10003").performClick();
        assertEquals("@Lily", ((TextView) r.findViewById(R.id.reply_edit_text)).getText().toString());
        ((EditText) r.findViewById(R.id.reply_edit)).setText("我也在听");
        r.findViewById(R.id.reply_huifu_image).performClick();
        // A sent reply ends the thread screen.
        waitFor(r::isFinishing);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity built from the same intent loads the thread again. The new reply shows
        // its sender, its target and its text.
        ReplyCommentActivity again = Robolectric.buildActivity(ReplyCommentActivity.class, thread).setup().get();
        waitFor(() -> texts(again.findViewById(R.id.reply_recycliview)).contains("小明 : @Lily 我也在听"));
    }

    @Test
    public void aFailedUnlikeInTheThreadKeepsTheScreenAndTheLike() {
        login("10001");
        // The thread is opened directly, with a game id and a uid as String extras.
        Intent thread = new Intent(RuntimeEnvironment.getApplication(), ReplyCommentActivity.class)
                .putExtra("gameid", "1001").putExtra("uid", "10002");
        ReplyCommentActivity r = Robolectric.buildActivity(ReplyCommentActivity.class, thread).setup().get();
        View rc = r.findViewById(R.id.reply_recycliview);
        waitFor(() -> tagged(rc, R.id.reply_dianzan_image, "1") != null);
        System.setProperty("api.host", "http://127.0.0.1:1");
        tagged(rc, R.id.reply_dianzan_image, "1").performClick();
        // Nothing on screen changes to wait for, so a fixed half second gives the failed request
        // time to come back.
        long later = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > later);
        System.setProperty("api.host", server.url());
        // The failure neither closes the screen nor removes the like, so review 1 still has 3.
        assertTrue(!r.isFinishing());
        assertEquals(3, likes("1"));
    }

    @Test
    public void emptyReviewTextShowsToastAndSendsNothing() {
        // No one is logged in yet, so the write button sends the user to LoginActivity instead.
        GameDetailsActivity a = openComments("1002");
        waitFor(() -> texts(list(a)).contains("立即评价"));
        a.findViewById(R.id.pinglun_no_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login("10001");
        // After login, the same button opens the dialog.
        a.findViewById(R.id.pinglun_no_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.alterdialog_bigratingbar_pingfen)).setRating(3f);
        // Stars alone are refused: a toast asks for text and the dialog stays open.
        dialog.findViewById(R.id.wpl_sure_ll).performClick();
        assertEquals("请写评论", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The half-second wait lets any request that was sent reach the server before the test
        // checks that no review was stored.
        long later = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(null, review("1002", "10001"));
    }
}
