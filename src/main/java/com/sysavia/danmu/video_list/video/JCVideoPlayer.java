/*
 * Plays one URL in a SurfaceView by moving a MediaPlayer through currentState, calling
 * onStateChanged after every change so the subclass redraws. setUp stores the video, startButton
 * clicks move the state, and the MediaPlayer listeners handle prepared, completion and error. The
 * static sCurrentPlayer is shared by all instances: prepare takes it after releaseAllVideos and
 * release clears it, so at most one MediaPlayer is alive. The surface callbacks attach the display
 * whether the player or the surface comes first.
 */
package com.sysavia.danmu.video_list.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A video player view over android.media.MediaPlayer. The start button toggles playback:
 * normal/error -> preparing -> playing <-> paused. Only one player plays at a time; starting one
 * releases the one before it.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** The player that owns the MediaPlayer, or null. */
    static JCVideoPlayer sCurrentPlayer;

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen;
    public String url;
    public Object[] objects;
    public TextView startButton;
    public AudioManager mAudioManager;

    protected MediaPlayer mMediaPlayer;
    protected SurfaceView mSurfaceView;
    /** The surface's holder while the surface exists, else null. */
    protected SurfaceHolder mSurfaceHolder;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
        // init must have created startButton before this line; a subclass that leaves it null
        // throws from the constructor.
        startButton.setOnClickListener(this);
    }

    /** Adds the player's own views; startButton must be set here. */
    protected abstract void init(Context context);

    /** Shows the controls for currentState. */
    protected abstract void onStateChanged();

    /**
     * @param url    the video to play, or null for none
     * @param screen the kind of screen it plays in (1 = in a list)
     */
    public void setUp(String url, int screen, Object... objects) {
        // The same URL, including null for both, changes nothing, so binding the same video again
        // does not stop its playback.
        if (TextUtils.equals(url, this.url)) {
            return;
        }
        // Only this player's own playback is stopped; a video playing in another player keeps
        // going when this one gets a new URL.
        if (sCurrentPlayer == this) {
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        setState(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onClick(View v) {
        // With no URL a click does nothing; a click while PREPARING matches no case, so a second
        // tap cannot start a second prepare.
        if (v != startButton || url == null) {
            return;
        }
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
            case CURRENT_STATE_ERROR:
                prepare();
                break;
            case CURRENT_STATE_PLAYING:
                mMediaPlayer.pause();
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                mMediaPlayer.start();
                setState(CURRENT_STATE_PLAYING);
                break;
        }
    }

    private void prepare() {
        // Stops whichever player holds the MediaPlayer, this one included, before taking the
        // static slot; e.g. tapping player B while A plays puts A back to NORMAL.
        releaseAllVideos();
        sCurrentPlayer = this;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setState(CURRENT_STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // release runs before setState, so when the subclass sees AUTO_COMPLETE the
                // MediaPlayer is gone and sCurrentPlayer no longer points here.
                release();
                setState(CURRENT_STATE_AUTO_COMPLETE);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                setState(CURRENT_STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
            setState(CURRENT_STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            // setDataSource or prepareAsync can throw, e.g. on a malformed URL; the half-built
            // player is released, and the ERROR state lets the next click try again.
            release();
            setState(CURRENT_STATE_ERROR);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The slot is cleared only if it still points here, so releasing this player never drops
        // another player's claim.
        if (sCurrentPlayer == this) {
            sCurrentPlayer = null;
        }
    }

    private void setState(int state) {
        currentState = state;
        onStateChanged();
    }

    /** Stops the playing video, if any, and puts its player back to the normal state. */
    public static void releaseAllVideos() {
        JCVideoPlayer player = sCurrentPlayer;
        if (player != null) {
            // The static field is read into a local first, because release sets sCurrentPlayer to
            // null before setState is called.
            player.release();
            player.setState(CURRENT_STATE_NORMAL);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching the display lets playback go on without a surface until surfaceCreated
        // attaches a new one.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
