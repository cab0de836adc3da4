/*
 * Robolectric tests for the search screen and its results screen, run against the fake server.
 * openSearch waits until the hot words show in the history list's header. search types a text,
 * taps search and returns the intent that was started, and the results screen is built from that
 * intent. Games sit in fragment 0 and collections in fragment 1. History is read back only after a
 * stop and restart of the search screen. Some tests point api.host at an address where no reply
 * comes, to check failed and late requests.
 */
package com.sysavia.danmu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sysavia.danmu.activity.CollectionListActivity;
import com.sysavia.danmu.activity.SearchActivity;
import com.sysavia.danmu.activity.SearchDetailActivity;
import com.sysavia.danmu.bean.SearchHistoryBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.green_dao.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the search screen (J17) and its results (J18). */
public class SearchTest extends ApiTestBase {

    /** Lets the main looper run its posted work and layout for a short while. */
    static void settle() {
        // idleFor moves the main looper's clock 200 ms ahead and runs everything due by then, so
        // posted adapter updates and layout finish before the views are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private ActivityController<SearchActivity> openSearch() {
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        // the history list gets its adapter with the hot words, shown as labels in its header
        waitFor(() -> texts(c.get().findViewById(R.id.recycler_view), 0).contains("解谜"));
        return c;
    }

