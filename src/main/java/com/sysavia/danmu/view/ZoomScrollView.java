/*
 * Provides a vertical scroll container whose constructors only forward to ScrollView, so it
 * measures, scrolls and handles touches exactly as ScrollView does.
 */
package com.sysavia.danmu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The discovery page's vertical scroll container; it scrolls as a plain ScrollView.
 */
public class ZoomScrollView extends ScrollView {

    public ZoomScrollView(Context context) {
        super(context);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
