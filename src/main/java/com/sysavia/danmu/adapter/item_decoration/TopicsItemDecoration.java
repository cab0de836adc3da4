/*
 * Adds equal left, top and right space around every row of a RecyclerView. The size is converted
 * to pixels once in the constructor and reused on each getItemOffsets call.
 */
package com.sysavia.danmu.adapter.item_decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysavia.danmu.utils.Utils;

/**
 * Spacing of the topic list: a gap of 8 dp above each row and on its sides.
 */
public class TopicsItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public TopicsItemDecoration(Context context) {
        mSpace = Utils.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom inset is 0, so two rows are separated by one gap, the top inset of the lower
        // row, and the last row has no space below it.
        outRect.set(mSpace, mSpace, mSpace, 0);
    }
}
