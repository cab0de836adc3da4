/*
 * Binds CollectionDetailBean game entries into rows through BaseQuickAdapter, which inflates
 * layoutResId and calls convert for each item.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.CollectionDetailBean;
import com.sysavia.danmu.utils.GlideUtil;

import java.util.List;

/**
 * New games: icon, name, categories joined with "/" and the short introduction.
 */
public class FindGameAdapter extends BaseQuickAdapter<CollectionDetailBean.Game_list, BaseViewHolder> {
    private Context mContext;

    public FindGameAdapter(Context context, int layoutResId, List<CollectionDetailBean.Game_list> data) {
        super(layoutResId, data);
        // ALPHAIN fades each row in the first time it appears.
        this.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectionDetailBean.Game_list game) {
        StringBuilder sb = new StringBuilder();
        for (CollectionDetailBean.Category category : game.getCategory()) {
            // A "/" goes before every name except while the builder is still empty, so Action and
            // RPG read "Action/RPG" and a single category has no slash.
            sb.append(sb.length() == 0 ? "" : "/").append(category.getCategory_name());
        }
        baseViewHolder.setText(R.id.tv_game_name, game.getName())
                .setText(R.id.tv_game_type, sb.toString())
                .setText(R.id.tv_game_intro, game.getBrief_intro());
        // The icon loads through GlideUtil.loadRound into the row's icon view, so every listed
        // game needs a non-null getIcon().
        GlideUtil.loadRound(mContext, game.getIcon().getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_game_icon));
    }
}
