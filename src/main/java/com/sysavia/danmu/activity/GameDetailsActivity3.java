/*
 * Shows one game's detail screen. onCreate reads the game id from the Intent, binds the views and
 * sends five HTTPS requests through one NoHttp queue, each answered by its own OnResponseListener
 * that writes into shared activity fields. The detail reply fills a GameDetailsHsBean and, for an
 * .apk download link, a DownLoadInfo that drives the download button. The rating reply fills a
 * StarRateBean, creates the review adapter and only then asks for the user's own review. One
 * RecyclerView switches between the details adapter and the paged reviews adapter, and download
 * callbacks keep the button label current.
 */
package com.sysavia.danmu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.PingLunAdapter;
import com.sysavia.danmu.adapter.ThirdRecyclerViewAdapter;
import com.sysavia.danmu.bean.DownLoadInfo;
import com.sysavia.danmu.bean.GameDetailsHsBean;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;
import com.sysavia.danmu.bean.HotPinglunBean;
import com.sysavia.danmu.bean.StarRateBean;
import com.sysavia.danmu.fragment.GameCommentFragment;
import com.sysavia.danmu.utils.DownLoadManager;
import com.sysavia.danmu.utils.DownLoadUtils;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.HandleBtnEvent;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.sqlite.DownLoadInfoDao;
import com.sysavia.danmu.view.WriteCommentDialog;
import com.scrollablelayout.ScrollableLayout;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailsActivity3 extends AppCompatActivity implements View.OnClickListener {
    private RequestQueue requestQueue;
    /**
     * Request "what" codes, handed back unchanged to each listener's callbacks. Every request has
     * its own listener, so several requests sharing GAMEUSERINFO_WHAT (user info, own review,
     * reservation) are still routed to the right handler.
     */
    private static final int GAME_WHAT = 32;
    private static final int PINGFENINFO_WHAT = 33;
    private static final int HOT_WHAT = 34;
    private static final int PINGLUNLIST_WHAT = 35;
    private static final int GAMEUSERINFO_WHAT = 36;
    private static final int SHOUCANG_WHAT = 37;
    private TextView gamedetails_gameauthorname_text;
    private TextView gamedetails_gamefenleiname_text;
    private ImageView banner_image ;
    private TextView gamedetails_gamename_text;
    StatusBar stu;
    private LinearLayout wpl_ll;
    private LinearLayout fenxiang_ll;
    private FragmentManager supportFragmentManager;
    private Fragment mContent;
    private FrameLayout frameLayout;
    private GameCommentFragment gameCommentFragment;
    private int android_status;
    String tag_id;
    private ImageView bofang_image;
    private RelativeLayout bofang_rr;
    String tag_name;
    String intro;
    String author_intro;
    String editor_intro;
    private ImageView video_image;
    private String video_url;
    private String icon_url;
    String banner_url;
    JSONArray category_jsonArray;
   private boolean isFirst;
    String banner_width;
    String banner_height;
    String author_name;
    String name;
    String en_name;
    String author_id;
    int language_01;
    String category;
    int language_02;
    /**
     * Value of "next_page" from the last review-list reply. The scroll listener loads another page
     * only while this is not 0. The initial -2 is not 0, so paging is allowed before any reply has
     * come.
     */
    private int next_page=-2;
    /**
     * True from the moment doPinglunListHttp queues a request until that request's onFinish. The
     * scroll listener checks it so that a second scroll to the end does not queue a duplicate page
     * request.
     */
    private boolean shangla_http_tag=false;
    private ScrollableLayout mScrollableLayout;
    private RecyclerView mRecyclerView;
    String picture_url;
    private ListView mListView;
    private View view;
    String shop_url;
    String download_url;
    String file_hash_MD5;
    String file_size;
    String picture_height;
    String picture_width;
    private GameDetailsHsBean gameDetailsHsBean;
    String support_system;
    String version_update_at;
    String version_intro;
    String version;
    private View rootView;
    String package_name;
    private LinearLayout mXiangqingLl;
    private LinearLayout mPinglunLayout;
    private ImageView gamedetails_pfgs_image;
    private ImageView gamedetails_swsx_image;
    private LinearLayout wanguo_ll;
    private TextView gamedetails_gamepingfen_text;
    private TextView gamedetails_gameppfhouzhui_text;
    private ThirdRecyclerViewAdapter mAdapter1;
    private PingLunAdapter mAdapter2;
    private View mPinglunLine;
    private View mXiangqingLine;
    private LinearLayoutManager mLayoutManager;
    private boolean mFlag = false;
    /**
     * Starts as the details tab's id. A first click on the details tab therefore matches it, and
     * changeAdapter leaves the already shown details adapter alone.
     */
    private int mPreviousId = R.id.gd_xiangqing_ll;
    /**
     * Last visible adapter position. onScrolled updates it and onScrollStateChanged reads it to
     * tell whether the list has reached its final item.
     */
    private int mLastVisPosition;
    private int mLastVisiblePosition;
    public Button down_btn;
    private RelativeLayout gamedetails_pingfen_rr;
    private RelativeLayout gamedetails_back_rr;
    private static Context mContext;
    /**
     * Stays null until parseGameDetails finds a download link whose last path segment contains
     * ".apk". handleBtnState and handleBtnClick both check for null first, so a game without such
     * a link keeps only the reservation behaviour.
     */
    private DownLoadInfo mDownLoadInfo;
    private RatingBar gd_wanguo_ratingbar;
    private ImageView gd_back;
    private TextView gd_wanguo_text;
    private LinearLayout shoucang_ll;
    private TextView gd_shoucang_text;
    private RatingBar gd_showratingbar;
    private TextView gd_usernumber_text;
    private String played;

    private String pinglunTag = "false";
    public final String TAG = GameDetailsActivity3.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_game_details);
        // Registered with the application context and undone in onDestroy with the same context
        // and the same listener object. The two calls must stay paired, or progress callbacks
        // would keep reaching this activity's views after it is gone.
        DownLoadUtils.registerCallBack(getApplicationContext(),mDownLoadListener);
        // One queue with a thread pool size of 3 carries every request of this screen. onDestroy
        // stops it, so replies that are still pending are not delivered to a finished activity.
        requestQueue = NoHttp.newRequestQueue(3);
        supportFragmentManager = getSupportFragmentManager();
        // These containers are created before any request is sent. The listeners write into them
        // directly and PingLunAdapter receives the same list and bean objects, so they must exist
        // before the first reply can arrive.
        gameDetailsPingLunListBean_list = new ArrayList<>();
        gameDetailsHsBean = new GameDetailsHsBean();
        myPinglun = new GameDetailsPingLunListBean();
        Intent intent=getIntent();
        //获取传入的gameid
        game_id = intent.getStringExtra("gameid");
        // stu is only null here on the first call, so one StatusBar instance applies the
        // full-screen setting before the views are bound.
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        //view初始化
        initView();
        //获取用户是否喜欢这个游戏的网络请求
        doGameUserInfo();
        //获取游戏评分的网络请求
        doPingFenInfo();
        //获取游戏详情的网络请求
        doGameDetailsHttp();
        //获取热评的网络请求
        doHotPinglunHttp();
        //获取评论列表的网络请求
        doPinglunListHttp();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onDestroy() {
        // Undoes the two registrations made in onCreate: the download callback is removed and the
        // request queue is stopped.
        super.onDestroy();
        DownLoadUtils.unRegisterCallBack(getApplicationContext(),mDownLoadListener);
        requestQueue.stop();
    }

    /**
     * Collects the "url" of every entry in the detail reply's picture array and opens
     * ShowPhotosOfNetActivity. Tapping hs_image03 calls this with 3, which sends type 2 (the
     * zero-based position) and allpage equal to the picture count. An entry without "url" throws
     * JSONException, and then no activity is started.
     */
    private void doIntentPV(int i) {
    List<String> arrayList = new ArrayList<String>();
        try {
            for(int j=0;j< gameDetailsHsBean.getPicture_jsonArray().length();j++){
                arrayList.add( gameDetailsHsBean.getPicture_jsonArray().getJSONObject(j).getString("url"));
            }
        Intent intent = new Intent(this, ShowPhotosOfNetActivity.class);
        // The callers number the thumbnails from 1, so one is subtracted here to give the viewer a
        // zero-based start index.
        intent.putExtra("type", i - 1);
        intent.putExtra("allpage", gameDetailsHsBean.getPicture_jsonArray().length());
        intent.putStringArrayListExtra("picture_list", (ArrayList<String>) arrayList);
        Log.i("json_Array", "doIntentPV(int i)--------------PICTURE_LIST" + arrayList.toString());
        startActivity(intent);
     } catch (JSONException e) {
        e.printStackTrace();
        }
    }


    /**
     * Builds a new ThirdRecyclerViewAdapter on every call and installs it at once. Both the detail
     * reply and the hot-review reply call this, so whichever arrives later decides which
     * hotPinglunBeanList reference the adapter receives; until the hot reply comes that reference
     * is null.
     */
    private void initAdapter1() {
        mAdapter1 = new ThirdRecyclerViewAdapter(GameDetailsActivity3.this, mDatas, gameDetailsHsBean, mCallBack,hotPinglunBeanList);
        mRecyclerView.setAdapter(mAdapter1);
    }
    /**
     * The first call, made from the rating reply, creates the reviews adapter around the shared
     * review list, starRateBean and myPinglun objects. Later calls only refresh it, because the
     * list and myPinglun are changed in place and the same objects are still referenced.
     */
    private void initAdapter2() {
        if(mAdapter2 == null) {
            mAdapter2 = new PingLunAdapter(gameDetailsPingLunListBean_list, mOnClickListener,starRateBean,this,myPinglun);
        } else {

            mAdapter2.notifyDataSetChanged();
        }
    }
    /**
     * Only finds views and attaches click handlers; it starts no requests. The click handlers rely
     * on the fields bound here, so this must run before any request or user click can use them.
     */
    private void initView() {
        //返回按钮
        gd_back = (ImageView) findViewById(R.id.gd_back);
        gd_back.setOnClickListener(this);
        sc_image = (ImageView) findViewById(R.id.gd_sc_image);
        sc_image.setImageResource(R.mipmap.iv_shoucang_moren);
        sc_text = (TextView) findViewById(R.id.gd_sc_text);
        gamedetails_pingfen_rr = (RelativeLayout) findViewById(R.id.gamedetails_pingfen_rr);
        gamedetails_pfgs_image = (ImageView) findViewById(R.id.gamedetails_pfgs_image);
        gamedetails_swsx_image = (ImageView) findViewById(R.id.gamedetails_swsx_image);
        gamedetails_back_rr = (RelativeLayout)findViewById(R.id.gamedetails_back_rr);
        gamedetails_back_rr.setOnClickListener(this);
        gd_pinglun_count_text= (TextView) findViewById(R.id.gd_pinglun_count_text);
        //未登录时覆盖在用户头像上的图片
        gd_usericon_fugaiimage = (ImageView) findViewById(R.id.gd_usericon_fugaiimage);
        gd_usericon_fugaiimage.setOnClickListener(this);
        //详情评论的变换
        mXiangqingLl = (LinearLayout) findViewById(R.id.gd_xiangqing_ll);
        mXiangqingLl.setOnClickListener(this);
        mPinglunLayout = (LinearLayout) findViewById(R.id.gd_pinglun_ll);
        mPinglunLayout.setOnClickListener(this);
        mPinglunLine = findViewById(R.id.gd_pinglun_line_view);
        mXiangqingLine = findViewById(R.id.gd_xiangqing_line_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.ry);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        //可滚动的外层布局
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        //把RecyclerView设为当前的可滚动容器
        mScrollableLayout.getHelper().setCurrentScrollableContainer(mRecyclerView);
        //下载游戏的按钮，根据包名做相应的逻辑；
        down_btn = (Button)findViewById(R.id.gd_down_btn) ;
        //写评论的按钮
        wpl_ll = (LinearLayout) findViewById(R.id.gd_xpl_ll);
        //收藏或取消收藏的按钮
        fenxiang_ll = (LinearLayout) findViewById(R.id.gd_fenxiang_ll);

        //下载按钮的设置
        down_btn.setOnClickListener(this);
        //写评论的按钮的设置
        wpl_ll.setOnClickListener(this);
        //收藏或取消收藏的按钮的设置
        fenxiang_ll.setOnClickListener(this);
        //播放的部分的设置---标识的部分
        bofang_rr = (RelativeLayout) findViewById(R.id.gamedetails_gameimage_rr);
        bofang_image = (ImageView) findViewById(R.id.gamedetails_gameimage_sign);
        //button 收藏的部分
        shoucang_ll=(LinearLayout) findViewById(R.id.gd_shoucang_ll);
        gd_shoucang_text= (TextView) findViewById(R.id.gd_shoucang_text);
        //玩过的部分
        wanguo_ll = (LinearLayout) findViewById(R.id.gd_wanguo_ll);
        //玩过 的部分的设置
        gd_wanguo_text = (TextView) findViewById(R.id.gd_wanguo_text);
        bofang_rr.setOnClickListener(this);
        bofang_image.setOnClickListener(this);
        shoucang_ll.setOnClickListener(this);
        wanguo_ll.setOnClickListener(this);
        //游戏的图片
        banner_image = (ImageView)findViewById(R.id.gamedetails_gameimage) ;
        //游戏的name
        gamedetails_gamename_text = (TextView) findViewById(R.id.gamedetails_gamename_text);
        //游戏的作者
        gamedetails_gameauthorname_text= (TextView)findViewById(R.id.gamedetails_gameauthorname_text) ;
        //游戏的分类
        gamedetails_gamefenleiname_text = (TextView)findViewById(R.id.gamedetails_gamefenleiname_text) ;
        //游戏的评分的部分
        gamedetails_gamepingfen_text = (TextView) findViewById(R.id.gamedetails_gamepingfen_text);
        gamedetails_gameppfhouzhui_text = (TextView) findViewById(R.id.gamedetails_gameppfhouzhui_text);
        //多少人评分
        gd_usernumber_text = (TextView) findViewById(R.id.gd_usernumber_text);
        //用户icon image，
        gd_usericon_image= (ImageView) findViewById(R.id.gd_usericon_image);
        //用户名
        gd_username_text = (TextView) findViewById(R.id.gd_username_text);
        gd_username_text.setOnClickListener(this);
        //游戏的平均分
        gd_showratingbar = (RatingBar) findViewById(R.id.gd_showratingbar);
        //用户的评分的部分
        gd_wanguo_ratingbar= (RatingBar) findViewById(R.id.gd_wanguo_ratingbar);
    }
    /**
     * item是否可以占满一页的判断
     */
    public boolean isItemFullOfScreen() {
        // Returns false only when all items fit on screen, meaning the first completely visible
        // item is position 0 and the last completely visible one is the final index. Example: 5
        // items with fp=0 and lp=4 gives ds=4, so the result is false and no further page is
        // requested. With lp=3 the result is true.
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter2.getItemCount() - 1;

        Log.d(TAG, "isItmeFullOfScreen:  fp = " + fp + " lp = " + lp + " ds = " + ds);
        boolean flag = !(fp == 0 && lp == ds);
        Log.d(TAG, "isItmeFullOfScreen: flag = " + flag);
        return flag;
    }

    private void loadMore() {
        Log.d(TAG, "loadMore: ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter2.notifyDataSetChanged();
            }
        }, 3000);
    }
    /**
     * Switches the shared RecyclerView between the details adapter and the reviews adapter. It
     * does nothing when the id equals the previous one. It also recolours the two underline views
     * to mark the active tab and records the id for the next comparison.
     */
    public void changeAdapter(int id) {
        if(mPreviousId != id) {
            if (id == R.id.gd_pinglun_ll || id == R.id.gd_frame_xq_morepinglun_tv) {
                mXiangqingLine.setBackgroundResource(R.color.colorWhite);
                mPinglunLine.setBackgroundResource(R.color.colorGameYellow);
                mFlag = true;
                mRecyclerView.setAdapter(mAdapter2);
                // setOnScrollListener keeps a single listener, so each switch to the reviews tab
                // replaces the previous listener instead of adding another one.
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        //判断是否滑动到了最下面，并且显示加载更多的时候
                        if (mLastVisPosition ==  mAdapter2.getItemCount() -1  && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen()&&next_page!=0) {
                            // A footer row is appended and the list scrolls onto it before the
                            // request goes out. The footer is taken away later by the han handler
                            // that onFinish schedules.
                            mAdapter2.addFootView();
                            mRecyclerView.smoothScrollToPosition(mAdapter2.getItemCount() - 1);//滑动到最底部
                            // Skips the request while an earlier page request is still in flight,
                            // but the footer has already been added above.
                            if (!shangla_http_tag) {
                                doPinglunListHttp();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Uses the last visible position, not the last completely visible one, so
                        // the end counts as reached as soon as the final row starts to appear.
                        mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();//获得lastVisibleItem对应的位置
                    }
                });
            } else if (id == R.id.gd_xiangqing_ll) {
                mXiangqingLine.setBackgroundResource(R.color.colorGameYellow);
                mPinglunLine.setBackgroundResource(R.color.colorWhite);
                mFlag = false;
                mRecyclerView.setAdapter(mAdapter1);
            } else if (id == R.id.gd_frame_xq_morepinglun_tv) {
                mXiangqingLine.setBackgroundResource(R.color.colorWhite);
                mPinglunLine.setBackgroundResource(R.color.colorGameYellow);
                mFlag = true;
                mRecyclerView.setAdapter(mAdapter2);
            }
            Log.d(TAG, "changeAdapter: 切换适配器");
        }
        // Recorded even when the id matched, so mPreviousId always holds the most recently
        // requested tab.
        mPreviousId = id;
    }
    private void showGameDetails(){
        // Uses a yellow colour as both placeholder and error image. If banner_url is still null,
        // for example because parseGameDetails stopped early on a missing key, the error image is
        // what appears.
        Glide.with(getBaseContext()).load(banner_url).placeholder( R.color.colorGameYellow).error( R.color.colorGameYellow).into(banner_image);
        gamedetails_gamename_text.setText(name);
        gamedetails_gameauthorname_text.setText(author_name);

    }
    @Override
    public void onClick(View view) {
        //用户登录情况的判断和用户的信息的设置
        isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst",true);
    // isFirst is read from SharedPreferences at every click with true as its default. A true value
    // sends every login-guarded action below to LoginActivity instead.
    switch (view.getId()){
            // The banner area and the play icon both open VplayerActivity. They do so only when
            // the detail reply supplied a non-empty video URL; parseGameDetails also disables both
            // views in that case.
            case R.id.gamedetails_gameimage_rr:
                if ((video_url!=null&&!(video_url.equals("")))) {
                    Intent play_intent = new Intent(this, VplayerActivity.class);
                    play_intent.putExtra("url", video_url);
                    startActivity(play_intent);
                }
            break;
            case R.id.gamedetails_gameimage_sign:
                if (video_url!=null&&!video_url.equals("")) {
                    Intent play_intent = new Intent(this,VplayerActivity.class);
                    play_intent.putExtra("url", video_url);
                    startActivity(play_intent);
                }
            break;
            case R.id.gamedetails_back_rr:
                finish();
            break;
            case R.id.gd_usericon_fugaiimage:
                // The avatar overlay and the user name only lead to the login screen. For a
                // logged-in user these two clicks do nothing.
                if (isFirst) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            break;

            case R.id.gd_username_text:
                if (isFirst) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            break;

            // Opens the same write-comment dialog as the write-comment button, built with this
            // game's id.
            case R.id.gd_wanguo_ll:
                // 先判断用户是否登陆，
                if (isFirst) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //获取评论内容对话盒子，写评论。
                    WriteCommentDialog writeCommentDialog = new WriteCommentDialog(this,game_id);
                    writeCommentDialog.show();
                }
            break;
            case R.id.gd_xiangqing_ll:
                changeAdapter(view.getId());
                // The adapters exist only once the detail and rating replies have come.
                if (mAdapter1 != null) mAdapter1.notifyDataSetChanged();
                if (mAdapter2 != null) mAdapter2.notifyDataSetChanged();
                break;
            case R.id.gd_pinglun_ll:
                changeAdapter(view.getId());
                if (mAdapter1 != null) mAdapter1.notifyDataSetChanged();
                if (mAdapter2 != null) mAdapter2.notifyDataSetChanged();
            break;
            case R.id.gd_back:
                finish();
                break;
            case R.id.gd_xpl_ll:
                // 先判断用户是否登陆，
                if (isFirst) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //获取评论内容对话盒子，写评论。
                    WriteCommentDialog writeCommentDialog = new WriteCommentDialog(this,game_id);
                    writeCommentDialog.show();
                }
                break;
            // favorite holds the string "true" or "false", set by the identity reply and flipped
            // by the favourite and un-favourite replies. Its value decides which of the two
            // requests is sent. The label and icon change only once the server answers with code
            // 200.
            case R.id.gd_fenxiang_ll:
                if (isFirst) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (favorite.equals("true")) {
                        doCancelShouCangHttp();
                    } else {
                        doShouCangHttp();
                    }
                }
                break;

            case R.id.gd_down_btn:

        // android_status 0 or 2 makes the download button send a reservation request, for
        // logged-in users only. Any other status goes to handleBtnClick, which acts on the
        // download state of mDownLoadInfo.
        if (android_status==0||android_status==2) {
            if (isFirst) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                doYuYueHttp();
            }
            Log.i("yuyue", "按钮点击过doYuYueHttp---------------------android_status"+android_status);
        } else{

            Log.i("yuyue", "按钮点击过handleBtnClick---------------------android_status"+android_status);
            handleBtnClick();
        }
        Log.i("yuyue", "按钮点击过---------------------");
            break;
            default:break;
        }
    }
    /**
     * Asks for the current user's own review of this game. It runs only after the rating reply,
     * when the reviews adapter exists, so the reply can refresh it.
     */
    private void doMyPinglunHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/my-review", RequestMethod.GET);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //向网络添加设置
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid","");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key","");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        doRequest.add("game_id",game_id);
        requestQueue.add(GAMEUSERINFO_WHAT, doRequest, onMyResponseListener);

    }

    /**
     * Sent by the download button for android_status 0 or 2. The reply only shows a success or
     * failure toast and does not change the button label.
     */
    private void doYuYueHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/game-reservation", RequestMethod.POST);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //向网络添加设置
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid","");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key","");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        doRequest.add("game_id",game_id);
        requestQueue.add(GAMEUSERINFO_WHAT, doRequest, onYuYueResponseListener);
    }

    private void  handleBtnClick(){
        if (mDownLoadInfo == null) {
            Log.i("yuyue", "mDownLoadInfo---------------------null");
            return;
        } else{
            // The state is worked out from the package name, the saved file path, the status and
            // the game id. The same call appears in handleBtnState, so the label and the click
            // action are always judged in the same way.
            int btnState = HandleBtnEvent.getBtnState(getApplicationContext(), package_name, mDownLoadInfo.filePath, mDownLoadInfo.android_status, mDownLoadInfo.gameId);
            Log.i("yuyue", "mDownLoadInfo---------------------nonull");
            switch (btnState) {
                case HandleBtnEvent.TOOPEN:
                    HandleBtnEvent.startApp(getApplicationContext(), package_name);
                    break;
                case HandleBtnEvent.TOINSTALL:
                    HandleBtnEvent.installApk(getApplicationContext(), mDownLoadInfo.filePath);
                    break;
                case HandleBtnEvent.TODOWNLOAD:
                    // The download is started and its DownLoadInfo is stored through
                    // DownLoadInfoDao. The label is set to "0%" at once, and mDownLoadListener
                    // replaces it as progress callbacks arrive.
                    DownLoadUtils.downLoadFile(getApplicationContext(), mDownLoadInfo);
                    DownLoadInfoDao.getInstance(getApplicationContext()).insert(mDownLoadInfo);
                    down_btn.setText("0%");
                    break;
                case HandleBtnEvent.TOYUYUE:

                    Toast.makeText(getBaseContext(), "预约", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Removes this game from the user's favourites. On code 200 its listener sets favorite back to
     * "false" and restores the default label and icon.
     */
    private void doCancelShouCangHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/de-favorite", RequestMethod.POST);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //向网络添加设置
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid","");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key","");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        doRequest.add("game_id", game_id);
        // Uses the literal 2 as its "what". That is harmless here because the request has its own
        // listener, which does not check the code.
        requestQueue.add(2, doRequest, onCancelSCResponseListener);
    }
    /**
     * Adds this game to the user's favourites. Its listener sets favorite to "true" and shows the
     * selected icon only when the reply code is 200.
     */
    private void doShouCangHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/favorite", RequestMethod.POST);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //向网络添加设置
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid","");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key","");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        doRequest.add("game_id", game_id);
        requestQueue.add(SHOUCANG_WHAT, doRequest, onShouCangResponseListener);
    }
    /**
     * Asks for the user's avatar, favourite flag and played flag for this game. It is sent with
     * the stored credentials even when no one is logged in.
     */
    private void doGameUserInfo() {
        Request<JSONObject> doGameUserInfoRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/game-identity", RequestMethod.GET);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doGameUserInfoRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doGameUserInfoRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时
        doGameUserInfoRequest.setConnectTimeout(10000);
        doGameUserInfoRequest.setReadTimeout(10000);
        //向网络添加设置
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid","");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key","");
        doGameUserInfoRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doGameUserInfoRequest.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        doGameUserInfoRequest.add("game_id",game_id);
        requestQueue.add(GAMEUSERINFO_WHAT, doGameUserInfoRequest, onGameUserInfoResponseListener);
    }
    /**
     * Asks for the game's rating. This is the only request sent without user credentials besides
     * the detail request, and its reply starts the chain that creates the reviews adapter and then
     * requests the user's own review.
     */
    private void doPingFenInfo() {
        Request<JSONObject> doPingFenInfoRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/game-rate", RequestMethod.GET);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doPingFenInfoRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doPingFenInfoRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时
        doPingFenInfoRequest.setConnectTimeout(10000);
        doPingFenInfoRequest.setReadTimeout(10000);
        //向网络添加设置
        doPingFenInfoRequest.add("game_id",game_id);
        // The reply to this request builds mAdapter2. Every later use of mAdapter2 in the paging
        // code depends on that reply having arrived first.
        requestQueue.add(PINGFENINFO_WHAT, doPingFenInfoRequest, onPingFenInfoResponseListener);
    }
    /**
     * Requests the page after the last one received. The first call from onCreate has page 0, so
     * it asks for page 1 and skips the footer; this matters because mAdapter2 does not exist yet
     * at that point. Later calls with page=1 add a footer and ask for page 2.
     */
    private void doPinglunListHttp() {
        // Set before anything else so the scroll listener cannot queue a second request for the
        // same page. onFinish clears it again, whether the request succeeded or failed.
        shangla_http_tag = true;
        if(page!=0) {
            mAdapter2.addFootView();
        }
            // tag_pag is the page being requested. page only advances to it when a reply succeeds,
            // so after a failed request the same page is asked for again.
            tag_pag = page+1;
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/review-list", RequestMethod.GET);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //add 设置
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid","");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key","");
        doRequest.add("game_id",game_id);
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        doRequest.add("page",tag_pag);

        //访问网络
        requestQueue.add(PINGLUNLIST_WHAT, doRequest, onPinglunListResponseListener);
    }

    /**
     * Asks for the full game record by id. On code 200 its listener parses it, shows the banner,
     * name and author, and rebuilds the details adapter.
     */
    private void doGameDetailsHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/game-detail", RequestMethod.GET);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

        //设置超时
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //add 设置
        doRequest.add("id", game_id);
        // GAME_WHAT is used by this request alone.
        requestQueue.add(GAME_WHAT, doRequest, onGameDetailsResponseListener);
    }

    /**
     * Asks for the game's hot reviews with the user's credentials. Whatever the reply code, its
     * listener rebuilds the details adapter.
     */
    private void doHotPinglunHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.appserver.example/v1/review-hot", RequestMethod.GET);
        //设置Https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

        //设置超时
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //add 设置
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid","");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key","");
        doRequest.add("game_id", game_id);
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key",EncryptionUtils.doEncryption(auth_key));
        requestQueue.add(HOT_WHAT, doRequest, onHotPingLunResponseListener);
    }
    /**
     * Reads the detail reply into fields, gameDetailsHsBean and possibly mDownLoadInfo, updating
     * some views on the way. Each getString, getJSONObject and getJSONArray throws on a missing
     * key, and the single catch then skips every step after it. A reply without "banner", for
     * example, also leaves the download button without a DownLoadInfo.
     */
    private void parseGameDetails(JSONObject jsonObject){
        try {
           // Everything below is read from the "data" object of the reply.
           JSONObject data_jsonObject = jsonObject.getJSONObject("data");
            JSONObject icon = data_jsonObject.getJSONObject("icon");
            icon_url = icon.getString("url");
            Log.i("zyy", "------------------------------1");
            name = data_jsonObject.getString("name");
            Log.i("zyy", "------------------------------2");
            en_name = data_jsonObject.getString("en_name");
            Log.i("zyy", "------------------------------3");
            author_id = data_jsonObject.getString("author_id");
            Log.i("zyy", "------------------------------4");
            author_name = data_jsonObject.getString("author_name");
            Log.i("zyy", "------------------------------5");
            category_jsonArray = data_jsonObject.getJSONArray("category");
            // Joins the category names with "/" in the order received. A reply with categories "A"
            // and "B" shows "A/B" in the category view and stores the same text in category for
            // the download record.
            if (category_jsonArray.length() != 0&&category_jsonArray!=null) {
                String str = null;
                for(int i=0;i<category_jsonArray.length();i++){
                    JSONObject category_jsonObject = category_jsonArray.getJSONObject(i);
                    String category_id = category_jsonObject.getString("category_id");
                    String category_name = category_jsonObject.getString("category_name");
                    if (i==0) {
                        str = category_name;
                    } else {
                        str = str+"/"+category_name;
                    }
                }
                if (str !=null) {
                gamedetails_gamefenleiname_text.setText(str);
                    category=str;
                }
                Log.i("zyy", "------------------------------6");
            }
            JSONArray tag_jsonArray = data_jsonObject.getJSONArray("tag");
            if (tag_jsonArray.length() != 0&&tag_jsonArray!=null) {
                // tag_id and tag_name are overwritten on every pass, so after the loop they hold
                // the last tag of the array.
                for(int i=0;i<tag_jsonArray.length();i++){
                    Log.i("zyy", "------------------------------7");
                    JSONObject tag_jsonObject = tag_jsonArray.getJSONObject(i);
                    Log.i("zyy", "------------------------------8");
                    tag_id = tag_jsonObject.getString("tag_id");
                    Log.i("zyy", "------------------------------9");
                    tag_name = tag_jsonObject.getString("tag_name");
                    Log.i("zyy", "------------------------------10");
                }
            }
                // Only intro, size, support system, version and update time are copied into
                // gameDetailsHsBean for the details adapter; the other strings stay in activity
                // fields.
                intro = data_jsonObject.getString("intro");
                Log.i("zyy", "------------------------------11");
                gameDetailsHsBean.setIntro(intro);
                //控制介绍中的隐藏和图片变的现象
                gameDetailsHsBean.setIsShade("true");
                author_intro = data_jsonObject.getString("author_intro");
                Log.i("zyy", "------------------------------12");
                editor_intro = data_jsonObject.getString("editor_intro");
                Log.i("zyy", "------------------------------13");
                JSONObject video_jsonObject = data_jsonObject.getJSONObject("video");
                Log.i("zyy", "------------------------------14");
                video_url = video_jsonObject.getString("url");
                Log.i("zyy", "------------------------------15");
            // An empty or missing video URL hides the play icon and makes both the icon and the
            // banner area not clickable. This matches the check in onClick, which also requires a
            // non-empty URL before playing.
            if (video_url!=null&&!video_url.equals("")) {
                bofang_image.setVisibility(View.VISIBLE);
                bofang_image.setClickable(true);
                bofang_rr.setClickable(true);
            } else {
                bofang_image.setVisibility(View.GONE);
                bofang_image.setClickable(false);
                bofang_rr.setClickable(false);
            }
                JSONObject banner_jsonObject = data_jsonObject.getJSONObject("banner");
                Log.i("zyy", "------------------------------16");
                banner_url = banner_jsonObject.getString("url");
                Log.i("zyy", "------------------------------17");
                showToast("走到这里");
                banner_width = banner_jsonObject.getString("width");
                Log.i("zyy", "------------------------------18");
                banner_height = banner_jsonObject.getString("height");
                Log.i("zyy", "------------------------------19");
                // The whole picture array is stored in gameDetailsHsBean, and doIntentPV later
                // reads every URL from there. The loop below keeps only the last picture's url,
                // width and height in fields.
                JSONArray picture_jsonArray = data_jsonObject.getJSONArray("picture");
                gameDetailsHsBean.setPicture_jsonArray(picture_jsonArray);
                //对照片数据进行设置
                showToast("没东西````````````````````````````");
            if (picture_jsonArray!=null&&picture_jsonArray.length() != 0) {
                for(int i=0; i < picture_jsonArray.length(); i++){
                    showToast(i+"");
                    JSONObject picture_jsonObject = picture_jsonArray.getJSONObject(i);
                    Log.i("zyy", "------------------------------21");
                    picture_url = picture_jsonObject.getString("url");
                    Log.i("zyy", "------------------------------22");
                    picture_width = picture_jsonObject.getString("width");
                    Log.i("zyy", "------------------------------23");
                    picture_height = picture_jsonObject.getString("height");
                    Log.i("zyy", "------------------------------24");
                }
            } else {
                showToast("没东西");
            }
            Log.i("zyy", "------------------------------20");
            // The detail reply and the rating reply both write android_status. Whichever of the
            // two arrives later sets the value that the download button uses.
            android_status = data_jsonObject.getInt("android_status");
            Log.i("android_status", "------------------------------android_status" + android_status);
            JSONObject android_info_jsonObject = data_jsonObject.getJSONObject("android_info");
            Log.i("zyy", "------------------------------25");
            download_url = android_info_jsonObject.getString("download_url");
            Log.i("zyy", "------------------------------26");
            shop_url = android_info_jsonObject.getString("shop_url");
            Log.i("zyy", "------------------------------27");
            package_name = android_info_jsonObject.getString("package_name");
            Log.i("zyy", "------------------------------28");
            file_size = android_info_jsonObject.getString("file_size");
            gameDetailsHsBean.setSize(file_size);
            Log.i("zyy", "------------------------------29");
            file_hash_MD5 = android_info_jsonObject.getString("file_hash");
            Log.i("zyy", "------------------------------30");
            support_system = android_info_jsonObject.getString("support_system");
           gameDetailsHsBean.setQianrong(support_system);
            Log.i("zyy", "------------------------------31");
            version = android_info_jsonObject.getString("version");
             gameDetailsHsBean.setBanben(version);
            Log.i("zyy", "------------------------------32");
            version_update_at = android_info_jsonObject.getString("version_update_at");
             gameDetailsHsBean.setRiqi(version_update_at);
            Log.i("zyy", "------------------------------33");
            version_intro = android_info_jsonObject.getString("version_intro");
            Log.i("zyy", "------------------------------34");

            // The file name is the text after the last "/" of the download URL. For a URL ending
            // in "/files/game.apk" it is "game.apk", which contains ".apk", so a DownLoadInfo is
            // built. A URL ending in "/" gives an empty last segment, and no DownLoadInfo is
            // built.
            String[] split = download_url.split("/");
            String fileName = split[split.length - 1];
            if (fileName.contains(".apk")) {
                mDownLoadInfo = new DownLoadInfo(fileName);
                mDownLoadInfo.downLoadUrl = download_url;
                Log.d(TAG, "doSome: "+ download_url);
                mDownLoadInfo.fileCount = file_size;
                mDownLoadInfo.gameName = name;
                mDownLoadInfo.gameVersionCode = version;
                mDownLoadInfo.packageName = package_name;
                // game_id must be numeric here. A non-numeric id throws NumberFormatException,
                // which the JSONException handler below does not catch.
                mDownLoadInfo.gameId = Integer.valueOf(game_id);
                if (icon_url!=null) {
                    mDownLoadInfo.gameIconUrl =icon_url;
                }
                mDownLoadInfo.android_status = android_status;
                mDownLoadInfo.category = category;
                Log.d(TAG, "doSome: intro "+category);
                // Runs right after mDownLoadInfo is filled, so the button shows its real state as
                // soon as the details arrive rather than waiting for the next onResume.
                handleBtnState();
            }
            // A missing "language" array still throws here, but by this point every earlier value
            // has already been stored.
            JSONArray language_jsonArray = data_jsonObject.getJSONArray("language");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets the download button's label and clickability from the current download state. It is
     * called from onResume, from parseGameDetails and from the download callbacks.
     */
    private void handleBtnState() {
        // Without a DownLoadInfo only android_status 0 or 1 changes the button, to "预约". The field
        // defaults to 0, so an onResume that runs before any reply also shows "预约".
        if(mDownLoadInfo == null) {
            if(android_status ==0||android_status == 1){
                down_btn.setText("预约");
                down_btn.setClickable(true);
            }
            return;
        }
        // The same inputs as in handleBtnClick, so the label always matches the action a click
        // would take.
        int btnState = HandleBtnEvent.getBtnState(getApplicationContext(), package_name, mDownLoadInfo.filePath,mDownLoadInfo.android_status,mDownLoadInfo.gameId);
        String str = "";
        Log.i("HandleBtnEvent", "HandleBtnEvent--------------btnState" );
        switch (btnState) {
            case HandleBtnEvent.TOOPEN:
                str="打开";
                down_btn.setClickable(true);
                Log.i("HandleBtnEvent", "HandleBtnEvent--------------打开" );
                break;
            case HandleBtnEvent.TOINSTALL:
                str="安装";
                down_btn.setClickable(true);
                Log.i("HandleBtnEvent", "HandleBtnEvent--------------安装" );
                break;
            case HandleBtnEvent.TODOWNLOAD:
                str="下载";
                down_btn.setClickable(true);
                Log.i("HandleBtnEvent", "HandleBtnEvent--------------下载" );
                break;
            case HandleBtnEvent.TOYUYUE:
                str="预约";
                down_btn.setClickable(true);
                Log.i("HandleBtnEvent", "HandleBtnEvent--------------预约" );
                break;
            // During a download the button is not clickable and shows the stored progress, for
            // example "37%" when getLoadingProgress returns 37. A state not listed here leaves str
            // empty and clears the label.
            case HandleBtnEvent.DOWNLOADING:
                down_btn.setClickable(false);
                str= HandleBtnEvent.getLoadingProgress(getApplicationContext(),mDownLoadInfo.gameId) + "%";
                break;
            default:break;
        }
        Log.d("down_btn", "handleBtnState: btnstate " + btnState + str);
        down_btn.setText(str);
    }
    /**
     * 网络请求结果的处理
     *OnResponseListener 是网络返回的请求结果的处理；
     */
    private OnResponseListener<JSONObject> onMyResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                // Handles the reply to the own-review request. Only a code-200 reply with
                // "reviewed" equal to "true" changes anything: it copies the review fields into
                // myPinglun and refreshes the reviews adapter.
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                Log.i("myPinglun", "onSucceed----------------------------   if (reviewed.equals(\"true\"))");
                Log.i("myPinglun", "response.get()----------------------------response.get()" + response.get());

                if (code == 200) {
                    Log.i("myPinglun", "onSucceed----------------------------onSucceed");
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String reviewed = data_jsonObject.getString("reviewed");
                    if (reviewed.equals("true")) {
                        Log.i("myPinglun", "onSucceed----------------------------   if (reviewed.equals(\"true\"))");
                        JSONObject jsonObject1 = data_jsonObject.getJSONObject("review_detail");

                        String review_id = jsonObject1.getString("review_id");
                        // myPinglun is the single object created in onCreate and handed to
                        // PingLunAdapter. Its fields are changed in place, so the adapter's
                        // reference sees the new values after notifyDataSetChanged.
                        myPinglun.setReview_id(review_id);
                        String uid = jsonObject1.getString("uid");
                        myPinglun.setUid(uid);
                        String nickname = jsonObject1.getString("nickname");
                        myPinglun.setNickname(nickname);
                        String user_avatar = jsonObject1.getString("user_avatar");
                        myPinglun.setUser_avatar(user_avatar);
                        String updated_at = jsonObject1.getString("updated_at");
                        myPinglun.setUpdated_at(updated_at);
                        String rate = jsonObject1.getString("rate");
                        myPinglun.setRate(rate);
                        String like_count = jsonObject1.getString("like_count");
                        myPinglun.setLike_count(like_count);
                        String comment_count = jsonObject1.getString("comment_count");
                        myPinglun.setComment_count(comment_count);
                        String liked = jsonObject1.getString("liked");
                        myPinglun.setLiked(liked);
                        String mine = jsonObject1.getString("mine");
                        myPinglun.setMine(mine);
                        String content = jsonObject1.getString("content");
                        myPinglun.setContent(content);
                        JSONArray comments = jsonObject1.getJSONArray("comments");
                        myPinglun.setComments(comments);
                        String comments_count = jsonObject1.getString("comments_count");
                        Log.i("zyy", "------------------------------我的评论请求成功，解析成功");
                        if (mAdapter2!=null) {
                            mAdapter2.notifyDataSetChanged();

                        }
                    }
                } else {
                    Log.i("myPinglun", "response.get()----------------------------response.get()"+ code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }

        @Override
        public void onFinish(int what) {
        }
    };

    private OnResponseListener<JSONObject> onYuYueResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("yuyue", "response.get()" + response.get());
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                // Only the numeric code decides between the success and failure toast. The message
                // text from the server is read but not shown.
                if (code == 200) {
                    Toast.makeText(getBaseContext(), "预约成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "预约失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Log.i("yuyue", "onFailed-----------------------"+response.get());

        }

        @Override
        public void onFinish(int what) {
            Log.i("yuyue", "onFinish-----------------------");

        }
    };
    //通过网络获取的数据源，而非本地的数据库
    private List<GameDetailsPingLunListBean> gameDetailsPingLunListBean_list;
    /**
     * Read from the "gameid" Intent extra in onCreate and sent with every request. It is also
     * compared with the gameId in download progress callbacks, so only progress for this game
     * redraws the button.
     */
    private String game_id;
    private StarRateBean starRateBean;
    private List<HotPinglunBean> hotPinglunBeanList;
    private HotPinglunBean hotPinglunBean;
    /**
     * Created once in onCreate and then only changed in place, because PingLunAdapter holds this
     * reference from its construction.
     */
    private GameDetailsPingLunListBean myPinglun;
    private OnResponseListener<JSONObject> onCancelSCResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("zyy", "response.get()---what "+what + String.valueOf(response.get()));
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                // Only a code-200 reply changes the favourite state. Any other code leaves
                // favorite, the label and the icon as they were.
                if (code == 200) {

                    favorite = "false";
                    sc_text.setText("收藏");
                    sc_image.setImageResource(R.mipmap.iv_shoucang_moren);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
        @Override
        public void onFinish(int what) {
        }
    };
    private OnResponseListener<JSONObject> onShouCangResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("zyy", "response.get()---what "+what + String.valueOf(response.get()));
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                // On code 200 favorite becomes "true", which makes the next click on the favourite
                // button send the un-favourite request.
                if (code == 200) {
                    favorite = "true";
                    sc_text.setText("已收藏");
                    sc_image.setImageResource(R.mipmap.iv_shoucang_xuanzhong);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
        @Override
        public void onFinish(int what) {
        }
    };
    //是否已收藏
    private String favorite="false";
    private ImageView gd_usericon_image;
    private ImageView gd_usericon_fugaiimage;
    private TextView gd_username_text;
    private int colorGameOrange = Color.parseColor("#ff8400");
    private TextView sc_text;
    private ImageView sc_image;
    private TextView gd_pinglun_count_text;
    private OnResponseListener<JSONObject> onGameUserInfoResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }
        // Loads the user's avatar into gd_usericon_image with a default avatar for loading and
        // errors. It also stores the server's favorite and played strings, which from then on
        // drive the favourite toggle.
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("hhhhhhhhhhhhhhhhhhhhhhh", "response.get()---123 "+what + String.valueOf(response.get()));
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String uid = data_jsonObject.getString("uid");
                    String avatar = data_jsonObject.getString("avatar");
                    String nickname = data_jsonObject.getString("nickname");
                    String user_rate = data_jsonObject.getString("rate");
                    Glide.with(getBaseContext()).load(avatar).placeholder(R.mipmap.moren_weitouxiang).error(R.mipmap.moren_weitouxiang).into(gd_usericon_image);
                    // favorite is replaced by the server value here. The toggle in onClick
                    // compares it with "true", so any other value sends the favourite request.
                    favorite = data_jsonObject.getString("favorite");
                    played = data_jsonObject.getString("played");
                    if (favorite.equals("true")) {
                        sc_text.setText("已收藏");
                        sc_image.setImageResource(R.mipmap.iv_shoucang_xuanzhong);
                    } else {
                        gd_shoucang_text.setText("收藏");
                        sc_image.setImageResource(R.mipmap.iv_shoucang_moren);
                    }
                } else {
                    showToast(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
        @Override
        public void onFinish(int what) {
        }
    };
    private OnResponseListener<JSONObject> onPingFenInfoResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }
        // Builds a new StarRateBean, chooses which rating view to show, and fills the score text
        // and star bar. After the code check it always calls initAdapter2 and doMyPinglunHttp, so
        // the reviews adapter exists before the own-review reply comes back.
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("hhhhhhhhhhhhhhhhhhhhhhh", "response.get()---rrr "+what + response.get());
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    starRateBean = new StarRateBean();
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String rate = data_jsonObject.getString("rate");
                    String rate_count = data_jsonObject.getString("rate_count");
                    int rateCount = Integer.parseInt(rate_count);
                    starRateBean.setRate_count(rate_count);
                    // android_status from this reply also replaces the value set by the detail
                    // reply, if that one arrived earlier.
                    android_status = data_jsonObject.getInt("android_status");
                    starRateBean.setAndroid_status(android_status);
                    // Status 0 or 2 shows only the swsx image. Otherwise 10 ratings or fewer show
                    // only the pfgs image, and more than 10 show the full rating block. For
                    // example, rate_count "10" shows the pfgs image and "11" shows the rating
                    // block.
                    if (android_status == 0 ||android_status==2) {
                        gamedetails_swsx_image.setVisibility(View.VISIBLE);
                        gamedetails_pfgs_image.setVisibility(View.GONE);
                        gamedetails_pingfen_rr.setVisibility(View.GONE);
                    } else{
                        // rateCount comes from Integer.parseInt, so a rate_count that is not a
                        // whole number throws NumberFormatException, which the JSONException
                        // handler below does not catch.
                        if (rateCount<=10){
                            gamedetails_swsx_image.setVisibility(View.GONE);
                            gamedetails_pfgs_image.setVisibility(View.VISIBLE);
                            gamedetails_pingfen_rr.setVisibility(View.GONE);
                        } else {
                            gamedetails_swsx_image.setVisibility(View.GONE);
                            gamedetails_pfgs_image.setVisibility(View.GONE);
                            gamedetails_pingfen_rr.setVisibility(View.VISIBLE);
                        }
                    }
                    JSONObject rate_detail_jsonObject = data_jsonObject.getJSONObject("rate_detail");
                    String star1 = rate_detail_jsonObject.getString("star1");
                    String star2 = rate_detail_jsonObject.getString("star2");
                    String star3 = rate_detail_jsonObject.getString("star3");
                    String star4 = rate_detail_jsonObject.getString("star4");
                    String star5 = rate_detail_jsonObject.getString("star5");

                    JSONArray better_than_list = data_jsonObject.getJSONArray("better_than_list");
                    starRateBean.setRate(rate);
                    starRateBean.setRate_count(rate_count);
                    starRateBean.setStar1(star1);
                    starRateBean.setStar2(star2);
                    starRateBean.setStar3(star3);
                    starRateBean.setStar4(star4);
                    starRateBean.setStar5(star5);
                    starRateBean.setBetter_than_list(better_than_list);
                    // ".0" goes after the rate, so a whole number ("8") still has a part after its dot.
                    String[] pingfen_array = (rate + ".0").split("\\.");

                    // The rate is split into a whole part and a decimal part. "8.5" becomes
                    // "8.5.0", split into "8", "5" and "0", so the views show "8" and ".5". "8"
                    // becomes "8.0", which shows "8" and ".0".
                    gamedetails_gamepingfen_text.setText(pingfen_array[0]);
                    gamedetails_gameppfhouzhui_text.setText("."+pingfen_array[1]);
                    Log.i("zyy", "   pingLunStarHolser.pingfen_text02.setText(pingfen_array[1]);"+pingfen_array[1]);
                     // The star bar receives half of the rate, so a rate of "8.5" gives 4.25
                     // stars.
                     gd_showratingbar.setRating(Float.parseFloat(rate)/2);
                     gd_usernumber_text.setText(rate_count+"人");

                    if (better_than_list.length() != 0&&better_than_list!=null) {
                        for(int i=0;i<better_than_list.length();i++){
                            JSONObject jsonObject1 = better_than_list.getJSONObject(i);
                            String category_id = jsonObject1.getString("category_id");
                            String category_name = jsonObject1.getString("category_name");
                            String percentage = jsonObject1.getString("percentage");
                        }
                    }
                    Log.i("zyy", "评星的刷新适配器");
                } else {
                    showToast(message);
                }
                // Runs for any code, but only when no JSONException was thrown above. A rating
                // reply with a missing key therefore leaves mAdapter2 null and skips the
                // own-review request.
                initAdapter2();
                doMyPinglunHttp();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
        @Override
        public void onFinish(int what) {
        }
    };
    /**
     * Receives the message that onFinish of the review-list request sends 1 second later. It
     * removes the footer row and refreshes the list, and does nothing while mAdapter2 is still
     * null.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAdapter2!=null) {
                mAdapter2.removeFootView();
                mAdapter2.notifyDataSetChanged();
            }
        }
    };
    /**
     * Number of the last review page that came back successfully. It is 0 until the first reply,
     * and doPinglunListHttp and the list listener use that 0 to skip footer handling on the first
     * load.
     */
    private int page=0;
    /**
     * The page number of the request in flight, always page + 1 at the time of sending.
     */
    private int tag_pag;
    private OnResponseListener<JSONObject> onPinglunListResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // On the first reply page is still 0, so no footer removal is attempted. Later replies
            // remove the footer added by doPinglunListHttp.
            if (page!=0) {
            mAdapter2.removeFootView();
            }
                // A page-1 reply replaces the list instead of appending to it, so reloading from
                // the start cannot duplicate reviews.
                if (tag_pag == 1) {
                    gameDetailsPingLunListBean_list.clear();
                }
                // page advances before the JSON is read, so a page whose reply is malformed still
                // counts as received.
                page = tag_pag;
            Log.i("hhhhhhhhhhhhhhhhhhhhhhh", "response.get()---what "+what + response.get());
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    // A next_page of 0 stops the scroll listener from asking for more pages.
                    next_page = data_jsonObject.getInt("next_page");
                    if (data_jsonObject!=null) {
                    String review_count = data_jsonObject.getString("review_count");
                        gd_pinglun_count_text.setText("评价(" + review_count + ")");
                    JSONArray review_listJsonArray = data_jsonObject.getJSONArray("review_list");
                    if (review_listJsonArray!=null) {
                    if (review_listJsonArray.length() > 0) {
                        for (int i = 0; i < review_listJsonArray.length(); i++) {
                            // pinglunTag becomes "true" as soon as one review is read. An empty
                            // array leaves it as it was, a missing array sets "false", and a
                            // code-400 reply sets "false".
                            pinglunTag = "true";
                            GameDetailsPingLunListBean gameDetailsPingLunListBean = new GameDetailsPingLunListBean();

                            JSONObject review_JsonObject = review_listJsonArray.getJSONObject(i);

                            String review_id = review_JsonObject.getString("review_id");

                            gameDetailsPingLunListBean.setReview_id(review_id);

                            String uid = review_JsonObject.getString("uid");

                            gameDetailsPingLunListBean.setUid(uid);

                            String nickname = review_JsonObject.getString("nickname");

                            gameDetailsPingLunListBean.setNickname(nickname);

                            String user_avatar = review_JsonObject.getString("user_avatar");

                            gameDetailsPingLunListBean.setUser_avatar(user_avatar);

                            String updated_at = review_JsonObject.getString("updated_at");

                            gameDetailsPingLunListBean.setUpdated_at(updated_at);

                            String rate = review_JsonObject.getString("rate");

                            gameDetailsPingLunListBean.setRate(rate);

                            String like_count = review_JsonObject.getString("like_count");

                            gameDetailsPingLunListBean.setLike_count(like_count);

                            String comment_count = review_JsonObject.getString("comment_count");

                            gameDetailsPingLunListBean.setComment_count(comment_count);

                            String liked = review_JsonObject.getString("liked");

                            gameDetailsPingLunListBean.setLiked(liked);

                            String mine = review_JsonObject.getString("mine");

                            gameDetailsPingLunListBean.setMine(mine);

                            String content = review_JsonObject.getString("content");

                            gameDetailsPingLunListBean.setContent(content);

                            JSONArray comments = review_JsonObject.getJSONArray("comments");

                            gameDetailsPingLunListBean.setComments(comments);

                            String comments_count = review_JsonObject.getString("comments_count");

                            gameDetailsPingLunListBean.setComments_count(comments_count);
                            // Each review is appended to the list that PingLunAdapter shares. The
                            // details adapter is refreshed below, while the reviews adapter is
                            // refreshed later by the han handler.
                            gameDetailsPingLunListBean_list.add(gameDetailsPingLunListBean);
                        }
                        if (mAdapter1 !=null) {
                            mAdapter1.notifyDataSetChanged();
                        }
                    }} else {
                        pinglunTag = "false";
                        if (mAdapter1 !=null) {
                            mAdapter1.notifyDataSetChanged();
                        }

                    }
                    }
                } else if (code==400) {
                    pinglunTag = "false";
                }
            } catch (JSONException e) {
                    e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Exception exception = response.getException();
            // Shows the offline toast only for a NetworkError on a page after the first.
            // kaiguan_tag stays false in this class, so a failed first page shows no toast.
            if (exception instanceof NetworkError&&(tag_pag!=1||kaiguan_tag)) {
                Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onFinish(int what) {
            // 延迟移除加载更多的条目
            han.sendEmptyMessageDelayed(1, 1000);
            // Cleared after the footer removal has been scheduled, so the next scroll to the end
            // may queue another page.
            shangla_http_tag = false;
        }
    };
    private boolean kaiguan_tag=false;
    private OnResponseListener<JSONObject> onGameDetailsResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("zyy", "response.get()---" +String.valueOf(response.get()));
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    // Parsing comes first because showGameDetails and initAdapter1 read the fields
                    // and gameDetailsHsBean that it fills.
                    parseGameDetails(jsonObject);
                    showGameDetails();
                    initAdapter1();
                    showToast(message);
                } else {
                    showToast(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }   @Override
        public void onFinish(int what) {
        }
    };
    private OnResponseListener<JSONObject> onHotPingLunResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("zyy", "response.get()---" +String.valueOf(response.get()));
            try {
                final JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    JSONArray data_jsonArray = jsonObject.getJSONArray("data");
                    if (data_jsonArray!=null) {
                        // A new list is built on every successful reply. Only the adapter that
                        // initAdapter1 creates afterwards receives it.
                        hotPinglunBeanList = new ArrayList<>();
                        for (int i=0;i<data_jsonArray.length();i++) {
                            hotPinglunBean = new HotPinglunBean();
                            JSONObject data_jsonObject = data_jsonArray.getJSONObject(i);
                            String review_id = data_jsonObject.getString("review_id");
                            hotPinglunBean.setReview_id(review_id);
                            String uid = data_jsonObject.getString("uid");
                            hotPinglunBean.setUid(uid);
                            String nickname = data_jsonObject.getString("nickname");
                            hotPinglunBean.setNickname(nickname);
                            String user_avatar = data_jsonObject.getString("user_avatar");
                            hotPinglunBean.setUser_avatar(user_avatar);
                            String updated_at = data_jsonObject.getString("updated_at");
                            hotPinglunBean.setUpdated_at(updated_at);
                            String rate = data_jsonObject.getString("rate");
                            hotPinglunBean.setRate(rate);
                            String like_count = data_jsonObject.getString("like_count");
                            hotPinglunBean.setLike_count(like_count);
                            String comment_count = data_jsonObject.getString("comment_count");
                            hotPinglunBean.setComment_count(comment_count);
                            String liked = data_jsonObject.getString("liked");
                            hotPinglunBean.setLiked(liked);
                            String mine = data_jsonObject.getString("mine");
                            hotPinglunBean.setMine(mine);
                            String content = data_jsonObject.getString("content");
                            hotPinglunBean.setContent(content);
                            hotPinglunBeanList.add(hotPinglunBean);
                        }
                    }
                    // Called in both code branches, so a failed hot-review reply still installs a
                    // details adapter, in that case with the list from any earlier reply.
                    initAdapter1();
                    showToast(message);
                } else {
                    initAdapter1();
                    showToast(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
        }
        @Override
        public void onFinish(int what) {
        }
    };
    private PingLunAdapter.AdapterOnClickListener mOnClickListener = new PingLunAdapter.AdapterOnClickListener() {
        @Override
        public void onClick(View v, Object o) {
            // A click carrying a review bean leads to the login screen, or opens
            // ReplyCommentActivity with this game's id and the reviewer's uid. The button switch
            // below runs after this as well, so one click can trigger both.
            if(o instanceof GameDetailsPingLunListBean){
                GameDetailsPingLunListBean bean = (GameDetailsPingLunListBean) o;
                isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst",true);
                 if (isFirst) {
                     Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                     startActivity(intent);
                 } else {
                     String uid = bean.getUid();
                     Intent intent = new Intent(GameDetailsActivity3.this, ReplyCommentActivity.class);
                     Bundle bundle = new Bundle();
                     bundle.putString("gameid",game_id);
                     bundle.putString("uid",uid);
                     intent.putExtras(bundle);
                     startActivity(intent);
                 }
            }
            // pinglun_no_btn opens the write-comment dialog for logged-in users. It uses the
            // static mContext set in onCreate as the dialog's context.
            switch (v.getId()){
                case R.id.pinglun_no_btn:
                    // 先判断用户是否登陆，
                    Log.i("pinglun_no_btn","pinglun_no_btn"+"---------------");
                    isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst",true);
                    if (isFirst) {
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        //获取评论内容对话盒子，写评论。
                        WriteCommentDialog writeCommentDialog = new WriteCommentDialog(mContext,game_id);
                        writeCommentDialog.show();
                    }
                    break;
                default:break;
            }
        }
    };

    private int color01 = Color.parseColor("#333333");
    /**
     * 热评的适配器的接口
     */
    private ThirdRecyclerViewAdapter.AdapterCallBack mCallBack = new ThirdRecyclerViewAdapter.AdapterCallBack() {
        @Override
        public void onClick(View view, Object o) {
            // Each object starts as an empty default and is replaced only when o has that type. A
            // click on a hot review therefore reads its uid from the real bean, and any other
            // click reads from an empty one.
            HotPinglunBean object = new HotPinglunBean();
            if (o instanceof HotPinglunBean) {
                object = (HotPinglunBean) o;

            }
            GameDetailsHsBean object1 = new GameDetailsHsBean();
            if (o instanceof GameDetailsHsBean) {
                object1 = (GameDetailsHsBean) o;
            }
            HorizontalScrollView object2 = new HorizontalScrollView(getApplication());
            if (o instanceof HorizontalScrollView) {
                object2 = (HorizontalScrollView) o;
            }
            //只有当item中使用了horizontalScrollView的时候，用view.getId 得不到参数，需要点击事件的时候。在another中处理.
         switch (view.getId()){
                case R.id.gd_frame_xq_hscrollview:
                    Toast.makeText(getApplication(),"点击效果",Toast.LENGTH_SHORT).show();
                    break;
                // Each of the 20 thumbnail ids passes its own number, and doIntentPV turns that
                // number into the viewer's zero-based start index.
                case R.id.hs_image01:
                    doIntentPV(1);
                    break;
                case R.id.hs_image02:
                    doIntentPV(2);
                    break;
                case R.id.hs_image03:
                    doIntentPV(3);
                    break;
                case R.id.hs_image04:
                    doIntentPV(4);
                    break;
                case R.id.hs_image05:
                    doIntentPV(5);
                    break;
                case R.id.hs_image06:
                    doIntentPV(6);
                    break;
                case R.id.hs_image07:
                    doIntentPV(7);
                    break;
                case R.id.hs_image08:
                    doIntentPV(8);
                    break;
                case R.id.hs_image09:
                    doIntentPV(9);
                    break;
                case R.id.hs_image10:
                    doIntentPV(10);
                    break;
                case R.id.hs_image11:
                    doIntentPV(11);
                    break;
                case R.id.hs_image12:
                    doIntentPV(12);
                    break;
                case R.id.hs_image13:
                    doIntentPV(13);
                    break;
                case R.id.hs_image14:
                    doIntentPV(14);
                    break;
                case R.id.hs_image15:
                    doIntentPV(15);
                    break;
                case R.id.hs_image16:
                    doIntentPV(16);
                    break;
                case R.id.hs_image17:
                    doIntentPV(17);
                    break;
                case R.id.hs_image18:
                    doIntentPV(18);
                    break;
                case R.id.hs_image19:
                    doIntentPV(19);
                    break;
                case R.id.hs_image20:
                    doIntentPV(20);
                    break;
                case R.id.gd_frame_xq_zhankai_image:
                    // Cycles the shade flag. "true" becomes "false" and "false" becomes "true".
                    // "null" is first set to "true", but since the saved tag is still "null" the
                    // second check also stores "true". An empty tag stays empty. The adapter is
                    // then refreshed to show the change.
                    String tag = gameDetailsHsBean.getIsShade();
                    if(tag.equals("null")){
                        gameDetailsHsBean.setIsShade("true");
                    }
                    if(!(tag.equals(""))){
                        if(tag.equals("true")){
                            gameDetailsHsBean.setIsShade("false");
                        } else{
                            gameDetailsHsBean.setIsShade("true");
                        }
                    }
                    mAdapter1.notifyDataSetChanged();
                    break;
                // The "more reviews" link in the details list switches to the reviews tab in the
                // same way as tapping that tab.
                case R.id.gd_frame_xq_morepinglun_tv:
                    changeAdapter(view.getId());
                    break;
                // Opens ReplyCommentActivity for the tapped hot review, sending this game's id and
                // the review author's uid. Users who are not logged in are sent to LoginActivity
                // instead.
                case R.id.plline_rr:// 点击热评条目，跳转到回复评论页面
                    isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst",true);
                    if (isFirst) {
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        String uid = object.getUid();
                        Intent intent = new Intent(GameDetailsActivity3.this, ReplyCommentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("gameid",game_id);
                        bundle.putString("uid",uid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                default:break;
            }
        }
    };
    /**
     * 用来存储view型的List；
     */
    private ArrayList<Integer> mDatas;


    @Override
    public void onStart() {
        super.onStart();
        // The client must be connected before the view action is started on it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The view action ends before the client disconnects, because the end call needs the
        // connected client.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
    private void showToast(String message) {
    }

    private GoogleApiClient client;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button label on every resume, since an install or download may have
        // finished while another screen was shown. isFirst is then read again from
        // SharedPreferences.
        handleBtnState();
        isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst",true);
    }

    /**下载的回调接口，
     *
     */
    public DownLoadManager.Listener mDownLoadListener = new DownLoadManager.Listener() {

        @Override
        public void onStart(String gameId) {
                // Disables the download button as soon as a download starts. handleBtnState later
                // makes it clickable again through the state-based labels.
                down_btn.setClickable(false);
        }

        @Override
        public void onProgress(String gameId, int progress, long fileCount) {
            // Progress events arrive for every download through the shared callback. Only events
            // whose gameId matches this screen's game id redraw the button.
            if (game_id != null) {
                if (TextUtils.equals(gameId, game_id)) {
                    handleBtnState();
                }
            }
        }

        @Override
        public void onFinish(String gameId, String filePath) {
            // The label is recomputed first, which lets HandleBtnEvent report the install state.
            // Then installation of the finished file starts.
            handleBtnState();
            HandleBtnEvent.installApk(getApplicationContext(), filePath);
        }

        @Override
        public void onError(String gameId, Exception exception) {
            // On error the label is recomputed from the stored download state, so the button
            // returns to whatever HandleBtnEvent reports for this game.
            handleBtnState();
        }

        @Override
        public void onPushInfo(List<DownLoadInfo> downLoadInfos) {

        }
    };
    /**
     * Builds a VIEW action marked completed. onStart and onStop both call this, so the start and
     * end calls get matching actions.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("GameDetails Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
}
