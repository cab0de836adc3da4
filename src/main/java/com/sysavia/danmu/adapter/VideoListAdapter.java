/*
 * Binds each game entry into a video_item row: name, intro and rating go to text and rating views,
 * the video URL and cover image go to a JCVideoPlayerStandard, and the icon goes to an ImageView.
 * The constructor works out a scale from the screen height once, and convert uses it on every bind
 * to set the height of the row's root layout.
 */
package com.sysavia.danmu.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysavia.danmu.R;
import com.sysavia.danmu.bean.SubJectBean;
import com.sysavia.danmu.utils.GlideUtil;
import com.sysavia.danmu.utils.Utils;
import com.sysavia.danmu.video_list.video.JCVideoPlayerStandard;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<SubJectBean.Game_list,BaseViewHolder>{
    private final Context mContext;
    private float heightDp;
    private float scale;
    List<SubJectBean.Game_list> mData;
    public VideoListAdapter(Activity activity, List<SubJectBean.Game_list> data) {
        super(R.layout.video_item, data);
        this.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        //获取当前屏幕的尺寸H
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Screen height in dp: a 1920 px screen at density 3.0 gives 640.
        heightDp = dm.heightPixels/dm.density;


        // Ratio of this screen's dp height to 592 dp: 640 / 592 gives about 1.08, and a 592 dp
        // screen gives exactly 1.
        scale = heightDp  / 592;


        mData = data;

        mContext = activity;


    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SubJectBean.Game_list item) {
        // BaseQuickAdapter calls convert for each row it binds; the player is registered as a
        // child click, so the adapter's child-click listener receives its taps.
        baseViewHolder.setText(R.id.tv_game_name,item.getName())
                .setText(R.id.tv_game_detail,item.getBrief_intro())
                .setRating(R.id.rb_star,(float) item.getRate())
                .addOnClickListener(R.id.videoplayer);

        JCVideoPlayerStandard videoPlayerStandard = (JCVideoPlayerStandard) baseViewHolder.getView(R.id.videoplayer);

        RelativeLayout rl_root = (RelativeLayout) baseViewHolder.getView(R.id.rl_root);

        // The pixel value Utils.dip2px returns for 380 is multiplied by scale and truncated to
        // int, so on the 640 dp screen above the row is about 8% taller than on a 592 dp one.
        int height = (int) (Utils.dip2px(mContext, 380) * scale);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);

        // New params with MATCH_PARENT width are built and set on every bind, replacing the params
        // rl_root had before.
        rl_root.setLayoutParams(layoutParams);

        //视频
        // A game without a video URL sets the player up with null, so a recycled player drops the
        // video of the row it showed before and its start button does nothing.
        videoPlayerStandard.setUp(item.getGame_video().getUrl(), 1,"");

        Glide.with(mContext).load(item.getGame_image().getUrl()).into(videoPlayerStandard.thumbImageView);

        GlideUtil.loadRound(mContext,item.getIcon().getUrl(),   (ImageView) baseViewHolder.getView(R.id.iv_game_icon));

    }


}
