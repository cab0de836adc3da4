/*
 * Shows one game's detail screen and drives its download, reservation, favorite, rating and share
 * actions. onCreate reads the game id from the intent, builds two tab fragments in a ViewPager,
 * and queues three GET requests on a NoHttp queue: user state, rating summary and game details.
 * Their listeners fill shared fields (android_status, isReserved, favorite, mDownLoadInfo, name,
 * intro, picture_url) that handleBtnState, onClick and the share popup read later. Because the
 * responses can arrive in any order, handleBtnState is called from several of them and again from
 * onResume and from every download callback. A Handler polls a static flag on WriteCommentDialog
 * after focus returns, so the fragments reload once a comment has been posted.
 */
package com.sysavia.danmu.gamedetails2;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.VideoPlayerActivity;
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
import com.sysavia.danmu.utils.FileUtil;
import com.sysavia.danmu.utils.HandleBtnEvent;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.ShareUtil;
import com.sysavia.danmu.utils.SharedPreferencesSetting;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.sqlite.DownLoadInfoDao;
import com.sysavia.danmu.view.WriteCommentDialog;
import com.scrollablelayout.ScrollableLayout;
import com.tendcloud.tenddata.TCAgent;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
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

/**
 * Besides showing the screen, the activity acts as the fragments' callback target:
 * FragmentCallBack switches tabs, PinglunFragment.CallBackValue passes the comment count and the
 * user's own comment text, and View.OnClickListener handles every clickable view that initView and
 * initView2 register.
 */
public class GameDetailsActivity extends AppCompatActivity implements FragmentCallBack, PinglunFragment.CallBackValue, View.OnClickListener {

    public static final String TAG = GameDetailsActivity.class.getSimpleName();
    /**
     * Static and assigned the application context in onCreate, so it is shared by all instances of
     * this activity and does not hold an activity reference.
     */
    private static Context mContext;
    private static final int GAME_WHAT = 32;
    private static final int PINGFENINFO_WHAT = 33;
    private static final int HOT_WHAT = 34;
    private static final int PINGLUNLIST_WHAT = 35;
    private static final int GAMEUSERINFO_WHAT = 36;
    private static final int SHOUCANG_WHAT = 37;
    private View rootView;
    private View view;
    private static final int MSG_REFRESH_FRAGMENT_DATA = 101;
    /**
     * Static, so every instance shares one counter. It counts MSG_REFRESH_FRAGMENT_DATA messages
     * handled since the last focus gain; resetRefreshTimes sets it back to 0 and mHandler stops
     * polling once it reaches 5.
     */
    private static int mRefreshTimes = 0;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();;
    private FragmentAdapter mAdapter;
    private ImageView gd_usericon_fugaiimage;


    private TextView gd_pinglun_count_text;

    private GameDetailsHsBean gameDetailsHsBean;



    private StarRateBean starRateBean;
    private HotPinglunBean hotPinglunBean;
    private List<HotPinglunBean> hotPinglunBeanList;
    private List<GameDetailsPingLunListBean> gameDetailsPingLunListBean_list;
    private ThirdRecyclerViewAdapter mAdapter1;
    private RecyclerView mRecyclerView;
    private View mXiangqingLine, mPinglunLine;
    private LinearLayout mXiangqingLl;
    private LinearLayout mPinglunLayout;
    private boolean mFlag = false;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private PinglunFragment mPinglunFragment;
    private XiangqingFragment mXiangqingFragment;
    private int mPreviousId = R.id.gd_xiangqing_ll;
    private String pinglunTag = "false";

    private ImageView gd_back;

    private PingLunAdapter mAdapter2;

    private ArrayList<Integer> mDatas;


    private LinearLayoutManager mLayoutManager;
    private int mLastVisiblePosition;
    private GameDetailsPingLunListBean myPinglun;
    private ListView mListView;
    private ScrollableLayout mScrollableLayout;
    private GameCommentFragment gameCommentFragment;
    private FragmentManager supportFragmentManager;
    private String game_id;
    /**
     * Written both by the rating response and by parseGameDetails, so whichever arrives last wins.
     * The values 0 and 2 switch the download button into reservation mode in handleBtnState and
     * onClick; any other value uses the HandleBtnEvent states.
     */
    private int android_status;
    private String played;
    /**
     * Set from the user-state response and set to true after a successful reservation POST. While
     * it is true, a click on the download button only shows a toast instead of sending the
     * reservation again.
     */
    private boolean isReserved = false;
    public Button down_btn;
    /**
     * Stays null until parseGameDetails finds a download URL whose last path segment contains
     * ".apk". While it is null, handleBtnState only handles the reservation label and
     * handleBtnClick does nothing.
     */
    private DownLoadInfo mDownLoadInfo;
    private String icon_url;
    String name;
    String en_name;
    String author_id;
    String author_name;
    String intro;
    String tag_id;
    String tag_name;
    String author_intro;
    String editor_intro;
    private String video_url;
    String picture_url;
    String picture_width;
    String picture_height;
    String banner_url;
    String banner_width;
    String banner_height;
    String download_url;
    String shop_url;
    String package_name;
    String file_size;
    String file_hash_MD5;
    String version;
    String version_update_at;
    String version_intro;
    String support_system;
    JSONArray category_jsonArray;
    int language_01;
    int language_02;
    private ImageView bofang_image;
    private ImageView video_image;
    /**
     * Slash-joined category names built in parseGameDetails and copied into mDownLoadInfo; it
     * stays null when the response has an empty category array.
     */
    String category;//游戏类别

    private ImageView gd_usericon_image;
    private TextView gd_username_text;
    private RatingBar gd_showratingbar;
    private TextView gd_shoucang_text;
    private TextView gd_wanguo_text;
    private RatingBar gd_wanguo_ratingbar;



    private RelativeLayout bofang_rr;
    private ImageView banner_image;
    private TextView gamedetails_gamename_text, gamedetails_gameauthorname_text, gamedetails_gamefenleiname_text;
    private TextView gamedetails_gamepingfen_text, gamedetails_gameppfhouzhui_text, gd_usernumber_text;
    private ImageView gamedetails_pfgs_image, gamedetails_swsx_image;

    private RelativeLayout gamedetails_pingfen_rr, gamedetails_back_rr;