    /**
     * getNextStartedActivity returns null when the tap started nothing, which
     * emptyTextOnlyAsksForInput relies on.
     */
    private Intent search(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        a.findViewById(R.id.tv_search).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private List<String> history(ActivityController<SearchActivity> c) {
        // The history is read only after the screen has been stopped and brought back, so the
        // order checked is the one shown on return; settle lets the resulting list updates and
        // layout run.
        c.pause().stop().restart().start().resume();
        settle();
        return texts(c.get().findViewById(R.id.recycler_view), R.id.tv_search_text);
    }

    private RecyclerView results(SearchDetailActivity a, int tab) {
        // Index 0 holds the games fragment and index 1 the collections fragment, in the order the
        // fragment manager lists them.
        Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void searchStoresHistoryShowsGamesAndCollectionsAndASecondSearchReplacesBoth() {
        ActivityController<SearchActivity> c = openSearch();
        Intent intent = search(c.get(), "休闲");
        assertEquals(SearchDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("休闲", intent.getStringExtra("searchText"));

        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
        RecyclerView games = results(detail, 0), collections = results(detail, 1);
        // Both tabs load separately, so the wait needs both counts before either list is compared.
        waitFor(() -> texts(games, R.id.tv_game_name).size() == 2 && texts(collections, R.id.tv_game_name).size() == 1);
        assertEquals(Arrays.asList("像素农场", "音律跳跃"), texts(games, R.id.tv_game_name));
        assertEquals(Arrays.asList("休闲时光"), texts(collections, R.id.tv_game_name));
        // 像素农场's 10-point rate 7.4 gives three and a half of five stars
        assertEquals(3.5f, ((android.widget.RatingBar) games.getChildAt(0).findViewById(R.id.rb_star)).getRating(), 0f);

        ((EditText) detail.findViewById(R.id.et_search)).setText("解谜");
        // A second search from the results screen itself. The exact three-name list below shows
        // that the new results replaced the old ones rather than being added to them.
        detail.findViewById(R.id.tv_search).performClick();
        waitFor(() -> texts(games, R.id.tv_game_name).contains("迷宫之心") && texts(collections, R.id.tv_game_name).contains("烧脑解谜"));
        assertEquals(Arrays.asList("迷宫之心", "知识大冒险", "文字迷城"), texts(games, R.id.tv_game_name));
        assertEquals(Arrays.asList("烧脑解谜"), texts(collections, R.id.tv_game_name));

        // The first game row is now 迷宫之心, whose details open with gameid "1003"; the collection
        // row passes both its id and its title.
        games.getChildAt(0).performClick();
        Intent game = shadowOf(detail).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1003", game.getStringExtra("gameid"));
        collections.getChildAt(0).performClick();
        Intent collection = shadowOf(detail).getNextStartedActivity();
        assertEquals(CollectionListActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("4", collection.getStringExtra("collectionId"));
        assertEquals("烧脑解谜", collection.getStringExtra("collectionTitle"));

        // The search typed on the results screen is stored too, and it comes first as the newest:
        // 解谜 then 休闲.
        assertEquals(Arrays.asList("解谜", "休闲"), history(c));
    }

    @Test
    public void aSearchAfterARotationUpdatesTheShownResults() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("searchText", "休闲");
        ActivityController<SearchDetailActivity> c = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup();
        waitFor(() -> texts(results(c.get(), 0), R.id.tv_game_name).size() == 2);
        // recreate builds a new activity instance, so results() looks the fragments up again on
        // that new instance.
        SearchDetailActivity detail = c.recreate().get();
        // both tabs' first searches are answered before the next search is asked
        waitFor(() -> texts(results(detail, 0), R.id.tv_game_name).size() == 2 && texts(results(detail, 1), R.id.tv_game_name).size() == 1);
        ((EditText) detail.findViewById(R.id.et_search)).setText("解谜");
        detail.findViewById(R.id.tv_search).performClick();
        waitFor(() -> texts(results(detail, 0), R.id.tv_game_name).contains("迷宫之心")
                && texts(results(detail, 1), R.id.tv_game_name).contains("烧脑解谜"));
    }

    @Test
    public void aFailedNextPageOfGamesIsAskedAgainOnRetry() {
        // every game gets tag 4 (独立游戏), so the search finds 12 games: a page of 10 and a last page of 2
        server.edit(db -> db.getAsJsonArray("games").forEach(g -> g.getAsJsonObject().getAsJsonArray("tags").add(4)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("searchText", "独立游戏");
        RecyclerView games = results(Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get(), 0);
        // The shared helper makes the next page fail, then checks that a retry asks for that page
        // again.
        retryAFailedNextPage(games);
    }

    @Test
    public void aSearchThatFailsAfterLeavingIsDropped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("searchText", "休闲");
        ActivityController<SearchDetailActivity> c = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup();
        waitFor(() -> texts(results(c.get(), 0), R.id.tv_game_name).size() == 2);
        // The first results have loaded before the host is pointed at an address where no reply
        // comes.
        System.setProperty("api.host", "http://127.0.0.1:1");
        ((EditText) c.get().findViewById(R.id.et_search)).setText("解谜");
        c.get().findViewById(R.id.tv_search).performClick();
        // The screen is destroyed while the failing search is still pending; the one-second wait
        // lets its failure report back afterwards, and the test passes if nothing throws.
        c.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aSearchWithNoMatchShowsTheNoResultView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class).putExtra("searchText", "像素");
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
        RecyclerView collections = results(detail, 1);
        // "像素" matches games but no collection, so the collections tab shows one empty-text row.
        // The wait also needs the games list filled, so the count below sees loaded results.
        waitFor(() -> texts(collections, R.id.tv_empty_text).size() == 1 && !texts(results(detail, 0), R.id.tv_game_name).isEmpty());
        assertEquals(2, texts(results(detail, 0), R.id.tv_game_name).size());
    }

    @Test
    public void historyIsNewestFirstATapMovesAnEntryUpXDeletesOneAndTheFooterClearsAll() {
        ActivityController<SearchActivity> c = openSearch();
        // Three searches in a row; the history must list them newest first.
        for (String s : new String[]{"卡牌", "赛车", "像素"}) search(c.get(), s);
        assertEquals(Arrays.asList("像素", "赛车", "卡牌"), history(c));

        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.recycler_view);
        // Tapping a history row searches its text again and moves that entry to the top.
        rowWith(list, "卡牌").performClick();
        assertEquals("卡牌", shadowOf(c.get()).getNextStartedActivity().getStringExtra("searchText"));
        assertEquals(Arrays.asList("卡牌", "像素", "赛车"), history(c));

        // The delete icon removes the row at once, with no stop and restart, and also removes the
        // stored entry.
        rowWith(list, "像素").findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals(Arrays.asList("卡牌", "赛车"), texts(list, R.id.tv_search_text));
        assertEquals(2, new CommonUtils(c.get()).allSearchHistory().size());

        // The footer row is found by its text. After the clear, no history text and no footer may
        // remain; texts with id 0 collects every text in the list.
        viewWithText(list, "清除搜索历史").performClick();
        settle();
        assertEquals(0, texts(list, R.id.tv_search_text).size());
        assertFalse(texts(list, 0).contains("清除搜索历史"));
        assertTrue(new CommonUtils(c.get()).allSearchHistory().isEmpty());
    }

    @Test
    public void historyShowsWhenTheHotWordsCannotBeFetched() {
        // One entry is stored straight into the history database, and the hot-words request cannot
        // be answered, so the list must still show the stored entry without them.
        new CommonUtils(RuntimeEnvironment.getApplication()).insertSearchHistory(new SearchHistoryBean(null, "赛车"));
        System.setProperty("api.host", "http://127.0.0.1:1");
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
        waitFor(() -> texts(c.get().findViewById(R.id.recycler_view), R.id.tv_search_text).contains("赛车"));
        System.setProperty("api.host", server.url());
    }

    @Test
    public void emptyTextOnlyAsksForInput() {
        ActivityController<SearchActivity> c = openSearch();
        // Empty input starts no activity, shows a toast asking for input and stores nothing in the
        // history.
        assertNull(search(c.get(), ""));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(new CommonUtils(c.get()).allSearchHistory().isEmpty());
    }

    /** The first TextView under v showing the text (with the id when id != 0). */
    private static View viewWithText(View v, String text) {
        return viewWithText(v, text, 0);
    }

    private static View viewWithText(View v, String text, int id) {
        // contentEquals compares a String with any CharSequence by its characters, and id 0
        // accepts any view id. The search is depth-first, so the first match in child order wins.
        if (v instanceof TextView && (id == 0 || v.getId() == id) && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The history row (a child of the list) that shows the text. */
    private static View rowWith(RecyclerView list, String text) {
        View v = viewWithText(list, text, R.id.tv_search_text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }
}
