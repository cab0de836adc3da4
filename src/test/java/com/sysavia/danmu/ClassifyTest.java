/*
 * Checks the Classify tab and the category and tag lists it opens, against the per-test server.
 * Tag groups come from the server and are read as ordered texts. Tiles and tags are tapped, and
 * the recorded intents are started by hand. List tests edit the server's games before opening a
 * list or before a pull-down, then poll the item count or the empty view.
 */
package com.sysavia.danmu;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sysavia.danmu.activity.ClassifyListActivity;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static com.sysavia.danmu.SearchTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the Classify tab (J15) and the category / tag game lists (J16). */
public class ClassifyTest extends ApiTestBase {

    private ClassifyListActivity openList(Intent intent) {
        return Robolectric.buildActivity(ClassifyListActivity.class, intent).setup().get();
    }

    /** What a pull-down does once the layout lets go: the layout's refresh listener runs. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private field by reflection and calls the listener directly, skipping the
        // gesture and the spinner. A renamed field makes this fail with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static List<String> names(ClassifyListActivity a) {
        // Collects only the game-name TextViews, in row order.
        return texts(a.findViewById(R.id.classify_activity_rc), R.id.shoucang_item_gamename_text);
    }

    @Test
    public void theTabShowsTheServersTagGroupsAndTilesAndTagsOpenTheirLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pt_ll_03).performClick();
        // Waiting for the three style tags shows the reply has been applied before both flows are
        // read.
        waitFor(() -> texts(main.findViewById(R.id.flow_huafeng_id), 0).size() == 3);
        assertEquals(Arrays.asList("二次元", "像素", "解谜", "独立游戏"), texts(main.findViewById(R.id.flow_id), 0));
        assertEquals(Arrays.asList("卡通", "写实", "水墨"), texts(main.findViewById(R.id.flow_huafeng_id), 0));

        main.findViewById(R.id.classify_ll_xiuxian).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyListActivity.class.getName(), category.getComponent().getClassName());
        ClassifyListActivity list = openList(category);
        waitFor(() -> names(list).size() == 2);
        assertEquals("休闲", ((android.widget.TextView) list.findViewById(R.id.classify_activity_title_text)).getText().toString());
        assertEquals(Arrays.asList("像素农场", "音律跳跃"), names(list));

        ((ViewGroup) main.findViewById(R.id.flow_id)).getChildAt(2).performClick();
        // Child 2 of the tag flow is the third tag, 解谜. Its recorded intent is replayed into a new
        // activity, whose list must show the three games with that tag.
        ClassifyListActivity tag = openList(shadowOf(main).getNextStartedActivity());
        waitFor(() -> names(tag).size() == 3);
        assertEquals(Arrays.asList("迷宫之心", "知识大冒险", "文字迷城"), names(tag));
        ((RecyclerView) tag.findViewById(R.id.classify_activity_rc)).getChildAt(1).findViewById(R.id.shoucang_item).performClick();
        // getChildAt(1) is the second laid-out row, so its tap must open game 1008.
        Intent game = shadowOf(tag).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("1008", game.getStringExtra("gameid"));
    }

    @Test
    public void theTagsShowAgainOnANewViewOfTheTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pt_ll_03).performClick();
        waitFor(() -> texts(main.findViewById(R.id.flow_huafeng_id), 0).size() == 3);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // The recreated view is filled again from scratch, which is why there is a second wait.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitFor(() -> texts(tab.getView().findViewById(R.id.flow_huafeng_id), 0).size() == 3);
        assertEquals(Arrays.asList("二次元", "像素", "解谜", "独立游戏"), texts(tab.getView().findViewById(R.id.flow_id), 0));
    }

    @Test
    public void loadingMoreStopsAtTheLastPage() {
        // every game gets tag 4, so the tag has 12 games: a page of 10 and a last page of 2
        server.edit(db -> {
            for (JsonElement g : db.getAsJsonArray("games")) {
                if (!g.getAsJsonObject().getAsJsonArray("tags").contains(new JsonPrimitive(4))) g.getAsJsonObject().getAsJsonArray("tags").add(4);
            }
        });
        // Opened for tag 4 by id, so the first page holds ten of the twelve games.
        ClassifyListActivity list = openList(new Intent().putExtra("category_name", "独立游戏").putExtra("type", "1").putExtra("id", "4"));
        RecyclerView rc = (RecyclerView) list.findViewById(R.id.classify_activity_rc);
        waitFor(() -> rc.getAdapter().getItemCount() == 10);
        // Lets the duplicate first-page reply land now rather than after page two, where it would
        // change the count.
        waitForBothFirstPages();
        rc.smoothScrollToPosition(9);
        waitFor(() -> rc.getAdapter().getItemCount() == 12);
        // Scrolling to the last row must not ask for more, so the count stays at 12.
        rc.smoothScrollToPosition(11);
        settle();
        // next_page was 0: no loading footer and no further page
        assertEquals(12, rc.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryWithNoGamesShowsTheEmptyView() {
        server.edit(db -> {
            // Removed before the list is opened, so the list's first reply is already empty.
            for (JsonElement g : db.getAsJsonArray("games")) g.getAsJsonObject().getAsJsonArray("categories").remove(new JsonPrimitive("MUD"));
        });
        ClassifyListActivity list = openList(new Intent().putExtra("category_name", "文字").putExtra("type", "2").putExtra("tag", "MUD"));
        View empty = list.findViewById(R.id.classify_activity_uncontent);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.classify_activity_rc).getVisibility());
        assertTrue(texts(empty, 0).contains("暂无内容"));
    }

    @Test
    public void aPullRefreshThatFindsNoGamesShowsTheEmptyView() throws Exception {
        ClassifyListActivity list = openList(new Intent().putExtra("category_name", "休闲").putExtra("type", "2").putExtra("tag", "CAS"));
        waitFor(() -> names(list).size() == 2);
        // Both first-page replies must be in before the edit. Otherwise a late one would refill
        // the list.
        waitForBothFirstPages();
        server.edit(db -> {
            for (JsonElement g : db.getAsJsonArray("games")) g.getAsJsonObject().getAsJsonArray("categories").remove(new JsonPrimitive("CAS"));
        });
        // The refresh then finds no games in that category and must switch to the empty view.
        pull(list.findViewById(R.id.classify_activity_sw));
        View empty = list.findViewById(R.id.classify_activity_uncontent);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
