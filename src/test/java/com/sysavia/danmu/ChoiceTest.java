/*
 * Drives the Choice tab and the topic video screen against the per-test server. It checks what
 * rows show and which screen and extras a tap starts. Activities are built with Robolectric, and
 * lists are polled with waitFor until their adapters hold the expected counts. Server data is
 * changed through server.edit before the screen asks for it. Video tests give every media source a
 * fixed length, then read each player's currentState and the stream volume after scrolls, pauses
 * and key presses.
 */
package com.sysavia.danmu;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sysavia.danmu.activity.SearchActivity;
import com.sysavia.danmu.activity.TeSeActivity;
import com.sysavia.danmu.adapter.JingXuanAdapter;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.video_list.VideoRecyclerViewActivity;
import com.sysavia.danmu.video_list.video.JCVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the Choice tab's featured games, topics and topic videos. */
@Config(qualifiers = "w360dp-h900dp")
public class ChoiceTest extends ApiTestBase {

    /**
     * Throws NullPointerException unless the row at that position is bound, so callers first wait
     * or scroll until it is laid out.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void scrollBy(RecyclerView list, int dy) {
        // A smooth scroll runs over several frames. Waiting for SCROLL_STATE_IDLE lets later
        // assertions see the settled positions.
        list.smoothScrollBy(0, dy);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    private VideoRecyclerViewActivity openTopic(String subjectId) {
        // Started directly because a tap only records the intent. More than one child means at
        // least the header and one video row are bound.
        VideoRecyclerViewActivity screen = Robolectric.buildActivity(VideoRecyclerViewActivity.class,
                new Intent().putExtra("subject_id", subjectId)).setup().get();
        RecyclerView videos = screen.findViewById(R.id.recycler_view);
        waitFor(() -> videos.getAdapter() != null && videos.getChildCount() > 1);
        return screen;
    }

    private static JCVideoPlayerStandard player(RecyclerView videos, int position) {
        return videos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.videoplayer);
    }

    @Test
    public void featuredGamesComePageByPageAndARowOpensItsDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView games = main.findViewById(R.id.shouye_rc);
        // Both checks matter: the adapter count shows the first page arrived, and the child count
        // shows rows were laid out for text() to read.
        waitFor(() -> games.getAdapter().getItemCount() == 10 && games.getChildCount() > 0);
        assertEquals("星之旅人", text(games, 0, R.id.shouye_item_gamename_text));

        games.smoothScrollToPosition(9);
        JingXuanAdapter adapter = (JingXuanAdapter) games.getAdapter();
        // Reaching row 9 asks for the next page. A non-null entry at index 10 shows real data is
        // there, not just an eleventh slot.
        waitFor(() -> adapter.getItemCount() == 11 && adapter.mDatas.get(10) != null);
        games.scrollToPosition(10);
        waitFor(() -> games.findViewHolderForAdapterPosition(10) != null);
        assertEquals("文字迷城", text(games, 10, R.id.shouye_item_gamename_text));

        // Tapping row 10, the first game of page two, must open that game's details with its id.
        games.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1011", details.getStringExtra("gameid"));
    }

    @Test
    public void aLateNextPageOfFeaturedGamesIsShownOnArrival() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView games = main.findViewById(R.id.shouye_rc);
        JingXuanAdapter adapter = (JingXuanAdapter) games.getAdapter();
        waitFor(() -> adapter.getItemCount() == 10 && games.getChildCount() > 0);
        // the server answers nothing until released, so the footer's timed removal comes first
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        new Thread(() -> server.edit(db -> {
            held.countDown();
            try {
                release.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        })).start();
        held.await();
        games.smoothScrollToPosition(9);
        // The status has to rise and then fall while the reply is still held, before the release.
        waitFor(adapter::getStatus);
        waitFor(() -> !adapter.getStatus());
        release.countDown();
        waitFor(() -> adapter.getItemCount() == 11);
        // scrollBy is immediate, so row 10 is bound by the time text() reads it.
        games.scrollBy(0, 2000);
        assertEquals("文字迷城", text(games, 10, R.id.shouye_item_gamename_text));
    }

    @Test
    public void aNewViewOfTheTabKeepsItsTwoPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.shouye_rc)).getAdapter().getItemCount() == 10);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Detaching and attaching destroys and recreates the fragment's view while the fragment
        // itself lives on. The new ViewPager must still get both pages.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(2, ((ViewPager) tab.getView().findViewById(R.id.choice_viewpager)).getAdapter().getCount());
    }

    @Test
    public void withNoFeaturedGamesTheNoContentViewShows() {
        // Applied before the activity is built, so the very first request already sees no featured
        // games.
        server.edit(db -> db.getAsJsonArray("games").forEach(g -> g.getAsJsonObject().remove("recommender")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View none = main.findViewById(R.id.shouye_jingxuan_uncontent);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.shouye_rc).getVisibility());
    }

    @Test
    public void aTopicOpensItsVideosWhichListItsGames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView topics = main.findViewById(R.id.recycler_view);
        // Waiting for three children as well makes sure the first topic row exists to be clicked.
        waitFor(() -> topics.getAdapter().getItemCount() == 3 && topics.getChildCount() == 3);
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("subject_id"));

        VideoRecyclerViewActivity screen = openTopic(open.getStringExtra("subject_id"));
        RecyclerView videos = screen.findViewById(R.id.recycler_view);
        // Four rows: the topic header at 0, then its games, read at positions 1 and 2.
        assertEquals(4, videos.getAdapter().getItemCount());
        assertEquals("这个夏天，和独立游戏一起度过。", text(videos, 0, R.id.tv_top_detail));
        assertEquals("星之旅人", text(videos, 1, R.id.tv_game_name));
        assertEquals("水墨江湖", text(videos, 2, R.id.tv_game_name));

        videos.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("1006", shadowOf(screen).getNextStartedActivity().getStringExtra("gameid"));
    }

    @Test
    public void aFailedNextPageOfTopicsIsAskedAgainOnRetry() {
        server.edit(db -> {
            // Nine more topics make twelve in all, the ten-plus-two shape that
            // retryAFailedNextPage expects.
            for (int i = 4; i <= 12; i++) db.getAsJsonArray("subjects").add(new JsonParser().parse("{id:" + i + ",group:1,name:'专题" + i + "',intro:'',image:'',games:[]}"));
        });
        RecyclerView topics = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recycler_view);
        retryAFailedNextPage(topics);
    }

    @Test
    public void aTappedPlayerPlaysAndKeepsPlayingAfterAShortScroll() {
        // Every source reports a 60000 ms duration with no preparation delay, so the shadow player
        // can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        RecyclerView videos = openTopic("1").findViewById(R.id.recycler_view);
        JCVideoPlayerStandard player = player(videos, 1);

        player.startButton.performClick();
        waitFor(() -> player.currentState == 2);
        assertEquals("暂停", player.startButton.getText().toString());
        assertEquals(View.INVISIBLE, player.thumbImageView.getVisibility());

        // The header is still the first row: the fully visible player must not be stopped.
        scrollBy(videos, 10);
        assertEquals(2, player.currentState);
    }

    @Test
    public void autoplayIsMutedUntilAVolumeKey() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoRecyclerViewActivity screen = openTopic("1");
        RecyclerView videos = screen.findViewById(R.id.recycler_view);
        // Both players use this AudioManager. The target volume is read before any autoplay and
        // must be above 0 for the final equality to prove it was restored.
        AudioManager audio = player(videos, 1).mAudioManager;
        int volume = player(videos, 2).targetVolume;
        assertTrue(volume > 0);

        // A short scroll starts autoplay of row 1, and the stream must stay at 0 while it plays.
        scrollBy(videos, 10);
        waitFor(() -> player(videos, 1).currentState == 2);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // After the volume key, scrolling row 2 to the top autoplays it, and the stream must be
        // back at the saved volume.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        scrollBy(videos, videos.findViewHolderForAdapterPosition(2).itemView.getTop());
        waitFor(() -> player(videos, 2).currentState == 2);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void comingBackPlaysOnlyTheVideoThatLeavingPaused() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<VideoRecyclerViewActivity> screen = Robolectric.buildActivity(VideoRecyclerViewActivity.class,
                new Intent().putExtra("subject_id", "1")).setup();
        RecyclerView videos = screen.get().findViewById(R.id.recycler_view);
        waitFor(() -> videos.getAdapter() != null && videos.getChildCount() > 1);
        scrollBy(videos, 10);
        JCVideoPlayerStandard player = player(videos, 1);
        waitFor(() -> player.currentState == 2);
        // A pause and resume with the player in state 2 must leave it in state 2.
        screen.pause().resume();
        assertEquals(2, player.currentState);

        // After a tap on start before leaving, the player must be in state 5 on coming back, not
        // in state 2.
        player.startButton.performClick();
        screen.pause().resume();
        assertEquals(5, player.currentState);

        player.startButton.performClick();
        // The refresh rebinds row 1 to a new player. The old instance must stay at state 0 after
        // the resume.
        screen.get().onRefresh();
        waitFor(() -> videos.getChildCount() > 1 && player(videos, 1) != player);
        screen.pause().resume();
        assertEquals(0, player.currentState);
    }

    @Test
    public void theTeSeScreenShowsItsTabsAndATabListsTheSubjectsGames() {
        TeSeActivity screen = Robolectric.buildActivity(TeSeActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tl_tese);
        // Fifteen tabs, the first labelled 第0个. The first tab's list then shows three games.
        assertEquals(15, tabs.getTabCount());
        assertEquals("第0个", tabs.getTabAt(0).getText().toString());
        RecyclerView games = screen.findViewById(R.id.rc_fragment_tese);
        waitFor(() -> games.getAdapter().getItemCount() == 3 && games.getChildCount() == 3);
        assertEquals("星之旅人", text(games, 0, R.id.shouye_item_gamename_text));
        assertEquals("文字迷城", text(games, 2, R.id.shouye_item_gamename_text));
    }

    @Test
    public void theSearchIconOfChoiceFindAndClassifyOpensSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[][] tabAndIcon = {{R.id.pt_ll_01, R.id.choice_search_img}, {R.id.pt_ll_02, R.id.find_search_img},
                {R.id.pt_ll_03, R.id.classify_search_img}};
        for (int[] t : tabAndIcon) {
            main.findViewById(t[0]).performClick();
            // Idling after each tab click runs the pending fragment switch, so the tab's search
            // icon exists before it is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(t[1]).performClick();
            assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
