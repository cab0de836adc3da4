/*
 * Robolectric tests for the older game-details screen and for screens, dialogs, parsers and
 * notifications that are built straight from tests. Each test builds one of them directly, drives
 * it with clicks, and checks the views, the posted notifications, the intents they carry or the
 * fake server's favourites.
 */
package com.sysavia.danmu;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sysavia.danmu.activity.CeshiViewActivity;
import com.sysavia.danmu.activity.GameDetailsActivity3;
import com.sysavia.danmu.activity.GuanZhuActivity;
import com.sysavia.danmu.adapter.PingLunAdapter;
import com.sysavia.danmu.adapter.ThirdRecyclerViewAdapter;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.JsonParsePinglunUtils;
import com.sysavia.danmu.view.ClearDialog;
import com.sysavia.danmu.view.NotifiView;
import com.sysavia.danmu.view.NotificationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17: the older details screen and the public calls nothing calls yet. */
public class OlderScreensTest extends ApiTestBase {

    /**
     * Scans the server's favourites for a row with both this uid and this game id; |= keeps the
     * result true once any row matches, and the lambda writes nothing back.
     */
    private boolean favourite(String uid, String gameId) {
        boolean[] found = {false};
        server.edit(db -> {
            for (JsonElement f : db.getAsJsonArray("favorites")) {
                found[0] |= f.getAsJsonObject().get("uid").getAsString().equals(uid)
                        && f.getAsJsonObject().get("game_id").getAsString().equals(gameId);
            }
        });
        return found[0];
    }

    @Test
    public void theOlderDetailsScreenShowsAGameAndFavouritesIt() {
        login("10001");
        // The screen reads the game id as a string extra named "gameid".
        GameDetailsActivity3 screen = Robolectric.buildActivity(GameDetailsActivity3.class,
                new Intent().putExtra("gameid", "1002")).setup().get();
        TextView name = screen.findViewById(R.id.gamedetails_gamename_text);
        TextView favourite = screen.findViewById(R.id.gd_sc_text);
        // Waiting for the game name first means the favourite label checked below is the one set
        // from the loaded game, not the layout's initial text.
        waitFor(() -> name.getText().toString().equals("像素农场"));
        assertEquals("收藏", favourite.getText().toString());

        // On this screen the gd_fenxiang_ll row is the one that favourites the game, so both the
        // label change and the stored favourite are checked.
        screen.findViewById(R.id.gd_fenxiang_ll).performClick();
        waitFor(() -> favourite.getText().toString().equals("已收藏"));
        assertTrue(favourite("10001", "1002"));
    }

    @Test
    public void theOlderDetailsTabsTakeATapBeforeTheRepliesCome() {
        // Nobody is logged in and no reply ever comes, so both tab taps below happen before any
        // data exists.
        System.setProperty("api.host", "http://127.0.0.1:1"); // no reply ever comes
        try {
            GameDetailsActivity3 screen = Robolectric.buildActivity(GameDetailsActivity3.class,
                    new Intent().putExtra("gameid", "1002")).setup().get();
            screen.findViewById(R.id.gd_pinglun_ll).performClick();
            screen.findViewById(R.id.gd_xiangqing_ll).performClick();
            // After tapping comments and then details, the details underline must be yellow, so
            // the tabs work with no data loaded.
            assertEquals(screen.getResources().getColor(R.color.colorGameYellow),
                    ((ColorDrawable) screen.findViewById(R.id.gd_xiangqing_line_view).getBackground()).getColor());
        } finally {
            // api.host is a JVM-wide system property, so it is put back in finally, even when the
            // assertion fails.
            System.setProperty("api.host", server.url());
        }
    }

    @Test
    public void theGameNotificationOpensThatGame() {
        // Any set-up activity serves as the context that posts the notifications.
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotifiView.load(context, 1002);
        NotifiView.load(context, 1001);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1002 after a second load for 1001, so each game
        // posts under its own id. Its PendingIntent's saved intent is replayed below, and the name
        // 像素农场 appearing shows it carried game 1002.
        Intent open = shadowOf(shadowOf(manager).getNotification(1002).contentIntent).getSavedIntent();

        GameDetailsActivity details = Robolectric.buildActivity(GameDetailsActivity.class, open).setup().get();
        TextView name = details.findViewById(R.id.gamedetails_gamename_text);
        waitFor(() -> name.getText().toString().equals("像素农场"));
    }

    @Test
    public void aReviewListReplyWithoutACodeIsIgnored() throws Exception {
        // This reply has only a message and no code; the test passes if parsing it throws nothing.
        new JsonParsePinglunUtils().parse(new JSONObject("{\"message\":\"暂无评论\"}"));
    }

    @Test
    public void clearDialogClearsTheCacheOnConfirm() throws IOException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A 4096-byte file is written into the cache directory so the dialog has something to
        // delete.
        File cached = new File(host.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        TextView size = new TextView(host);

        // show takes the TextView where the new cache size is written; after the confirm it must
        // read 0.00MB, with the file deleted and the dialog closed.
        new ClearDialog(host).show(size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.clear_sure_btn).performClick();

        assertFalse(cached.exists());
        assertFalse(dialog.isShowing());
        assertEquals("当前缓存0.00MB", size.getText().toString());
    }

    @Test
    public void theCeshiScreensTabsSwitchTheListAndTheUnderline() {
        // The screen needs no server. Its two tabs swap the adapter of a single RecyclerView, and
        // each tap colours the chosen tab's underline orange.
        CeshiViewActivity screen = Robolectric.buildActivity(CeshiViewActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.ry);
        int orange = screen.getResources().getColor(R.color.colorGameOrange);
        assertTrue(list.getAdapter() instanceof ThirdRecyclerViewAdapter);
        screen.findViewById(R.id.gd_pinglun_ll).performClick();
        assertTrue(list.getAdapter() instanceof PingLunAdapter);
        assertEquals(orange, ((ColorDrawable) screen.findViewById(R.id.gd_pinglun_line_view).getBackground()).getColor());
        screen.findViewById(R.id.gd_xiangqing_ll).performClick();
        assertTrue(list.getAdapter() instanceof ThirdRecyclerViewAdapter);
        assertEquals(orange, ((ColorDrawable) screen.findViewById(R.id.gd_xiangqing_line_view).getBackground()).getColor());
    }

    @Test
    public void theDownloadNotificationShowsItsProgressAndOpensTheFollowList() {
        Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new NotificationView(context, "星之旅人", "", "10M").show();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is posted under id 102. apply with a null parent inflates its
        // RemoteViews into real views, so the title text and the progress value can be read.
        Notification posted = shadowOf(manager).getNotification(102);
        View content = posted.contentView.apply(context.getApplicationContext(), null);
        assertEquals("你好", ((TextView) content.findViewById(R.id.tvtitle)).getText().toString());
        assertEquals(30, ((ProgressBar) content.findViewById(R.id.pb_notification)).getProgress());
        // Tapping the notification must open GuanZhuActivity; the PendingIntent's saved intent
        // shows which screen.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(GuanZhuActivity.class.getName(), open.getComponent().getClassName());
    }
}
