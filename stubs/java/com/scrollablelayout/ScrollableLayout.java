// Stand-in for the ScrollableLayout library (com.scrollablelayout), written for this project from its callers.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header. It is laid out one header taller than its own
 * height; a drag up first scrolls the header away, then the inner scrollable view (see
 * getHelper()) scrolls. A drag down brings the header back once that view is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private int mMaxY;
    private float mLastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMaxY = 0;
        if (getChildCount() > 0) {
            measureChildWithMargins(getChildAt(0), widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mMaxY = getChildAt(0).getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = mLastY - event.getY();
            if (Math.abs(dy) > mTouchSlop
                    && (dy > 0 && getScrollY() < mMaxY || dy < 0 && getScrollY() > 0 && mHelper.isTop())) {
                mLastY = event.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int y = (int) (getScrollY() + mLastY - event.getY());
            scrollTo(0, Math.max(0, Math.min(mMaxY, y)));
            mLastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = event.getY();
        }
        return true;
    }
}
