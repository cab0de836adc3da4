/*
 * Posts a runnable on the view's own queue that turns the page and posts itself again;
 * startAutoScroll begins the cycle and detaching from the window ends it.
 */
package com.sysavia.danmu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once started, turns to the next page every interval ms, from the last page
 * back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    private int interval = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // The modulo wraps the last page to the first: with 4 pages, item 3 moves to
                // (3+1)%4 = 0.
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            // Reposts even with zero or one page, so scrolling begins once the adapter has more
            // pages.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queuing several cycles that would turn pages
        // faster.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
