/*
 * Wraps tag views into rows using exactly the measuring and layout of StreamLableLayout. Its three
 * constructors only pass their arguments up and add no behaviour.
 */
package com.sysavia.danmu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A flow of tag views that wraps into rows, as StreamLableLayout lays out its labels.
 */
public class MyFlowLayout extends StreamLableLayout {

    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
