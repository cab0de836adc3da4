/*
 * Binds each hot-user entry to a list row through BaseQuickAdapter. Each row shows the name and
 * introduction, a circular avatar loaded by GlideUtil, and a follow button. The button's label,
 * text colour and background follow the user's followable and followed flags. Taps on the button
 * are registered as child clicks, so the hosting screen handles them through the base adapter's
 * child-click listener rather than the row click.
 */
package com.sysavia.danmu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.HotPlayerBean;
import com.sysavia.danmu.utils.GlideUtil;

import java.util.List;

public class HotPlayersAdapter extends BaseQuickAdapter<HotPlayerBean.Hot_users,BaseViewHolder> {

    private Context context;

    public HotPlayersAdapter(@LayoutRes int layoutResId, @Nullable List<HotPlayerBean.Hot_users> data, Context context) {
        super(layoutResId, data);
        // ALPHAIN makes rows fade in as they first appear.
        openLoadAnimation(ALPHAIN);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HotPlayerBean.Hot_users hot_users) {
        // Appending "" turns a null nickname or introduction into the text "null" instead of
        // handing null to setText.
        baseViewHolder.setText(R.id.tv_player_name,hot_users.getNickname()+"")
                .setText(R.id.tv_player_signature,hot_users.getIntroduce()+"")
                .addOnClickListener(R.id.iv_type);
        GlideUtil.loadCircle(context,hot_users.getAvatar(),(ImageView) baseViewHolder.getView(R.id.iv_player_icon));//加载图片头像
        //按钮分三种状态：已关注、未关注、自己
        if (hot_users.getFollowable()) {
            if (hot_users.getFollowed()){
                baseViewHolder.setText(R.id.iv_type,"已关注")
                        .setTextColor(R.id.iv_type,Color.parseColor("#999999"))
                        .setBackgroundRes(R.id.iv_type,R.drawable.btn_unfollow);
            }else if (!hot_users.getFollowed()){
                baseViewHolder.setText(R.id.iv_type,"+关注")
                        .setTextColor(R.id.iv_type,Color.parseColor("#333333"))
                        .setBackgroundRes(R.id.iv_type,R.drawable.btn_follow);
            }
        }else {
            // A resource id of 0 removes the button background, so the self label shows as plain
            // text.
            baseViewHolder.setText(R.id.iv_type,"自己")
                    .setBackgroundRes(R.id.iv_type,0);
        }
    }

}
