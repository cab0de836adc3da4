/*
 * Static helpers for converting dp to pixels and hiding the soft keyboard.
 */
package com.sysavia.danmu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Size conversion and keyboard helpers.
 */
public class Utils {

    /**
     * @return dpValue in pixels for the context's screen, rounded
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 3dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return dpValue in pixels for the device's screen density
     */
    public static float dip2px(float dpValue) {
        // Uses the system resources rather than a context and returns the unrounded float, e.g.
        // 3dp at density 1.5 gives 4.5.
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Hides the soft keyboard from the activity's focused view, if any.
     */
    public static void closeInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
