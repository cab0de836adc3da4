/*
 * Builds the list player's views in init: a full-size thumbnail, a centred translucent text button
 * and a 32dp sound icon at the bottom end, added in that order so later ones draw on top.
 * onStateChanged sets the button label and hides the thumbnail while a video is playing or paused.
 */
package com.sysavia.danmu.video_list.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysavia.danmu.R;

/**
 * The list's player: the game picture (thumbImageView) until the video plays, a start/pause
 * button in the middle and a sound icon in the corner.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    /**
     * These fields are set in init, which runs from the superclass constructor before this class's
     * field initializers; giving them an initializer would overwrite what init assigned.
     */
    public ImageView thumbImageView;
    /** The music stream level the player plays at when its sound is on. */
    public int targetVolume;
    private ImageView mIvVideoVolume;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        int level = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // If the music stream is at zero at start, half the maximum is kept instead, e.g. a
        // maximum of 15 gives 7 by integer division.
        targetVolume = level > 0 ? level : mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        startButton = new TextView(context);
        startButton.setTextColor(Color.WHITE);
        startButton.setBackgroundColor(0x99000000);
        // 12dp in pixels, truncated; at density 3 the button gets 36px horizontal and 18px
        // vertical padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        startButton.setPadding(padding, padding / 2, padding, padding / 2);
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mIvVideoVolume = new ImageView(context);
        mIvVideoVolume.setImageResource(R.mipmap.shouye_jingyin);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(padding, padding, padding, padding);
        addView(mIvVideoVolume, lp);
        // Labels the button for the starting NORMAL state, since no setState call happens during
        // construction.
        onStateChanged();
    }

    @Override
    protected void onStateChanged() {
        startButton.setText(currentState == CURRENT_STATE_PLAYING ? "暂停"
                : currentState == CURRENT_STATE_PREPARING ? "加载中" : "播放");
        // The thumbnail stays visible during PREPARING, so it covers the surface until playback
        // starts.
        thumbImageView.setVisibility(currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
                ? View.INVISIBLE : View.VISIBLE);
    }

    public ImageView getmIvVideoVolume() {
        return mIvVideoVolume;
    }
}
