/*
 * Walks the app under Robolectric from its launcher activity to MainActivity, one screen at a
 * time: each activity is built from the intent the previous one started, paged forward while it is
 * the guide, and left as soon as it starts another. Then it waits a fixed time, prints the texts
 * of the visible view tree and draws the decor view into a PNG. server and waitFor are inherited
 * from ApiTestBase.
 */
package com.sysavia.danmu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavia.danmu.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the README runs it (mvn test -Dtest=StartApp; not part of the normal test run): the API
 * stand-in with stubs/server/data.json, the manifest's launcher activity under Robolectric, followed to the main
 * screen; prints the texts of the visible screen and saves a screenshot (-Dscreenshot=FILE, default
 * target/start-screen.png).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ApiTestBase {

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        System.out.println("API stand-in at " + server.url());
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity screen = null;
        // screen starts null so the loop runs at least once, and it stops only when the activity
        // just built is a MainActivity.
        while (!(screen instanceof MainActivity)) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("screen: " + next.getSimpleName());
            // An effectively final copy, since the lambda cannot capture screen, which the loop
            // reassigns.
            Activity shown = screen;
            waitFor(() -> {
                if (shown instanceof GuideActivity) { // the user swipes through the guide
                    ViewPager pages = shown.findViewById(R.id.guide);
                    // Moves one page further, without animation, each time the condition is
                    // checked.
                    pages.setCurrentItem(pages.getCurrentItem() + 1, false);
                }
                // peek leaves the started intent queued, so getNextStartedActivity below can still
                // take it.
                return shown instanceof MainActivity || shadowOf(shown).peekNextStartedActivity() != null;
            });
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // end is fixed here, so the check turns true about 3000 ms later, however often waitFor
        // runs it.
        long end = System.currentTimeMillis() + 3000; // lets the first tab load
        waitFor(() -> System.currentTimeMillis() > end);

        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // Sized from the laid-out decor view; at w360dp-h640dp and xhdpi (density 2) that is about
        // 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File(System.getProperty("screenshot", "target/start-screen.png"));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View v) {
        // isShown is false if this view or any ancestor is not VISIBLE, so whole hidden subtrees
        // are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
