/*
 * Shows past search strings, one per row. Each row's delete icon is registered as a child click,
 * so the caller can remove that single entry.
 */
package com.sysavia.danmu.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.SearchHistoryBean;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryBean, BaseViewHolder> {
    public SearchHistoryAdapter(int layoutResId, List<SearchHistoryBean> data) {
        super(layoutResId, data);

    }

    /**
     * Clears the backing data in place, refreshes, then detaches the given footer view from the
     * list.
     */
    public void removeAllData(View view){
        mData.clear();
        notifyDataSetChanged();
        removeFooterView(view);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchHistoryBean searchHistoryBean) {

        // Registers the delete icon for the adapter's item-child click callback, which the caller
        // sets up separately.
        baseViewHolder.setText(R.id.tv_search_text,searchHistoryBean.getHistoryString()).addOnClickListener(R.id.iv_delete);

    }
}
