/*
 * Shows one subject's games as a pull-to-refresh video list and plays the first video that is
 * fully on screen. On a refresh the activity sends page 1 of a GET request for the subject id,
 * turns the JSON into a SubJectBean, and builds a new adapter with a header holding the subject
 * image and intro. When scrolling settles, autoPlayVideo picks the player to start and stores it
 * in MyApplication.instance.VideoPlaying. onPause, onResume, onDestroy and the volume keys all act
 * on that shared player. The doRequest field is set up while the object is constructed, so
 * onCreate can add parameters to it before the first refresh.
 */
package com.sysavia.danmu.video_list;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.BaseActivity;
import com.sysavia.danmu.adapter.VideoListAdapter;
import com.sysavia.danmu.bean.SubJectBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.GlideUtil;
import com.sysavia.danmu.utils.GsonUtil;
import com.sysavia.danmu.utils.NetUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.video_list.video.JCVideoPlayer;
import com.sysavia.danmu.video_list.video.JCVideoPlayerStandard;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 专题视频列表 数据
 */

public class VideoRecyclerViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mRefreshLayout;//下拉刷新布局
    private RecyclerView mRecyclerView;//列表控件
    private Activity mActivity;
    private String packageName;
    private LinearLayoutManager mLayoutManager;
    VideoListAdapter videoRecyclerViewAdapter;
    private ImageView mIvBack;

    private boolean mLoadMore;

    /**
     * onScrolled updates these values on every scroll, and autoPlayVideo loops over visibleCount
     * attached child views.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;

    /**
     * Replaced by each successful response; the header and adapter are built from it.
     */
    SubJectBean subJectBean;
    /**
     * Reset to 1 on each refresh and sent as the page parameter, so only the first page is ever
     * asked for.
     */
    private int mPageTarget;
    /**
     * The row the user last tapped; its game id goes into the details intent.
     */
    private SubJectBean.Game_list game_list;
    /**
     * Created and registered in registerReceiver and unregistered in onDestroy, but only when it
     * is not null.
     */
    private VideoReceiver myReceiver;
    /** True when onPause paused the playing video, so that onResume plays it on. */
    private boolean mPausedOnPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全面屏状态栏
        StatusBar stu = new StatusBar();
        stu.fullscreen(this);
        //上下文对象
        mActivity = this;
        packageName = "专题视频列表";
        setContentView(R.layout.activity_recy);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // The back arrow is hidden by default in this layout's header, so it is shown here and
        // closes the screen.
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        //设置下拉进度的颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorGameYellow);

        String subjectId = getIntent().getStringExtra("subject_id");
        //设置请求参数
        doRequest.add("id", subjectId);
        // This line adds the page parameter once; onRefresh then overwrites it with set, so
        // repeated refreshes never stack page values.
        doRequest.add("page", "1");

        mRefreshLayout.setOnRefreshListener(this);
        // The first refresh is posted to run after onCreate returns. By then mRecyclerView and its
        // layout manager, set up further down, exist for the response handler to use.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        registerReceiver();
        //获取列表控件
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //RecyclerView 自身尺寸固定，可提高效率
        mRecyclerView.setHasFixedSize(true);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //OnScrollListener监听recyclerview滑动状态
         mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
             @Override
             public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                 switch (scrollState) {
                     // Autoplay is decided only when scrolling settles (idle), not during
                     // touch scroll or fling.
                     case RecyclerView.SCROLL_STATE_IDLE:
                         Log.e("videoTest", "SCROLL_STATE_IDLE");
                         autoPlayVideo(recyclerView);//滑动判断
                         break;
                     case RecyclerView.SCROLL_STATE_DRAGGING:
                         Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                         break;
                     case RecyclerView.SCROLL_STATE_SETTLING:
                         Log.e("videoTest", "SCROLL_STATE_FLING");
                         break;
                 }
             }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (firstVisible != mLayoutManager.findFirstVisibleItemPosition()) {
                    firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                }
                // getChildCount counts the attached rows, the header view included, so child index
                // 0 can be the header when the list is at the top.
                visibleCount = mLayoutManager.getChildCount();
            }

        });

        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener(){

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        //注册监听
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                /**获取item Bean*/
                game_list = (SubJectBean.Game_list) adapter.getData().get(position);
                // Stops list playback before the details screen opens, so the video does not keep
                // playing behind it.
                JCVideoPlayer.releaseAllVideos();
                startActivity(new Intent(VideoRecyclerViewActivity.this, GameDetailsActivity.class).putExtra("gameid",""+game_list.getGame_id()));
            }
        });
    }


    /**滚动视频播放*/
    void autoPlayVideo(RecyclerView view) {
        // Walks the attached children from the top and looks for a row whose videoplayer view is
        // fully visible, meaning its local visible rect runs from 0 to the player's height. For
        // example, if child 0 is the header and child 1's player is clipped so that rect.top is
        // 40, then child 2 is checked next. Only the first fully visible player counts. If none is
        // found, every video is released and the shared reference is cleared.
        Log.e("videoTest", "firstVisiblePos  =  " + firstVisible + "visibleItemCount =  " + visibleCount);
        // Children are indexed relative to the RecyclerView, not the adapter.
        for (int i = 0; i < visibleCount; i++) {
            if (view == null || view.getChildAt(i) == null) continue;
            if (view.getChildAt(i).findViewById(R.id.videoplayer) == null) continue;

            JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);

            Rect rect = new Rect();
            videoPlayer.getLocalVisibleRect(rect);

            int videoHeight = videoPlayer.getHeight();
            Log.e("videoTest", "i=" + i + "===videoHeight:" + videoHeight + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
            // A clipped player gives rect.top greater than 0 or rect.bottom less than videoHeight,
            // so a partly hidden video never starts.
            if (rect.top == 0 && rect.bottom == videoHeight) {
                //仅在普通(0)或出错(7)状态下开始播放
                if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL
                        || videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                    Log.e("videoTest", videoPlayer.currentState + "======================performClick======================");
                    // Playback starts by clicking the player's own start button, so its normal
                    // start path runs.
                    videoPlayer.startButton.performClick();

                    // onPause, onResume and onKeyDown read this shared reference to control the
                    // current video.
                    MyApplication.instance.VideoPlaying = videoPlayer;

                    // iSCloseVolume becomes true once the user presses a volume key and goes back
                    // to false in onDestroy. While it is true the stream is set back to the
                    // remembered volumeVideoList, or to targetVolume if that is 0. Otherwise the
                    // music stream is muted and the mute icon is shown.
                    boolean iSCloseVolume = (boolean) SharedPreferencesUtil.get(mActivity, "iSCloseVolume", false);
                    if (iSCloseVolume) {
                        if (MyApplication.volumeVideoList != 0) {
                            MyApplication.instance.VideoPlaying.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MyApplication.volumeVideoList, 0);
                        } else {
                            MyApplication.instance.VideoPlaying.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MyApplication.instance.VideoPlaying.targetVolume, 0);
                        }
                        GlideUtil.load(mActivity, R.mipmap.shouye_yousheng, MyApplication.instance.VideoPlaying.getmIvVideoVolume());
                    } else {
                        MyApplication.instance.VideoPlaying.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        GlideUtil.load(mActivity, R.mipmap.shouye_jingyin, MyApplication.instance.VideoPlaying.getmIvVideoVolume());
                    }

                    return;
                } else {
                    // A fully visible player that is already playing, preparing or paused is left
                    // alone, and the loop stops. Lower rows are not tried.
                    return;
                }
            }
        }
        // Reached only when no attached child has a fully visible player.
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JCVideoPlayer.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.instance.VideoPlaying != null && (mPausedOnPause
                || MyApplication.instance.VideoPlaying.currentState != JCVideoPlayer.CURRENT_STATE_PAUSE)) {
            // Clicking the start button toggles the remembered player. This resumes the video that
            // onPause paused; a video the user paused stays paused.
            MyApplication.instance.VideoPlaying.startButton.performClick();
        }
        // Cleared on every resume, so the flag only covers the one pause and resume pair that
        // onPause set up.
        mPausedOnPause = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A playing video is paused with the start-button toggle and flagged for onResume. A video
        // that is still preparing is released instead, and the flag stays false.
        if (MyApplication.instance.VideoPlaying != null) {
            //2: 播放中，1: 准备中
            if (MyApplication.instance.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                MyApplication.instance.VideoPlaying.startButton.performClick();
                mPausedOnPause = true;
            } else if (MyApplication.instance.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared reference is cleared so other screens do not act on this list's player once
        // it is gone.
        JCVideoPlayer.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;
        if (myReceiver != null) unregisterReceiver(myReceiver);
        // Resetting the flag means the next autoplay, here or elsewhere, starts muted until a
        // volume key is pressed.
        SharedPreferencesUtil.put(mActivity, "iSCloseVolume", false);
    }

    /**
     * Each pull, and the first load posted from onCreate, goes back to page 1. A successful
     * response builds a whole new adapter rather than adding to the old one.
     */
    @Override
    public void onRefresh() {
        //是否加载更多
        mLoadMore = false;
        // Videos are stopped and the shared reference cleared before reloading because a
        // successful response replaces the whole adapter.
        JCVideoPlayer.releaseAllVideos();
        MyApplication.instance.VideoPlaying = null;
        //初始加载page
        mPageTarget = 1;
        //设置请求参数
        doRequest.set("page", "" + mPageTarget);
        // Queued with what value 0. Every callback goes to mOnResponseListener.
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener); //加入请求队列
    }
    //请求接口
    Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.app.example/v1/subject",
            RequestMethod.GET);

    //请求响应
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            Log.d("ShouYeTag", "onSucceed: " + jsonObject.toString());

            try {
                // If parsing fails the method returns early. The current adapter and header stay
                // as they were.
                subJectBean = GsonUtil.getGsonInstance().fromJson(jsonObject.toString(), SubJectBean.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            //设置适配器
            videoRecyclerViewAdapter = new VideoListAdapter(mActivity, subJectBean.getData().getGame_list());
            // Inflated with no parent, because the adapter attaches it as a header view.
            View mTopView = LayoutInflater.from(mActivity).inflate(R.layout.header_video_item, null);
            ImageView mIvTop = mTopView.findViewById(R.id.iv_top);
            final TextView mTvDetail = mTopView.findViewById(R.id.tv_top_detail);
            final ImageView mIvLoadText = mTopView.findViewById(R.id.iv_load);
            mIvLoadText.setOnClickListener(new View.OnClickListener() {
                // flag is true while the intro is collapsed to one line with an end ellipsis. The
                // first click sets it to false, which makes the text multi-line with no ellipsis
                // and swaps the arrow icon. The next click collapses it again.
                boolean flag = true;

                @Override
                public void onClick(View view) {
                    if (flag) {
                        flag = false;
                        if (mTvDetail != null) {
                            mTvDetail.setEllipsize(null);
                            mTvDetail.setSingleLine(flag);
                            GlideUtil.load(mActivity, R.mipmap.shouye_shang_moren, mIvLoadText);
                        }
                    } else {
                        flag = true;
                        if (mTvDetail != null) {
                            mTvDetail.setEllipsize(TextUtils.TruncateAt.END);
                            mTvDetail.setSingleLine(flag);
                            GlideUtil.load(mActivity, R.mipmap.shouye_xia_moren, mIvLoadText);
                        }
                    }
                }
            });
            mTvDetail.setText(subJectBean.getData().getSubject_intro());
            // Shows the moren_tupian placeholder until the subject image URL has loaded.
            GlideUtil.loadPlace(mActivity, subJectBean.getData().getSubject_image().getUrl(), mIvTop,R.mipmap.moren_tupian);
            // The header is added before setAdapter, so it sits above every game row in the list.
            videoRecyclerViewAdapter.addHeaderView(mTopView);
            mRecyclerView.setAdapter(videoRecyclerViewAdapter);    //recyclerView添加适配器
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }

        @Override
        public void onFinish(int what) {
            // Stops the refresh spinner for both success and failure, including when parsing
            // fails.
            mRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 声音控制,自定义音量键监听(按键音量增加上升，降低下降)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys run the same steps. They read the music stream volume before the key is
        // passed on at the end, store it in volumeVideoList, and set iSCloseVolume to true. Later
        // autoplays then restore that level instead of muting, and the current player shows the
        // sound-on icon.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // With no current player nothing is stored, and the key still goes through the
                // default handling below.
                if (MyApplication.instance.VideoPlaying == null) break;
                MyApplication.volumeVideoList = MyApplication.instance.VideoPlaying.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                SharedPreferencesUtil.put(mActivity, "iSCloseVolume", true);
                MyApplication.instance.VideoPlaying.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MyApplication.volumeVideoList, 0);
                GlideUtil.load(mActivity, R.mipmap.shouye_yousheng, MyApplication.instance.VideoPlaying.getmIvVideoVolume());
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (MyApplication.instance.VideoPlaying == null) break;
                MyApplication.volumeVideoList = MyApplication.instance.VideoPlaying.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                SharedPreferencesUtil.put(mActivity, "iSCloseVolume", true);
                MyApplication.instance.VideoPlaying.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, MyApplication.volumeVideoList, 0);
                GlideUtil.load(mActivity, R.mipmap.shouye_yousheng, MyApplication.instance.VideoPlaying.getmIvVideoVolume());
                break;
        }
        // Always returns the superclass result, so the default volume key behaviour still runs
        // after the steps above.
        return super.onKeyDown(keyCode, event);
    }

    //注册网络变化广播
    private void registerReceiver() {
        // Listens for connectivity changes. The override below only logs the network state and
        // does not change playback.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new VideoReceiver() {
            @Override
            public void changeNetStatus(int netWorkState) {
                // netWorkState is one of NetUtil's NETWORK_ codes.
                if (netWorkState == NetUtil.NETWORK_NONE) {
                    Log.i("VIDEO", "网络变化----------无网络");
                } else if (netWorkState == NetUtil.NETWORK_MOBILE) {
                    Log.i("VIDEO", "网络变化----------网络变化有网络移动");
                } else if (netWorkState == NetUtil.NETWORK_WIFI) {
                    Log.i("VIDEO", "网络变化----------网络变化有网络wifi");
                }
            }
        };
        // Registered with this activity as the context; onDestroy unregisters it.
        registerReceiver(myReceiver, filter);
    }
}