    private WriteCommentDialog mWriteCommentDialog;

    /**
     * Re-read from SharedPreferencesUtil (default true) in onResume and at the start of every
     * click. When it is true, protected actions open LoginActivity instead of running.
     */
    private boolean isFirst;
    /**
     * Read from SharedPreferencesSetting only when the button state is TOOPEN; if it is true, the
     * downloaded file is deleted at that point.
     */
    private boolean isDelete_anzhuang_tag;


    private LinearLayout shoucang_ll, wanguo_ll, fenxiang_ll,wpl_ll;

    StatusBar stu;


    CoordinatorLayout mCoordinatorLayout;

    private TextView sc_text;
    private ImageView sc_image;

    /**
     * Created in onCreate and stopped in onDestroy. Every request in this class goes through it,
     * and each is tagged with a "what" value that is passed back to its listener.
     */
    private RequestQueue requestQueue;
    private RelativeLayout gamedetails_share_rr;
    /**
     * Inflated once in ShareClickInit with its click handlers attached, then reused by every
     * PopupWindow that showSharePop creates.
     */
    ViewGroup popupView;
    PopupWindow popupWindow;



    /**
     * The order matters. The download callback is registered before any request so progress is not
     * missed. game_id is read before initView because chuanzhi copies it into the fragment
     * arguments. initView2 must find the views before getData queues requests, because the
     * response listeners write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details2);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_third);
        // Paired with unRegisterCallBack in onDestroy; the listener refers to down_btn and this
        // activity's fields.
        DownLoadUtils.registerCallBack(getApplicationContext(), mDownLoadListener);
        // NoHttp queue whose size argument is 3, shared by the three startup GETs and the later
        // POSTs.
        requestQueue = NoHttp.newRequestQueue(3);
        supportFragmentManager = getSupportFragmentManager();
        gameDetailsPingLunListBean_list = new ArrayList<>();
        gameDetailsHsBean = new GameDetailsHsBean();
        myPinglun = new GameDetailsPingLunListBean();

        // Every request, the fragment arguments, the comment dialog and the share link all use
        // this id; if the extra is missing it stays null.
        game_id = getIntent().getStringExtra("gameid");

        if (stu == null) {
            stu = new StatusBar();
        }
        // Applies StatusBar's fullscreen setup to this activity; the StatusBar is created lazily
        // the first time.
        stu.fullscreen(this);
        mContext = getApplicationContext();
        game_id = getIntent().getStringExtra("gameid");
        // Builds the share popup content now, so showSharePop only has to wrap the view that is
        // already set up.
        ShareClickInit();

        // initView sets up the ViewPager and fragments, initView2 wires the header and bottom-bar
        // views, and getData then queues the network requests that fill them.
        initView();
        initView2();
        getData();
    }

    /**
     * Creates the comment dialog used by the gd_wanguo_ll click, then queues the three startup
     * GETs. They run concurrently on requestQueue, so no listener may assume another has finished.
     */
    private void getData() {
        mWriteCommentDialog = new WriteCommentDialog(GameDetailsActivity.this, game_id);
        mWriteCommentDialog.setOnWriteCommentDialogListener(mOnWriteCommentDialogListener);
        doGameUserInfo();
        doPingFenInfo();
        doGameDetailsHttp();
    }


