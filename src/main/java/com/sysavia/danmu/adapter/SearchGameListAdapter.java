/*
 * Fills the shared game-row layout with search results. Each row shows the game name, its category
 * names joined with slashes, a star rating, and the icon loaded with rounded corners. Rows fade in
 * through the library's alpha load animation, and setEmptyView swaps the data for a no-data
 * placeholder.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.SearchGameListBean;
import com.sysavia.danmu.utils.GlideUtil;
import com.sysavia.danmu.view.ItemEmptyFactoryView;

import java.util.List;

public class SearchGameListAdapter extends BaseQuickAdapter<SearchGameListBean.Game_list, BaseViewHolder> {
    Context mContext;

    public SearchGameListAdapter(int layoutResId, List<SearchGameListBean.Game_list> data, Context context) {
        super(layoutResId, data);
        this.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        this.mContext = context;
    }

    /**
     * Clears all rows with setNewData(null), then shows the NO_DATA placeholder through the
     * library's View-taking overload.
     */
    public void setEmptyView(String text) {

        this.setNewData(null);
        this.setEmptyView(new ItemEmptyFactoryView(ItemEmptyFactoryView.NO_DATA, mContext).getEmptyView());

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchGameListBean.Game_list game_list) {
        StringBuilder sb = new StringBuilder();

        // Joins category names with "/" and no trailing slash. For example, "RPG" and "Action"
        // become "RPG/Action", and an empty category list gives an empty string.
        for (int i = 0; i < game_list.getCategory().size(); i++) {
            if (i != game_list.getCategory().size() - 1) {
                sb.append(game_list.getCategory().get(i).getCategory_name() + "/");
            } else {
                sb.append(game_list.getCategory().get(i).getCategory_name());
            }
        }

        // The 10-point rate is halved for the five-star bar, as the profile list does.
        baseViewHolder.setText(R.id.tv_game_name, game_list.getName())
                .setText(R.id.tv_game_type, sb.toString())
                .setRating(R.id.rb_star, game_list.getRate() / 2);
        // Rounded loading, unlike the plain load used for collection icons.
        GlideUtil.loadRound(mContext, game_list.getIcon().getUrl(), (ImageView) baseViewHolder.getView(R.id.iv_game_icon));
    }
}
