/*
 * Tests the Find tab of MainActivity and the screens it leads to: the discovery page with its
 * collections and picture carousel, collection lists loaded page by page, and the new games and
 * hot players pages of a ViewPager with their follow buttons. openFind taps the second bottom tab
 * and waits until the fourth collection title is bound, which marks that the discovery answer has
 * arrived. currentPage picks out the pager page now shown by its position. pageList jumps the
 * pager to a page before reading its list. Follow state on the server is read back through
 * server.edit.
 */
package com.sysavia.danmu;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sysavia.danmu.activity.CollectionListActivity;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.PersonalHomepageActivity;
import com.sysavia.danmu.activity.WebActivity;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.sysavia.danmu.SearchTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the Find tab (J10), discovery (J11), new games (J12), collection list (J13), hot players (J14). */
public class FindTest extends ApiTestBase {

    /** MainActivity with the 发现 tab shown and the discovery answer bound. */
    private MainActivity openFind() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pt_ll_02).performClick();
        // The null check keeps the wait from throwing while the Find views are not yet in the
        // window.
        waitFor(() -> main.findViewById(R.id.textType3) != null && "烧脑解谜".equals(text(main.getWindow().getDecorView(), R.id.textType3)));
        return main;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The page of the pager now in view. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset. While
            // the pager rests between pages, no child matches.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page in view");
    }

    /** The list of the 新游 (1) or 玩主 (2) page. */
    private RecyclerView pageList(MainActivity main, int page) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.find_viewpager);
        // Passing false jumps straight to the page without a scroll animation, and settle() runs
        // before currentPage reads the offset.
        pager.setCurrentItem(page, false);
        settle();
        // Both pages use the id recycler_view, so the search is kept to the page in view.
        return (RecyclerView) currentPage(pager).findViewById(R.id.recycler_view);
    }

    @Test
    public void discoveryShowsTheCollectionsAnIconOpensItsGameMoreAndPictureOpenTheirScreens() {
        MainActivity main = openFind();
        View root = main.getWindow().getDecorView();
        assertEquals(Arrays.asList("每日发现", "独立精品", "休闲时光", "烧脑解谜"), Arrays.asList(text(root, R.id.textNewFind),
                text(root, R.id.textType1), text(root, R.id.textType2), text(root, R.id.textType3)));
        ViewGroup firstPage = (ViewGroup) currentPage((ViewPager) main.findViewById(R.id.viewPageType1));
        // The first page of the first collection shows four games in order.
        assertEquals(Arrays.asList("星之旅人", "极速狂飙", "水墨江湖", "知识大冒险"), texts(firstPage, 0));

        ((ViewGroup) firstPage.getChildAt(1)).getChildAt(0).performClick();
        // The second slot opens game 1004.
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1004", game.getStringExtra("gameid"));

        // The more button of the first collection passes its id "2" as a String, along with its
        // title.
        main.findViewById(R.id.load_more_Type1).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("collectionId"));
        assertEquals("独立精品", more.getStringExtra("collectionTitle"));

        // three pictures: three dots
        assertEquals(View.GONE, main.findViewById(R.id.img4).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.asvp_scroll_rr).getVisibility());
        ((ViewGroup) main.findViewById(R.id.asvp_scroll)).getChildAt(0).performClick();
        // Tapping the first picture opens WebActivity with a link under the server's /web/ path.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String link = web.getStringExtra("webUrl");
        assertTrue(link, link.startsWith(server.url() + "/web/"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The web screen loads exactly that link.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anEmptyGameSlotOrAMissingCollectionOpensNothing() {
        MainActivity main = openFind();
        ViewGroup firstPage = (ViewGroup) currentPage((ViewPager) main.findViewById(R.id.viewPageType2));
        ((ViewGroup) firstPage.getChildAt(3)).getChildAt(0).performClick(); // 休闲时光 has three games
        // The fourth slot of 休闲时光 is empty, so the tap starts nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The discovery is cut to collections 2 and 3, so it has no third collection.
        server.edit(db -> db.getAsJsonObject("discovery").add("collections", new JsonParser().parse("[2, 3]")));
        MainActivity two = Robolectric.buildActivity(MainActivity.class).setup().get();
        two.findViewById(R.id.pt_ll_02).performClick();
        waitFor(() -> two.findViewById(R.id.textType2) != null && "休闲时光".equals(text(two.getWindow().getDecorView(), R.id.textType2)));
        // The more button of the missing third collection starts nothing.
        two.findViewById(R.id.load_more_Type3).performClick();
        assertEquals(null, shadowOf(two).getNextStartedActivity());
        // the two collections there are still list their games
        waitFor(() -> ((ViewPager) two.findViewById(R.id.viewPageType2)).getChildCount() > 0);
        assertTrue(texts(currentPage((ViewPager) two.findViewById(R.id.viewPageType2)), 0)
                .containsAll(Arrays.asList("像素农场", "音律跳跃", "街机回忆")));
    }

    @Test
    public void theCarouselAnswerAfterLeavingIsDropped() {
        // The latch holds the carousel answer back until the screen has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        server.on("GET", "v1/discovery-scroll", r -> {
            // The handler waits at most five seconds, so it never hangs for good if countDown is
            // not reached.
            left.await(5, TimeUnit.SECONDS);
            return new JsonParser().parse("{code:200,data:[{picture:{url:'/img/a.png'},link:'/web/a.html'}]}");
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.pt_ll_02).performClick();
        waitFor(() -> controller.get().findViewById(R.id.asvp_scroll_rr) != null);
        // The activity goes through pause, stop and destroy while the request is still waiting.
        controller.pause().stop().destroy();
        left.countDown();
        long end = System.currentTimeMillis() + 1500;
        // There is no assertion. The test passes when the answer that arrives after destroy raises
        // nothing during these 1.5 seconds.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aCollectionListsItsGamesPageByPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class)
                .putExtra("collectionId", "5").putExtra("collectionTitle", "新游推荐");
        CollectionListActivity a = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 11); // 10 games and the load-more row
        assertEquals("新游推荐", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("星之旅人", text(list.getChildAt(0), R.id.tv_game_name));
        list.scrollToPosition(10);
        // 13 items means a second page of two games plus the footer row, which then reads 没有更多数据.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        // settle() lets the scroll to the last row land before the texts are read.
        settle();
        assertTrue(texts(list, 0).contains("未来都市"));
        assertTrue(texts(list, 0).contains("没有更多数据"));
    }

    @Test
    public void aCollectionsFailedNextPageIsAskedAgainOnRetry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionListActivity.class).putExtra("collectionId", "5");
        CollectionListActivity a = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // The retry steps are shared with the new games test through retryAFailedNextPage.
        retryAFailedNextPage(list);
    }

    @Test
    public void newGamesListTheCollectionTheDiscoveryNames() {
        MainActivity main = openFind();
        RecyclerView list = pageList(main, 1);
        // collection 5, newest release first
        waitFor(() -> list.getChildCount() > 0 && "未来都市".equals(text(list.getChildAt(0), R.id.tv_game_name)));
        assertEquals(11, list.getAdapter().getItemCount()); // 10 games and the load-more row
        list.getChildAt(0).performClick();
        // The first row, the newest release, opens game 1012.
        assertEquals("1012", shadowOf(main).getNextStartedActivity().getStringExtra("gameid"));
    }

    @Test
    public void aFailedNextPageOfNewGamesIsAskedAgainOnRetry() {
        RecyclerView list = pageList(openFind(), 1);
        retryAFailedNextPage(list);
    }

    @Test
    public void unfollowAndFollowAHotPlayer() {
        // User 10001 is the one shown as 小明.
        login("10001");
        MainActivity main = openFind();
        RecyclerView list = pageList(main, 2);
        waitFor(() -> texts(list, R.id.tv_player_name).contains("Lily"));
        TextView button = (TextView) rowOf(list, "Lily").findViewById(R.id.iv_type);
        // Lily, user 10003, is already followed. The user's own row shows 自己 in place of a follow
        // button.
        assertEquals("已关注", button.getText().toString());
        assertEquals("自己", text(rowOf(list, "小明"), R.id.iv_type));

        // Each tap toggles the follow on the server, and the button text changes only once the
        // answer is bound.
        button.performClick();
        waitFor(() -> "+关注".contentEquals(button.getText()));
        assertFalse(following("10001", "10003"));
        button.performClick();
        waitFor(() -> "已关注".contentEquals(button.getText()));
        assertTrue(following("10001", "10003"));
    }

    @Test
    public void loggedOutFollowOpensLoginAndARowOpensTheHomepage() {
        MainActivity main = openFind();
        RecyclerView list = pageList(main, 2);
        waitFor(() -> texts(list, R.id.tv_player_name).contains("阿狸"));
        // When logged out, the follow button opens LoginActivity, while the row itself opens 阿狸's
        // homepage with target_id 10002.
        rowOf(list, "阿狸").findViewById(R.id.iv_type).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rowOf(list, "阿狸").performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("10002", home.getStringExtra("target_id"));
    }

    /**
     * Only rows attached to the list are searched, so the player must be on screen.
     */
    private static View rowOf(RecyclerView list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.tv_player_name).contains(nickname)) return list.getChildAt(i);
        }
        throw new AssertionError(nickname + " not shown");
    }

    private boolean following(String uid, String target) {
        boolean[] found = new boolean[1];
        // The |= keeps found true once any follow record links uid to target.
        server.edit(db -> db.getAsJsonArray("follows").forEach(f -> found[0] |= f.getAsJsonObject().get("uid").getAsString().equals(uid)
                && f.getAsJsonObject().get("target").getAsString().equals(target)));
        return found[0];
    }
}