    /**
     * Page 0 is XiangqingFragment and page 1 is PinglunFragment. onClick, onFragmentViewClick and
     * onPageSelected all use these two indices, so reordering mFragmentList breaks the tab
     * highlighting and tab switching.
     */
    private void initView() {
        gamedetails_share_rr = (RelativeLayout) findViewById(R.id.gamedetails_share_rr);
        gamedetails_share_rr.setOnClickListener(this);
        mXiangqingFragment = new XiangqingFragment();
        mPinglunFragment = new PinglunFragment();
        // Arguments must be set before the fragments are handed to the adapter and attached.
        chuanzhi();

        mViewPager = (ViewPager) findViewById(R.id.game_details_vp);
        mFragmentList.add(mXiangqingFragment);
        mFragmentList.add(mPinglunFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Puts game_id under "gameid" in a single Bundle that both fragments share as their arguments.
     */
    private void chuanzhi() {
        Bundle bundle = new Bundle();
        bundle.putString("gameid", game_id);
        mXiangqingFragment.setArguments(bundle);
        mPinglunFragment.setArguments(bundle);
    }

    /**
     * Looks up the header, tab and bottom-bar views and makes this activity their click listener.
     * Every id registered here is dispatched by the switch in onClick; an id without a matching
     * case falls through to default and does nothing.
     */
    private void initView2() {
        gd_back = (ImageView) findViewById(R.id.gd_back);
        gd_back.setOnClickListener(this);

        sc_image = (ImageView) findViewById(R.id.gd_sc_image);
        // Shows the non-favorite icon until the user-state response says otherwise.
        sc_image.setImageResource(R.mipmap.iv_shoucang_moren);
        sc_text = (TextView) findViewById(R.id.gd_sc_text);
        gamedetails_pingfen_rr = (RelativeLayout) findViewById(R.id.gamedetails_pingfen_rr);
        gamedetails_pingfen_rr.setOnClickListener(this);

        gamedetails_pfgs_image = (ImageView) findViewById(R.id.gamedetails_pfgs_image);
        gamedetails_pfgs_image.setOnClickListener(this);
        gamedetails_swsx_image = (ImageView) findViewById(R.id.gamedetails_swsx_image);
        gamedetails_swsx_image.setOnClickListener(this);
        gamedetails_back_rr = (RelativeLayout) findViewById(R.id.gamedetails_back_rr);
        gamedetails_back_rr.setOnClickListener(this);

        gd_pinglun_count_text = (TextView) findViewById(R.id.gd_pinglun_count_text);

        gd_usericon_fugaiimage = (ImageView) findViewById(R.id.gd_usericon_fugaiimage);

        gd_usericon_fugaiimage.setOnClickListener(this);


        mXiangqingLl = (LinearLayout) findViewById(R.id.gd_xiangqing_ll);
        mXiangqingLl.setOnClickListener(this);

        mPinglunLayout = (LinearLayout) findViewById(R.id.gd_pinglun_ll);
        mPinglunLayout.setOnClickListener(this);
        mPinglunLine = findViewById(R.id.gd_pinglun_line_view);
        mXiangqingLine = findViewById(R.id.gd_xiangqing_line_view);
        // down_btn is public; its text and clickability are managed only by handleBtnState,
        // handleBtnClick, the reservation listener and the download listener.
        down_btn = (Button) findViewById(R.id.gd_down_btn);


        wpl_ll = (LinearLayout) findViewById(R.id.gd_xpl_ll);
        fenxiang_ll = (LinearLayout) findViewById(R.id.gd_fenxiang_ll);
        down_btn.setOnClickListener(this);
        wpl_ll.setOnClickListener(this);
        fenxiang_ll.setOnClickListener(this);

        bofang_rr = (RelativeLayout) findViewById(R.id.gamedetails_gameimage_rr);
        bofang_image = (ImageView) findViewById(R.id.gamedetails_gameimage_sign);
        shoucang_ll = (LinearLayout) findViewById(R.id.gd_shoucang_ll);

        gd_shoucang_text = (TextView) findViewById(R.id.gd_shoucang_text);
        gd_wanguo_text = (TextView) findViewById(R.id.gd_wanguo_text);
        wanguo_ll = (LinearLayout) findViewById(R.id.gd_wanguo_ll);


        bofang_rr.setOnClickListener(this);
        bofang_image.setOnClickListener(this);
        shoucang_ll.setOnClickListener(this);

        wanguo_ll.setOnClickListener(this);
        banner_image = (ImageView) findViewById(R.id.gamedetails_gameimage);

        gamedetails_gamename_text = (TextView) findViewById(R.id.gamedetails_gamename_text);
        gamedetails_gameauthorname_text = (TextView) findViewById(R.id.gamedetails_gameauthorname_text);
        gamedetails_gamefenleiname_text = (TextView) findViewById(R.id.gamedetails_gamefenleiname_text);
        gamedetails_gamepingfen_text = (TextView) findViewById(R.id.gamedetails_gamepingfen_text);
        gamedetails_gameppfhouzhui_text = (TextView) findViewById(R.id.gamedetails_gameppfhouzhui_text);
        gd_usernumber_text = (TextView) findViewById(R.id.gd_usernumber_text);
        gd_usericon_image = (ImageView) findViewById(R.id.gd_usericon_image);
        gd_username_text = (TextView) findViewById(R.id.gd_username_text);
        gd_username_text.setOnClickListener(this);
        gd_showratingbar = (RatingBar) findViewById(R.id.gd_showratingbar);
        gd_wanguo_ratingbar = (RatingBar) findViewById(R.id.gd_wanguo_ratingbar);




    }






    /**
     * Fetches this user's state for the game. uid and auth_key come from SharedPreferences (empty
     * string when absent), are each passed through EncryptionUtils.doEncryption, and are sent with
     * game_id. The result goes to onGameUserInfoResponseListener.
     */
    private void doGameUserInfo() {
        Request<JSONObject> doGameUserInfoRequest = NoHttp.createJsonObjectRequest("https://api.service.example/v1/game-identity", RequestMethod.GET);
        // The custom socket factory is attached only when SSLContextUtil returns a context;
        // otherwise the request keeps the library's default. The hostname verifier is set either
        // way.
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doGameUserInfoRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doGameUserInfoRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // Connect and read timeouts are each 10 * 1000 ms, so 10 seconds; the same values are used
        // by every request in this class.
        doGameUserInfoRequest.setConnectTimeout(10 * 1000);
        doGameUserInfoRequest.setReadTimeout(10 * 1000);
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doGameUserInfoRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doGameUserInfoRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doGameUserInfoRequest.add("game_id", game_id);
        requestQueue.add(GAMEUSERINFO_WHAT, doGameUserInfoRequest, onGameUserInfoResponseListener);
    }




    /**
     * Rating summary request; it needs only game_id and sends no user credentials.
     */
    private void doPingFenInfo() {
        Request<JSONObject> doPingFenInfoRequest = NoHttp.createJsonObjectRequest("https://api.service.example/v1/game-rate", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doPingFenInfoRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doPingFenInfoRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doPingFenInfoRequest.setConnectTimeout(10 * 1000);
        doPingFenInfoRequest.setReadTimeout(10 * 1000);
        doPingFenInfoRequest.add("game_id", game_id);

        requestQueue.add(PINGFENINFO_WHAT, doPingFenInfoRequest, onPingFenInfoResponseListener);
    }

    /**
     * Details request; the game id is sent under the key "id", unlike the other requests, which
     * use "game_id".
     */
    private void doGameDetailsHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.service.example/v1/game-detail", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10 * 1000);
        doRequest.setReadTimeout(10 * 1000);
        doRequest.add("id", game_id);
        requestQueue.add(GAME_WHAT, doRequest, onGameDetailsResponseListener);
    }


    /**
     * Only onSucceed does work. Failures, and any response whose code is not 200, leave the
     * avatar, favorite icon and reservation state at their defaults.
     */
    private OnResponseListener<JSONObject> onGameUserInfoResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("hhhhhhhhhhhhhhhhhhhhhhh", "response.get()---123 " + what + String.valueOf(response.get()));
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                // "code" arrives as a string and is parsed to int; only 200 is treated as success.
                if (code == 200) {

                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String uid = data_jsonObject.getString("uid");
                    String avatar = data_jsonObject.getString("avatar");
                    String nickname = data_jsonObject.getString("nickname");
                    String rate = data_jsonObject.getString("rate");
                    // Glide uses the same default image as placeholder and error, so a missing or
                    // broken avatar URL still shows the default picture.
                    Glide.with(getBaseContext()).load(avatar).placeholder(R.mipmap.moren_weitouxiang).error(R.mipmap.moren_weitouxiang).into(gd_usericon_image);
                    favorite = data_jsonObject.getString("favorite");
                     played = data_jsonObject.getString("played");
                    Log.i("isReserved", "isReserved--------------3"+isReserved);
                    // JSONObject.getBoolean accepts a JSON boolean or the strings "true"/"false";
                    // any other value throws JSONException, which skips the rest of this block,
                    // including the favorite icon update.
                    isReserved = data_jsonObject.getBoolean("reserved");
                    Log.i("isReserved", "isReserved--------------4"+isReserved);
                    // The reservation label depends on isReserved. When this response arrives
                    // after the details, this is the call that brings the label up to date.
                    handleBtnState();
                    // favorite is kept as a string and compared to "true"; any other value,
                    // including "1", shows the non-favorite state.
                    if(favorite.equals("true")){
                        sc_text.setText("已收藏");
                        sc_image.setImageResource(R.mipmap.iv_shoucang_xuanzhong);
                    }else {
                        sc_text.setText("收藏");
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

    /**
     * Builds a StarRateBean, chooses which rating view is visible, and fills the score text, star
     * bar and rater count.
     */
    private OnResponseListener<JSONObject> onPingFenInfoResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("hhhhhhhhhhhhhhhhhhhhhhh", "response.get()---rrr " + what + String.valueOf(response.get()));
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    starRateBean = new StarRateBean();
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String rate = data_jsonObject.getString("rate");
                    String rate_count = data_jsonObject.getString("rate_count");
                    int countRate = Integer.parseInt(rate_count);
                    starRateBean.setRate_count(rate_count);
                    android_status = data_jsonObject.getInt("android_status");
                    starRateBean.setAndroid_status(android_status);
                    // Exactly one of the three views stays visible. Status 0 or 2 shows
                    // gamedetails_swsx_image. Any other status shows gamedetails_pfgs_image when
                    // rate_count is 10 or less, and gamedetails_pingfen_rr when it is above 10.
                    // For example, status 1 with "10" shows pfgs, and with "11" shows the pingfen
                    // layout.
                    if (android_status == 0 || android_status == 2) {
                        gamedetails_swsx_image.setVisibility(View.VISIBLE);
                        gamedetails_pfgs_image.setVisibility(View.GONE);
                        gamedetails_pingfen_rr.setVisibility(View.GONE);
                    } else {
                        if (Integer.parseInt(rate_count) <= 10) {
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
                    // Appending ".0" before splitting guarantees index 1 exists. For example,
                    // "8.5" becomes "8.5.0" → ["8","5","0"], shown as "8" and ".5"; "8" becomes
                    // "8.0" → ["8","0"], shown as "8" and ".0".
                    final String[] pingfen_array = (rate + ".0").split("\\.");
                    gamedetails_gamepingfen_text.setText(pingfen_array[0]);
                    gamedetails_gameppfhouzhui_text.setText("." + pingfen_array[1]);
                    Log.i("dbg", "   pingLunStarHolser.pingfen_text02.setText(pingfen_array[1]);" + pingfen_array[1]);
                    float ratingrate = Float.parseFloat(rate);
                    // The bar receives half the rate; for example, "7.6" gives 3.8.
                    gd_showratingbar.setRating(ratingrate / 2);
                    // rate_count is shown with a fixed suffix appended, for example "25" followed
                    // by the suffix.
                    gd_usernumber_text.setText(rate_count + "人");
                    if (better_than_list.length() == 0 || better_than_list == null) {

                    } else {
                        for (int i = 0; i < better_than_list.length(); i++) {
                            JSONObject jsonObject1 = better_than_list.getJSONObject(i);
                            String category_id = jsonObject1.getString("category_id");
                            String category_name = jsonObject1.getString("category_name");
                            String percentage = jsonObject1.getString("percentage");
                        }
                    }

                    Log.i("dbg", "评星的刷新适配器");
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


    /**
     * On code 200, parseGameDetails must run before showGameDetails, because the latter reads
     * banner_url, name and author_name from the fields that the parse fills.
     */
    private OnResponseListener<JSONObject> onGameDetailsResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("dbg", "response.get()---" + String.valueOf(response.get()));
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    parseGameDetails(jsonObject);
                    showGameDetails();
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

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Fills the activity's detail fields and gameDetailsHsBean from the "data" object and builds
     * mDownLoadInfo. Everything sits in one try block, so the first missing key throws
     * JSONException and every later step is skipped. In that case mDownLoadInfo stays null and the
     * button stays in its earlier state.
     */
    private void parseGameDetails(final JSONObject jsonObject) {
        try {
            JSONObject data_jsonObject = jsonObject.getJSONObject("data");
            JSONObject icon = data_jsonObject.getJSONObject("icon");
            icon_url = icon.getString("url");
            Log.i("dbg", "------------------------------1");
            name = data_jsonObject.getString("name");
            // Records an analytics event through TCAgent with the game name as its label.
            TCAgent.onEvent(this, "游戏详情", name);
            Log.i("dbg", "------------------------------2");
            en_name = data_jsonObject.getString("en_name");
            Log.i("dbg", "------------------------------3");
            author_id = data_jsonObject.getString("author_id");
            Log.i("dbg", "------------------------------4");
            author_name = data_jsonObject.getString("author_name");
            Log.i("dbg", "------------------------------5");

            category_jsonArray = data_jsonObject.getJSONArray("category");

            // Names are joined in array order with "/"; for example, categories A and B give
            // "A/B". The result is shown in the header and kept in the category field for the
            // download record.
            if (category_jsonArray.length() == 0 || category_jsonArray == null) {
            } else {
                String category = null;
                for (int i = 0; i < category_jsonArray.length(); i++) {
                    JSONObject category_jsonObject = category_jsonArray.getJSONObject(i);
                    String category_id = category_jsonObject.getString("category_id");
                    String category_name = category_jsonObject.getString("category_name");
                    if (i == 0) {
                        category = category_name;
                    } else {
                        category = category + "/" + category_name;
                    }
                }
                if (category == null) {
                } else {
                    gamedetails_gamefenleiname_text.setText(category);
                    this.category=category;
                }
                Log.i("dbg", "------------------------------6");
            }
            JSONArray tag_jsonArray = data_jsonObject.getJSONArray("tag");
            if (tag_jsonArray.length() == 0 || tag_jsonArray == null) {
            } else {
                // Each pass overwrites tag_id and tag_name, so after the loop they hold only the
                // last tag.
                for (int i = 0; i < tag_jsonArray.length(); i++) {
                    Log.i("dbg", "------------------------------7");
                    JSONObject tag_jsonObject = tag_jsonArray.getJSONObject(i);
                    Log.i("dbg", "------------------------------8");
                    tag_id = tag_jsonObject.getString("tag_id");
                    Log.i("dbg", "------------------------------9");
                    tag_name = tag_jsonObject.getString("tag_name");
                    Log.i("dbg", "------------------------------10");
                }
            }
            intro = data_jsonObject.getString("intro");
            Log.i("dbg", "------------------------------11");
            gameDetailsHsBean.setIntro(intro);
            gameDetailsHsBean.setIsShade("true");
            author_intro = data_jsonObject.getString("author_intro");
            Log.i("dbg", "------------------------------12");
            editor_intro = data_jsonObject.getString("editor_intro");
            Log.i("dbg", "------------------------------13");
            JSONObject video_jsonObject = data_jsonObject.getJSONObject("video");
            Log.i("dbg", "------------------------------14");
            video_url = video_jsonObject.getString("url");
            Log.i("dbg", "------------------------------15");
            // With no video URL, the play sign is hidden and both it and its container stop taking
            // clicks. Otherwise both become clickable again; the actual play action is in onClick
            // under gamedetails_gameimage_sign.
            if (video_url == null || video_url.equals("")) {
                bofang_image.setVisibility(View.GONE);
                bofang_image.setClickable(false);
                bofang_rr.setClickable(false);
            } else {
                bofang_image.setVisibility(View.VISIBLE);

                bofang_image.setClickable(true);
                bofang_rr.setClickable(true);
            }
            JSONObject banner_jsonObject = data_jsonObject.getJSONObject("banner");
            Log.i("dbg", "------------------------------16");
            banner_url = banner_jsonObject.getString("url");
            Log.i("dbg", "------------------------------17");
            showToast("走到这里");
            banner_width = banner_jsonObject.getString("width");
            Log.i("dbg", "------------------------------18");
            banner_height = banner_jsonObject.getString("height");
            Log.i("dbg", "------------------------------19");
            JSONArray picture_jsonArray = data_jsonObject.getJSONArray("picture");

            // The full picture array goes into gameDetailsHsBean.
            gameDetailsHsBean.setPicture_jsonArray(picture_jsonArray);

            showToast("没东西````````````````````````````" );
            if (picture_jsonArray != null && picture_jsonArray.length() != 0) {
                // Each pass overwrites picture_url and its size, so picture_url ends up holding
                // the last picture; the share handlers send that one as the image.
                for (int i = 0; i < picture_jsonArray.length(); i++) {
                    showToast(i + "");
                    JSONObject picture_jsonObject = picture_jsonArray.getJSONObject(i);
                    Log.i("dbg", "------------------------------21");
                    picture_url = picture_jsonObject.getString("url");
                    Log.i("dbg", "------------------------------22");
                    picture_width = picture_jsonObject.getString("width");
                    Log.i("dbg", "------------------------------23");
                    picture_height = picture_jsonObject.getString("height");
                    Log.i("dbg", "------------------------------24");

                }
            } else {
                showToast("没东西");
            }
            Log.i("dbg", "------------------------------20");

            // Overwrites the value the rating response may already have set;
            // mDownLoadInfo.android_status below copies this value.
            android_status = data_jsonObject.getInt("android_status");
            Log.i("android_status", "------------------------------android_status"+android_status);
            JSONObject android_info_jsonObject = data_jsonObject.getJSONObject("android_info");
            Log.i("dbg", "------------------------------25");
            download_url = android_info_jsonObject.getString("download_url");
            Log.i("dbg", "------------------------------26");
            shop_url = android_info_jsonObject.getString("shop_url");
            Log.i("dbg", "------------------------------27");
            package_name = android_info_jsonObject.getString("package_name");
            Log.i("dbg", "------------------------------28");
            file_size = android_info_jsonObject.getString("file_size");

            gameDetailsHsBean.setSize(file_size);
            Log.i("dbg", "------------------------------29");
            file_hash_MD5 = android_info_jsonObject.getString("file_hash");
            Log.i("dbg", "------------------------------30");
            support_system = android_info_jsonObject.getString("support_system");
            gameDetailsHsBean.setQianrong(support_system);
            Log.i("dbg", "------------------------------31");
            version = android_info_jsonObject.getString("version");
            gameDetailsHsBean.setBanben(version);
            Log.i("dbg", "------------------------------32");
            version_update_at = android_info_jsonObject.getString("version_update_at");
            gameDetailsHsBean.setRiqi(version_update_at);
            Log.i("dbg", "------------------------------33");
            version_intro = android_info_jsonObject.getString("version_intro");
            Log.i("dbg", "------------------------------34");

            // The file name is the last "/" segment of download_url; for example, "x/y/game.apk"
            // gives "game.apk". Only names containing ".apk" produce a DownLoadInfo.
            String[] split = download_url.split("/");
            String fileName = split[split.length - 1];
            if (fileName.contains(".apk")) {

                mDownLoadInfo = new DownLoadInfo(fileName);
                mDownLoadInfo.downLoadUrl = download_url;
                Log.d(TAG, "doSome: " + download_url);
                mDownLoadInfo.fileCount = file_size;
                mDownLoadInfo.gameName = name;
                mDownLoadInfo.gameVersionCode = version;
                mDownLoadInfo.packageName = package_name;
                // The string id is converted to an int for DownLoadInfo.gameId, which
                // HandleBtnEvent uses to look up download state and progress.
                mDownLoadInfo.gameId = Integer.valueOf(game_id);
                if (icon_url != null) {
                    mDownLoadInfo.gameIconUrl = icon_url;
                }
                mDownLoadInfo.android_status = android_status;
                mDownLoadInfo.category = category;

                Log.d(TAG, "doSome: intro "+ category);
                // Re-renders the button now that a download record exists, switching it from
                // reservation mode to the HandleBtnEvent states.
                handleBtnState();
            }

            JSONArray language_jsonArray = data_jsonObject.getJSONArray("language");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs a reservation with the same encrypted uid/auth_key and game_id. It reuses
     * GAMEUSERINFO_WHAT as its "what" tag, but has its own listener, so the response never reaches
     * the user-state listener.
     */
    private void doYuYueHttp() {
        Request<JSONObject> doYuYueRequest = NoHttp.createJsonObjectRequest("https://api.service.example/v1/game-reservation", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doYuYueRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doYuYueRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doYuYueRequest.setConnectTimeout(10 * 1000);
        doYuYueRequest.setReadTimeout(10 * 1000);
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doYuYueRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doYuYueRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doYuYueRequest.add("game_id", game_id);
        requestQueue.add(GAMEUSERINFO_WHAT, doYuYueRequest, onYuYueResponseListener);
    }
    /**
     * On code 200 it sets the reserved label and sets isReserved, so later clicks only show a
     * toast. On any other code it puts the label back to the unreserved text. Network failures
     * change nothing.
     */
    private OnResponseListener<JSONObject> onYuYueResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("yuyue", "response.get()" + response.get().toString());

            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    down_btn.setText("已预约");
                    Toast.makeText(getBaseContext(),"预约成功",Toast.LENGTH_SHORT).show();
                    isReserved =true;
                } else {
                    down_btn.setText("预约");
                    Toast.makeText(getBaseContext(),"预约失败",Toast.LENGTH_SHORT).show();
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
            Log.i("yuyue", "onFinish-----------------------");
        }
    };

    /**
     * POSTs removal of the favorite; the request is tagged with the literal 2 and handled by
     * onCancelSCResponseListener.
     */
    private void doCancelShouCangHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.service.example/v1/de-favorite", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10 * 1000);
        doRequest.setReadTimeout(10 * 1000);
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("game_id", game_id);
        requestQueue.add(2, doRequest, onCancelSCResponseListener);
    }

    /**
     * Only code 200 changes state: favorite becomes "false" and the icon and text switch to the
     * non-favorite look. Other codes leave both untouched.
     */
    private OnResponseListener<JSONObject> onCancelSCResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("dbg", "response.get()---what " + what + String.valueOf(response.get()));
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    favorite ="false";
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

    /**
     * POSTs adding the favorite with the encrypted credentials and game_id, tagged SHOUCANG_WHAT.
     */
    private void doShouCangHttp() {
        Request<JSONObject> doShouCangRequest = NoHttp.createJsonObjectRequest("https://api.service.example/v1/favorite", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doShouCangRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doShouCangRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doShouCangRequest.setConnectTimeout(10 * 1000);
        doShouCangRequest.setReadTimeout(10 * 1000);
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doShouCangRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doShouCangRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doShouCangRequest.add("game_id", game_id);
        requestQueue.add(SHOUCANG_WHAT, doShouCangRequest, onShouCangResponseListener);
    }

    /**
     * Mirrors the cancel listener: code 200 sets favorite to "true" and shows the selected icon
     * and text.
     */
    private OnResponseListener<JSONObject> onShouCangResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("dbg", "response.get()---what " + what + String.valueOf(response.get()));

            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    favorite ="true";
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
    /**
     * Starts as "false" until the user-state response arrives. The gd_fenxiang_ll click reads it
     * to decide whether to send the add request or the remove request.
     */
    private String favorite = "false";
    private int colorGameOrange = Color.parseColor("#ff8400");


    /**
     * Runs when the download button is tapped outside reservation mode. HandleBtnEvent.getBtnState
     * derives the state from the package name, the local file path, the status and the game id,
     * and the switch maps each state to one action. A null mDownLoadInfo means the click does
     * nothing.
     */
    private void handleBtnClick() {

        if (mDownLoadInfo == null) {
            Log.i("yuyue", "mDownLoadInfo---------------------null");
        } else {
            int btnState = HandleBtnEvent.getBtnState(getApplicationContext(),
                    package_name, mDownLoadInfo.filePath, mDownLoadInfo.android_status, mDownLoadInfo.gameId);
            Log.i("yuyue", "mDownLoadInfo---------------------nonull");
            switch (btnState) {
                case HandleBtnEvent.TOINSTALL:
                    HandleBtnEvent.installApk(getApplicationContext(), mDownLoadInfo.filePath);
                    break;
                case HandleBtnEvent.TODOWNLOAD:
                    // The download starts first, then the record is saved through DownLoadInfoDao.
                    // The label shows "0%" until the next progress callback re-renders it through
                    // handleBtnState.
                    DownLoadUtils.downLoadFile(getApplicationContext(), mDownLoadInfo);
                    DownLoadInfoDao.getInstance(getApplicationContext()).insert(mDownLoadInfo);
                    down_btn.setText("0%");
                    break;
                case HandleBtnEvent.TOOPEN:
                    HandleBtnEvent.startApp(getApplicationContext(), package_name);
                    break;
                case HandleBtnEvent.TOYUYUE:
                    Toast.makeText(getBaseContext(),"预约",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }


    private void showToast(String str) {
    }


    /**
     * Loads the banner with Glide, using the default picture as both placeholder and error image,
     * and sets the name and author texts from the fields parseGameDetails filled.
     */
    private void showGameDetails() {
        Glide.with(getBaseContext()).load(banner_url).placeholder(R.mipmap.moren_tupian).error(R.mipmap.moren_tupian).into(banner_image);
        gamedetails_gamename_text.setText(name);
        gamedetails_gameauthorname_text.setText(author_name);

    }

    /**
     * Chooses the download button's label and clickability. Without a download record, only the
     * reservation statuses (0 or 2) are handled, using isReserved; other statuses leave the button
     * untouched. With a record, the label follows the HandleBtnEvent state. A state not covered by
     * the switch leaves btnText empty, so the label is cleared.
     */
    private void handleBtnState() {

        if (mDownLoadInfo == null) {
            if (android_status == 0 || android_status == 2) {
                if (isReserved == true) {
                    down_btn.setText("已预约");
                    Log.i("isReserved", "isReserved------------------1:"+isReserved);
                }else{
                    Log.i("isReserved", "isReserved------------------2:"+isReserved);
                    down_btn.setText("预约");
                }

                down_btn.setClickable(true);
            }
            return;
        } else {


            int btnState = HandleBtnEvent.getBtnState(getApplicationContext(),
                    package_name, mDownLoadInfo.filePath, mDownLoadInfo.android_status, mDownLoadInfo.gameId);
            String btnText = "";
            Log.i("HandleBtnEvent", "HandleBtnEvent--------------btnState");
            switch (btnState) {
                case HandleBtnEvent.TODOWNLOAD:
                    Log.i("HandleBtnEvent", "HandleBtnEvent--------------下载");
                    btnText = "下载";
                    down_btn.setClickable(true);
                    break;
                case HandleBtnEvent.TOINSTALL:
                    Log.i("HandleBtnEvent", "HandleBtnEvent--------------安装");
                    btnText = "安装";
                    down_btn.setClickable(true);
                    break;
                case HandleBtnEvent.TOOPEN:
                    Log.i("HandleBtnEvent", "HandleBtnEvent--------------打开");
                    btnText = "打开";
                    down_btn.setClickable(true);

                    // When the saved setting is true and the game is now openable, the downloaded
                    // file at mDownLoadInfo.filePath is deleted.
                    isDelete_anzhuang_tag = (boolean) SharedPreferencesSetting.get(getBaseContext(), "isDelete_anzhuang_tag", false);
                    if(isDelete_anzhuang_tag){
                        FileUtil.deleteFile(mDownLoadInfo.filePath);
                    }

                    break;
                case HandleBtnEvent.TOYUYUE:
                    Log.i("HandleBtnEvent", "HandleBtnEvent--------------预约");
                    btnText = "预约";
                    down_btn.setClickable(true);
                    break;
                // Shows the percentage from HandleBtnEvent.getLoadingProgress (for example 42
                // gives "42%") and disables the button until a later state re-enables it; the
                // download listener's onStart disables it too.
                case HandleBtnEvent.DOWNLOADING:
                    btnText = HandleBtnEvent.getLoadingProgress(getApplicationContext(),
                            mDownLoadInfo.gameId) + "%";
                    down_btn.setClickable(false);
                    break;
                default:
                    break;
            }
            Log.d("down_btn", "handleBtnState: btnstate " + btnState + btnText);
            down_btn.setText(btnText);
        }
    }

    /**
     * handleBtnState runs on every resume, so the label catches up with installs or removals that
     * happened while the screen was hidden. TCAgent.onPageStart is paired with onPageEnd in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handleBtnState();
        isFirst = (Boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst", true);
        Log.d(TAG, "onResume: ");
        TCAgent.onPageStart(this,"游戏详情");
        refreshFragmentData();
    }

    /**
     * false until the first refreshFragmentData call, which happens in the first onResume.
     */
    private boolean isLoaded = false;
    /**
     * The first call only sets isLoaded, leaving the freshly created fragments to load their own
     * data. Every later call, from a later onResume or from the polling handler, makes both
     * fragments reload.
     */
    public void refreshFragmentData() {
        if (isLoaded) {
            mPinglunFragment.refreshData();
            mXiangqingFragment.refreshData();
        } else {
            isLoaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Re-read on every click so a login that finished in another screen takes effect without
        // restarting this one.
        isFirst = (Boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst", true);
        switch (v.getId()) {

            case R.id.gamedetails_gameimage_rr:
                if (video_url != null) {
                    if (video_url.equals("")) {
                        break;
                    }
                }
                break;
            // Opens VideoPlayerActivity with the URL under "url" only when video_url is non-null
            // and non-empty.
            case R.id.gamedetails_gameimage_sign:
                if (video_url != null && !video_url.equals("")) {
                    Intent play_intent = new Intent(this, VideoPlayerActivity.class);
                    play_intent.putExtra("url", video_url);
                    startActivity(play_intent);
                }

                break;
            case R.id.gamedetails_back_rr:
                finish();
                break;
            // All three rating views (only one is visible at a time) open a new comment dialog
            // carrying myContent, the text last received through SendMessageValue.
            case R.id.gamedetails_pingfen_rr:
            case R.id.gamedetails_pfgs_image:
            case R.id.gamedetails_swsx_image:
                if (isFirst) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    WriteCommentDialog writeCommentDialog = new WriteCommentDialog(GameDetailsActivity.this, game_id, myContent);
                    writeCommentDialog.show();
                }
                break;
            case R.id.gd_usericon_fugaiimage:
                if (isFirst) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.gd_username_text:
                if (isFirst) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.gd_wanguo_ll:
                if (isFirst) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Uses the dialog built in getData, which was created without myContent and
                    // carries mOnWriteCommentDialogListener.
                    mWriteCommentDialog.show();
                }

                break;
            case R.id.gd_xiangqing_ll:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.gd_pinglun_ll:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.gd_back:
                finish();
                break;
            case R.id.gd_xpl_ll:
                if (isFirst) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    WriteCommentDialog writeCommentDialog = new WriteCommentDialog(GameDetailsActivity.this, game_id, myContent);
                    writeCommentDialog.show();
                }

                break;
            // Chooses the remove or add request from the current favorite string; the UI changes
            // only when that request's response reports code 200.
            case R.id.gd_fenxiang_ll:
                if (isFirst) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    if (favorite.equals("true")){
                        doCancelShouCangHttp();
                    }else {
                        doShouCangHttp();
                    }
                }

                break;
            case R.id.gd_down_btn:

                // Statuses 0 and 2 go through reservation: login first, then either a toast when
                // already reserved or the reservation POST. Every other status goes to
                // handleBtnClick.
                if (android_status == 0 || android_status == 2) {
                    if (isFirst) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        if(isReserved == true){
                            down_btn.setText("已预约");
                            Toast.makeText(getBaseContext(),"您已预约过",Toast.LENGTH_SHORT).show();
                        }else{
                            doYuYueHttp();
                        }

                    }
                    Log.i("yuyue", "按钮点击过doYuYueHttp---------------------android_status" + android_status);
                } else {
                    Log.i("yuyue", "按钮点击过handleBtnClick---------------------android_status" + android_status);
                    handleBtnClick();

                }


                Log.i("yuyue", "按钮点击过---------------------");
                break;
            case R.id.gamedetails_share_rr:
                showSharePop();
                break;
            default:
                break;
        }
    }


    /**
     * Stops the request queue so no listener touches views after destruction, removes the download
     * callback registered in onCreate, and clears the stored "writeContent" value.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        DownLoadUtils.unRegisterCallBack(getApplicationContext(), mDownLoadListener);
        SharedPreferencesUtil.remove(MyApplication.applicationContext, "writeContent");
    }

    /**
     * Reacts to download events by re-rendering down_btn. onStart disables the button whatever
     * gameId it reports.
     */
    public DownLoadManager.Listener mDownLoadListener = new DownLoadManager.Listener() {
        @Override
        public void onStart(String gameId) {
            down_btn.setClickable(false);
        }

        @Override
        public void onProgress(String gameId, int fileSize, long totalSize) {
            // Only progress for this screen's game triggers a redraw; TextUtils.equals also
            // returns false when the reported id is null.
            if (game_id != null && TextUtils.equals(gameId, game_id)) {
                handleBtnState();
            }

        }

        // Re-renders the button and then starts installing the file at the reported path.
        @Override
        public void onFinish(String gameId, String filePath) {
            handleBtnState();
            HandleBtnEvent.installApk(getApplicationContext(), filePath);

        }

        @Override
        public void onPushInfo(List<DownLoadInfo> downLoadInfo) {

        }

        @Override
        public void onError(String gameId, Exception e) {
            handleBtnState();
        }
    };

    /**
     * Each time the window regains focus, the poll counter is reset and a first check is sent
     * right away. This covers the comment dialog closing over this screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            resetRefreshTimes();
            mHandler.sendEmptyMessage(MSG_REFRESH_FRAGMENT_DATA);
        }
    }

    private void resetRefreshTimes() {
        mRefreshTimes = 0;
    }

    /**
     * Polls WriteCommentDialog's static comment flag. Each message adds 1 to mRefreshTimes and
     * checks only while the count is below 5, so after a reset the checks happen at about 0, 500,
     * 1000 and 1500 ms. If the flag is set, the fragments refresh once, the flag is cleared and
     * pending messages are dropped.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_FRAGMENT_DATA:
                    mRefreshTimes++;
                    if (mRefreshTimes < 5) {
                        if (WriteCommentDialog.getCommentFlag()) {
                            Log.d(TAG, "handleMessage: WriteCommentDialog.getCommentFlag() = " + WriteCommentDialog.getCommentFlag());
                            refreshFragmentData();
                            WriteCommentDialog.setCommentFlag(false);
                            mHandler.removeMessages(MSG_REFRESH_FRAGMENT_DATA);
                        } else {
                            Log.d(TAG, "handleMessage: 继续发送消息检查是否更新");
                            // The hasMessages check keeps at most one delayed check queued when
                            // focus changes several times quickly.
                            if (!mHandler.hasMessages(MSG_REFRESH_FRAGMENT_DATA)) {
                                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_FRAGMENT_DATA, 500);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Moves the highlight color onto the line under the selected tab; positions other than 0 and 1
     * are ignored.
     */
    public ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected: position = " + position);
            if (position == 0) {
                mXiangqingLine.setBackgroundResource(R.color.colorGameYellow);
                mPinglunLine.setBackgroundResource(R.color.colorWhite);
            } else if (position == 1) {
                mXiangqingLine.setBackgroundResource(R.color.colorWhite);
                mPinglunLine.setBackgroundResource(R.color.colorGameYellow);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A click on the details fragment's "more comments" view switches to page 1, the comment tab.
     */
    @Override
    public void onFragmentViewClick(View v) {
        switch (v.getId()) {
            case R.id.gd_frame_xq_morepinglun_tv:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * PinglunFragment reports its comment count here and the count is shown as given in the tab
     * header.
     */
    @Override
    public void onPingLunCount(String pingLunCount) {
        Log.d(TAG, "onPingLunCount: " + pingLunCount);
        gd_pinglun_count_text.setText(pingLunCount);


    }


    /**
     * Both callbacks only log, so the refresh after posting relies on the comment flag polled by
     * mHandler.
     */
    private WriteCommentDialog.onWriteCommentDialogListener mOnWriteCommentDialogListener = new WriteCommentDialog
            .onWriteCommentDialogListener() {
        @Override
        public void onWriteCommentSuccess() {
            Log.d(TAG, "onWriteCommentSuccess: ");
        }

        @Override
        public void onWriteCommentDialogDismiss() {
            Log.d(TAG, "onWriteCommentDialogDiss: ");
        }
    };


    /**
     * Attaches handlers by child index within the pop_share layout (2, 9 and 7), so reordering
     * that layout changes which child does what. Each handler sets ShareUtil.context to this
     * activity before calling it, and dismisses popupWindow when done.
     */
    private void ShareClickInit(){
        final Activity activity = GameDetailsActivity.this;
        popupView = (ViewGroup) getLayoutInflater().inflate(R.layout.pop_share, null);
        popupView.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.context=activity;
                // The share uses name, intro and picture_url as filled by parseGameDetails, plus a
                // page link built from a fixed prefix and game_id. Before the details load, these
                // are still null.
                ShareUtil.shareWXMoments(name+"-"+"星盒,发现游戏的乐趣",intro,picture_url,"http://www.service.example/view/wap/"+game_id);
                popupWindow.dismiss();
            }
        });

        popupView.getChildAt(9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.context=activity;
                ShareUtil.shareWX(name,intro,picture_url,"http://www.service.example/view/wap/"+game_id);
                popupWindow.dismiss();
            }
        });

        popupView.getChildAt(7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the same game_id-based link on the clipboard and confirms it with a toast.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("http://www.service.example/view/wap/"+game_id);
                Toast.makeText(activity, "复制链接成功", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Dims the activity window to alpha 0.5 while the popup shows and restores it when the popup
     * is dismissed.
     */
    private void showSharePop() {
        //get system window params
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        //set alpha value
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // A new PopupWindow wraps the shared popupView each time: full width, content height,
        // shown at the bottom of mCoordinatorLayout with a 20 px vertical offset.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        // Focusable plus outside-touchable with a background drawable lets a touch outside the
        // popup, or the back key, dismiss it, which then runs the listener below.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(mCoordinatorLayout, Gravity.BOTTOM, 0, 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() { // reset system params
                // The window goes back to full opacity and FLAG_DIM_BEHIND is cleared before the
                // attributes are applied.
                lp.alpha = 1f;
                if (lp.alpha == 1) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the TCAgent page session started in onResume.
        TCAgent.onPageEnd(this, "游戏详情");
    }
    /**
     * The user's own comment text, received from PinglunFragment and handed to new
     * WriteCommentDialog instances; it is empty until the fragment reports a value.
     */
    String myContent = "";
    @Override
    public void SendMessageValue(String strValue) {
        Log.i("SendMessageValue", "SendMessageValue:---" + " 我的评价" + strValue);
        myContent = strValue;
    }
}
