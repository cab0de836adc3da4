/*
 * Plays a video from the "url" intent extra in a VideoView with the system MediaController and
 * keeps the screen on. From onCreate onward, a Handler checks every 500 ms and shows the
 * progress_rr loading layout whenever the view is not playing. onDestroy removes the pending check
 * and suspends the view. Errors and buffering events are only logged, except an unknown error,
 * which also shows a toast; completion closes the activity.
 */
package com.sysavia.danmu.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.sysavia.danmu.R;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {
    private VideoView videoView;
    private RelativeLayout progressDialog_rr;
    private ProgressBar bar;
    private TextView text_001;
    private TextView tv;
    private Button btn;
    private String html;
    private String video_url;
    private MediaPlayer lalala;
    private boolean tag = false;
    private Context mContext;
    private ImageView zhuanti_yingliang_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The zhuanti_item layout supplies the VideoView and the loading layout used here.
        setContentView(R.layout.zhuanti_item);
        packageName = "详情页视屏播放";
        mContext = this;
        initView();
        // The first playback check runs 500 ms after onCreate, and each check then schedules the
        // next.
        hand.sendEmptyMessageDelayed(1, 500);
        initData();
    }

    private void initData() {

        // The "url" extra must be present, because Uri.parse throws on null.
        video_url = getIntent().getStringExtra("url");

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Uri uri = Uri.parse(video_url);

        //设置视频控制器
        videoView.setMediaController(new MediaController(this));
        //播放完成回调
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        //设置视频路径
        videoView.setVideoURI(uri);

        videoView.requestFocus();//在播放的时候获取焦点

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i("videoView", "   videoView.onError---------------2");
                // Returning false below hands every error on to VideoView's default handling after
                // it has been logged.
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    Log.i("videoView", "   videoView.onError---------------网络服务错误");

                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    Log.i("videoView", "   videoView.onError---------------未知错误");
                    Toast.makeText(getBaseContext(), "网络错误", Toast.LENGTH_LONG).show();
                    // extra carries the detail code, and it is examined only for the unknown-error
                    // case.
                    if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                        Log.i("videoView", "   videoView.onError---------------网络文件错误");
                    } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        Log.i("videoView", "   videoView.onError---------------网络超时");
                    }
                }
                return false;
            }
        });

        //设置监听视频播放的状态
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.i("videoView", "   videoView.setOnInfoListener---------------1");
                // Buffering start and end are only logged, and returning true marks the info as
                // handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Log.i("videoView", "   videoView.在缓冲---------------5");
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mp.isPlaying()) {
                    //缓冲完成
                    Log.i("videoView", "   videoView.缓冲完成---------------6");
                }
                return true;
            }
        });


        // start is called right after the URI is set; VideoView begins playback once its player is
        // prepared.
        videoView.start();//播放
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.zhuanti_videoview);
        progressDialog_rr = (RelativeLayout) findViewById(R.id.progress_rr);
    }


    @Override
    public void onClick(View v) {
    }

    // 每500ms检查一次播放状态，未播放时显示加载框
    Handler hand = new Handler() {
        // The Handler is created during field setup on the main thread, so these view updates run
        // on the UI thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            progressDialog_rr.setVisibility(View.GONE);
                            Log.i("progressDialog_rr", "videoView.isPlaying()-----------:1 ");
                        } else {
                            Log.i("progressDialog_rr", "videoView.isPlaying()-----------:2 ");
                            progressDialog_rr.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

            // Re-posts itself unconditionally, so polling continues every 500 ms until onDestroy
            // removes the message.
            hand.sendEmptyMessageDelayed(1, 500);
        }
    };
    private int i = 0;
    MediaPlayer mediaPlayer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hand.removeMessages(1);
        try {
            if (videoView != null) {
                // suspend releases the view's player, and exceptions are swallowed so that
                // teardown completes.
                videoView.suspend();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Keeps the finished player in mediaPlayer and closes the screen; any exception is ignored.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                Log.i("videoView", "MyPlayerOnCompletionListener播放完成---------------8");
                mediaPlayer = mp;
                finish();
            } catch (Exception e) {
            }
        }
    }

}
