/*
 * Sets the translucent status flag only on API 19 and above; older versions keep their opaque
 * status bar.
 */
package com.sysavia.danmu.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Makes the status bar translucent, so the activity's own title bar reaches the top of the screen.
 */
public class StatusBar {

    public void fullscreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
