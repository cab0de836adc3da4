// Stand-in for ScrollableLayout's ScrollableHelper (com.scrollablelayout), written for this project from its callers.
package com.scrollablelayout;

import android.view.View;

/**
 * Names the inner view (a list) that scrolls once the ScrollableLayout's header is gone.
 */
public class ScrollableHelper {

    private View mScrollableView;

    public void setCurrentScrollableContainer(View scrollableView) {
        mScrollableView = scrollableView;
    }

    /** True when the inner view shows its first line, so pulling down brings the header back. */
    boolean isTop() {
        return mScrollableView == null || !mScrollableView.canScrollVertically(-1);
    }
}
