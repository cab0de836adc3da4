/*
 * Binds a collection's games into rows through BaseQuickAdapter, which inflates layoutResId and
 * calls convert for each item.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.FindNewGameBean;
import com.sysavia.danmu.utils.GlideUtil;

import java.util.List;

/**
 * The games of a collection: icon, name, categories joined with "/" and stars (half the 10-point rate).
 */
public class CollectionListAdapter extends BaseQuickAdapter<FindNewGameBean.GameList, BaseViewHolder> {
    private Context mContext;

    public CollectionListAdapter(Context context, int layoutResId, List<FindNewGameBean.GameList> data) {
        super(layoutResId, data);
        // ALPHAIN fades rows in as they first appear.
        this.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FindNewGameBean.GameList game) {
        StringBuilder sb = new StringBuilder();
        for (FindNewGameBean.Category category : game.getCategory()) {
            // The separator is added only once the builder holds text, so categories A and B give
            // "A/B"; if the first name is empty, no separator goes before the next name.
            sb.append(sb.length() == 0 ? "" : "/").append(category.getCategory_name());
        }
        baseViewHolder.setText(R.id.tv_game_name, game.getName())
                .setText(R.id.tv_game_type, sb.toString())
                .setRating(R.id.rb_star, game.getRate() / 2);
        GlideUtil.loadRound(mContext, game.getIcon().getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_game_icon));
    }
}
