/*
 * Fills the shared game-row layout with collection entries. Each row shows the collection name,
 * the fixed label "APP编辑" in the type slot and the collection icon, and the star rating is hidden.
 * Rows fade in through the library's alpha load animation.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.SearchCollectionBean;
import com.sysavia.danmu.utils.GlideUtil;
import com.sysavia.danmu.view.ItemEmptyFactoryView;

import java.util.List;

public class SearchCollectionAdapter extends BaseQuickAdapter<SearchCollectionBean.Collection_list, BaseViewHolder> {
    Context mContext;

    public SearchCollectionAdapter(int layoutResId, List<SearchCollectionBean.Collection_list> data, Context context) {
        super(layoutResId, data);
        this.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        this.mContext = context;
    }

    /**
     * Clears all rows with setNewData(null), then installs the NO_DATA placeholder through the
     * library's View-taking setEmptyView overload.
     */
    public void setEmptyView(String text) {

        this.setNewData(null);
        this.setEmptyView(new ItemEmptyFactoryView(ItemEmptyFactoryView.NO_DATA, mContext).getEmptyView());

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchCollectionBean.Collection_list collection_list) {
        baseViewHolder.setText(R.id.tv_game_name, collection_list.getCollection_name())
                .setText(R.id.tv_game_type, "APP编辑")
                .setVisible(R.id.rb_star, false);
        GlideUtil.load(mContext, collection_list.getCollection_icon().getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_game_icon));
    }
}
