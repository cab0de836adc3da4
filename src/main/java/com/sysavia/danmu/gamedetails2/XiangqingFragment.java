/*
 * Loads one game's detail data and its hot reviews into a RecyclerView, and handles the list's
 * clicks: opening pictures, expanding the intro, opening profiles and replies, and liking or
 * unliking reviews. onCreateView runs initView and then getData, which sends the detail request. A
 * code-200 detail response is parsed into fields and the shared GameDetailsHsBean, and only then
 * is the hot-review request sent. The hot-review response fills hotPinglunBeanList and calls
 * handleAdapter, which builds the adapter on its first call. Every click arrives through
 * mCallBack, which records the clicked review in mhotPinglunBean so the later like and unlike
 * responses can find that review's entry by position. All requests share one RequestQueue, created
 * in getData and stopped in onDestroyView.
 */
package com.sysavia.danmu.gamedetails2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.PersonalHomepageActivity;
import com.sysavia.danmu.activity.ReplyCommentActivity;
import com.sysavia.danmu.activity.ShowPhotosOfNetActivity;
import com.sysavia.danmu.adapter.ThirdRecyclerViewAdapter;
import com.sysavia.danmu.bean.GameDetailsHsBean;
import com.sysavia.danmu.bean.HotPinglunBean;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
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
 * 详情界面
 */
public class XiangqingFragment extends BaseFragment {

    /**
     * Passed as the what of the detail request. The hot-review request uses 34, and the like and
     * unlike requests use literal 4 and 5. Each request also has its own listener, and no listener
     * here looks at what.
     */
    private static final int GAME_WHAT = 32;
    private static final int HOT_WHAT = 34;
    public static final String TAG = XiangqingFragment.class.getSimpleName();
    /**
     * Only a starting value. getData replaces it with the "gameid" argument before any request is
     * built. If that key is absent, Bundle.getString returns null and null is sent as the id.
     */
    private String game_id = "55";
    /**
     * Set from the host activity in both onAttach overloads. It is used only to forward the
     * more-reviews click, and that call is skipped while it is null.
     */
    private FragmentCallBack mFragmentCallBack;
    private RequestQueue requestQueue;
    private RecyclerView mRecyclerView;
    private ThirdRecyclerViewAdapter mThirdRecyclerViewAdapter;
    /**
     * Created on the first code-200 hot-review response and afterwards only cleared and refilled,
     * never replaced. An adapter built after that first response therefore keeps the same list the
     * like handlers update.
     */
    private List<HotPinglunBean> hotPinglunBeanList;
    /**
     * The bean last built by the hot-review loop, so after parsing it is the final review in the
     * list. It is not updated by clicks; mhotPinglunBean is.
     */
    private HotPinglunBean hotPinglunBean;

    /**
     * The cast throws ClassCastException if the host activity does not implement FragmentCallBack.
     * The assignment is the same in both overloads, so running both does no harm.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentCallBack = (FragmentCallBack) getActivity();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        /**
         * 所以在老版本时，onAttach传递的参数并不是context,而是activity,
         * 在这里，是为了运行版本兼容问题
         */
        mFragmentCallBack = (FragmentCallBack) getActivity();
    }

    /**
     * initView must run before getData. The response path ends in handleAdapter, which calls
     * setAdapter on mRecyclerView, so the view must already be found when the reply arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        /*加载详情界面xml*/
        View view = inflater.inflate(R.layout.gd2_xqframent, container, false);
        initView(view);
        getData();
        return view;
    }

    /**
     * Stops the queue from getData so requests for this view stop being processed. Clearing the
     * adapter makes the next view's first handleAdapter build a new adapter for its new
     * RecyclerView, instead of only notifying the old one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
        mThirdRecyclerViewAdapter = null;//新的视图要新的适配器
    }

    /**
     * A new bean and a new queue of three threads are made for each view, so expand state and
     * picture data from an earlier view are not carried over. getArguments() must not be null
     * here, or the call fails.
     */
    private void getData() {
        gameDetailsHsBean = new GameDetailsHsBean();
        requestQueue = NoHttp.newRequestQueue(3);
        /*其他页面传递过来的gameid*/
        game_id = getArguments().getString("gameid");
        doGameDetailsHttp();//请求数据
    }

    /**
     * Both branches send the same detail request and differ only in the log line. A code-200
     * detail reply then re-requests the hot reviews, so either path refreshes the whole list.
     */
    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            Log.d(TAG, "requestData: 刷新数据");
            doGameDetailsHttp();
        } else {
            Log.d(TAG, "requestData: 正常请求数据");
            doGameDetailsHttp();
        }
    }

    /**
     * Entry point for refreshes from outside. It reloads details and, through the detail listener,
     * the hot reviews too.
     */
    @Override
    public void refreshData() {
        Log.d(TAG, "refreshData: ");
        requestData(true);
    }

    private void initView(View view) {
        // A LinearLayoutManager with no orientation argument stacks rows vertically.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.gd2_xqfrg_rc);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Creates the adapter at most once per view. The five Integers 0 to 4 in mDatas are what it
     * receives as its data list, alongside the bean, mCallBack and the review list. Later calls
     * pass nothing new and only call notifyDataSetChanged. Updates must therefore be made by
     * changing gameDetailsHsBean and hotPinglunBeanList themselves rather than assigning new
     * objects. If no reviews have arrived yet, the adapter is built with a null review list.
     */
    private void handleAdapter() {
        if (mThirdRecyclerViewAdapter == null) {
            mDatas = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                mDatas.add(i);
            }
            /*调用构造方法，传递数据源，请求到的详情页数据，参数：显示游戏介绍用*/
            mThirdRecyclerViewAdapter = new ThirdRecyclerViewAdapter(getActivity(), mDatas,
                    gameDetailsHsBean, mCallBack, hotPinglunBeanList);
            mRecyclerView.setAdapter(mThirdRecyclerViewAdapter);
        } else {
            mThirdRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filled only by handleAdapter, with 0, 1, 2, 3, 4, and passed to the adapter once.
     */
    List<Integer> mDatas;

    /**
     * 此处是游戏详情接口请求数据
     */
    private void doGameDetailsHttp() {
        // GET request for the game's details, keyed by game_id, with the platform fixed to
        // android. Its reply goes to onGameDetailsResponseListener.
        Request<JSONObject> doRequest = NoHttp
                .createJsonObjectRequest("https://api.gamehub.example/v1/game-detail", RequestMethod.GET);
        // When SSLContextUtil gives no context, the request keeps the library's default socket
        // factory. The hostname verifier on the next line is set either way.
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // Both timeouts are in milliseconds, so connecting and reading may each take up to ten
        // seconds. The same values are used by every request here.
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        doRequest.add("id", game_id);
        doRequest.add("platform", "android");
        requestQueue.add(GAME_WHAT, doRequest, onGameDetailsResponseListener);
    }

    /**
     * 热评
     */
    private void doHotPinglunHttp() {
        // GET request for hot reviews, sent only from the detail listener after a code-200 reply.
        // uid and auth_key come from SharedPreferences with an empty default and each pass through
        // EncryptionUtils.doEncryption before being added.
        Request<JSONObject> doRequest = NoHttp
                .createJsonObjectRequest("https://api.gamehub.example/v1/review-hot", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        //1.从sp中去拿用户id,拿用户uid
        String uid = (String) SharedPreferencesUtil
                .get(MyApplication.applicationContext, "uid", "");
        //2.拿用户登录密钥auth_key
        String auth_key = (String) SharedPreferencesUtil
                .get(MyApplication.applicationContext, "auth_key", "");

        // The key is game_id here, while the detail request sends the same value as id.
        doRequest.add("game_id",game_id);

        /*加密*/
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));

        /*去监听*/
        requestQueue.add(HOT_WHAT, doRequest, onHotPingLunResponseListener);
    }

    /**
     * 取消点赞
     */
    private void doCancelZanHttp(String review_id) {
        // POST request that removes the user's like from one review. It reads uid and auth_key
        // through getContext(), which returns null once the fragment is detached. The reply goes
        // to mCancelZanOnResponseListener, which updates the entry at mhotPinglunBean's position.
        Request<JSONObject> doRequest = NoHttp
                .createJsonObjectRequest("https://api.gamehub.example/v1/de-like", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        doRequest.add("review_id", review_id);
        /*加密*/
        doRequest.add("uid", EncryptionUtils.doEncryption(
                (String) SharedPreferencesUtil.get(getContext(), "uid", "")));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(
                (String) SharedPreferencesUtil.get(getContext(), "auth_key", "")));
        /*去监听*/
        requestQueue.add(5, doRequest, mCancelZanOnResponseListener);
    }

    /**
     * 点赞
     */
    private void doDianZanHttp(String review_id) {
        // POST request that likes one review, built like doCancelZanHttp and queued with what 4.
        // Its listener marks the review as liked and stores the returned like_count.
        Request<JSONObject> doRequest = NoHttp
                .createJsonObjectRequest("https://api.gamehub.example/v1/like", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);

        Log.i("doDianZanHttp", "doDianZanHttp--------------review_id:" + review_id);
        doRequest.add("review_id", review_id);
        Log.i("doDianZanHttp", "doDianZanHttp--------------review_id----:" + review_id);
        /*加密*/
        doRequest.add("uid", EncryptionUtils.doEncryption(
                (String) SharedPreferencesUtil.get(getContext(), "uid", "")));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(
                (String) SharedPreferencesUtil.get(getContext(), "auth_key", "")));
        /*去监听*/
        requestQueue.add(4, doRequest, mDianZanOnResponseListener);
    }

    /**
     * 解析游戏详情数据
     * @param jsonObject
     */
    private void parseGameDetails(JSONObject jsonObject) {
        // Reads the data object in a fixed order. Every get call throws JSONException when its key
        // is missing, and the single catch at the end stops the parse there. Fields and bean
        // values before the failure are kept, and everything after keeps its old value. For
        // example, with no "video" key, intro and isShade are set, but size, version, date and
        // language are not.
        Log.d(TAG, "doSome: ");
        try {
            JSONObject data_jsonObject = jsonObject.getJSONObject("data");
            JSONObject icon = data_jsonObject.getJSONObject("icon");                //icon
            this.icon_url = icon.getString("url");
            Log.i("zyy", "------------------------------1");
            this.name = data_jsonObject.getString("name");                            //游戏名称
            Log.i("zyy", "------------------------------2");
            this.en_name = data_jsonObject.getString("en_name");                    //游戏英文名称
            Log.i("zyy", "------------------------------3");
            this.author_id = data_jsonObject.getString("author_id");                //官方uid
            Log.i("zyy", "------------------------------4");
            this.author_name = data_jsonObject.getString("author_name");            //官方昵称
            Log.i("zyy", "------------------------------5");
        /*处理category数据数据*/
            this.category_jsonArray = data_jsonObject.getJSONArray("category");
            // Joins the category names with "/". For example, names RPG and Action become
            // "RPG/Action". An empty array leaves category unchanged.
            if (category_jsonArray.length() != 0 && category_jsonArray != null) {
                String str = null;
                for (int i = 0; i < category_jsonArray.length(); i++) {
                    JSONObject category_jsonObject = category_jsonArray.getJSONObject(i);
                    // The value is discarded, but an entry without category_id still throws and
                    // ends the whole parse.
                    category_jsonObject.getString("category_id");
                    String category_name = category_jsonObject.getString("category_name");
                    if (i == 0) {
                        str = category_name;
                    } else {
                        str = str + "/" + category_name;
                    }
                }
                if (str != null) {
                    this.category = str;
                }
                Log.i("zyy", "------------------------------6");
            }

            // Each pass overwrites tag_id and tag_name, so only the last tag is kept. An empty
            // array leaves both unchanged.
            JSONArray tag_jsonArray = data_jsonObject.getJSONArray("tag");
            if (tag_jsonArray.length() != 0 && tag_jsonArray != null) {
                for (int i = 0; i < tag_jsonArray.length(); i++) {
                    Log.i("zyy", "------------------------------7");
                    JSONObject tag_jsonObject = tag_jsonArray.getJSONObject(i);
                    Log.i("zyy", "------------------------------8");
                    this.tag_id = tag_jsonObject.getString("tag_id");
                    Log.i("zyy", "------------------------------9");
                    this.tag_name = tag_jsonObject.getString("tag_name");
                    Log.i("zyy", "------------------------------10");
                }
            }

            this.intro = data_jsonObject.getString("intro");
            Log.i("zyy", "------------------------------11");
            // The adapter gets its intro text from the bean. isShade is reset to "true" on every
            // successful parse, so a refresh undoes any toggle made through the expand button.
            gameDetailsHsBean.setIntro(this.intro);//获取游戏介绍

            gameDetailsHsBean.setIsShade("true");
            this.author_intro = data_jsonObject.getString("author_intro");
            Log.i("zyy", "------------------------------12");
            this.editor_intro = data_jsonObject.getString("editor_intro");
            Log.i("zyy", "------------------------------13");
            JSONObject video_jsonObject = data_jsonObject.getJSONObject("video");
            Log.i("zyy", "------------------------------14");
            this.video_url = video_jsonObject.getString("url");
            Log.i("zyy", "------------------------------15");

            if (video_url != null && video_url.equals("")) {
            }
            JSONObject banner_jsonObject = data_jsonObject.getJSONObject("banner");
            Log.i("zyy", "------------------------------16");
            this.banner_url = banner_jsonObject.getString("url");
            Log.i("zyy", "------------------------------17");
            showToast("走到这里");
            this.banner_width = banner_jsonObject.getString("width");
            Log.i("zyy", "------------------------------18");
            this.banner_height = banner_jsonObject.getString("height");
            Log.i("zyy", "------------------------------19");
            // The whole picture array goes into the bean because doIntentPV later reads every url
            // from it. The loop below keeps only the last picture's url and size in fields.
            JSONArray picture_jsonArray = data_jsonObject.getJSONArray("picture");
            gameDetailsHsBean.setPicture_jsonArray(picture_jsonArray);
            showToast("没东西````````````````````````````");
            if (picture_jsonArray != null && picture_jsonArray.length() != 0) {
                for (int i = 0; i < picture_jsonArray.length(); i++) {
                    showToast(i + "");
                    JSONObject picture_jsonObject = picture_jsonArray.getJSONObject(i);
                    Log.i("zyy", "------------------------------21");
                    this.picture_url = picture_jsonObject.getString("url");
                    Log.i("zyy", "------------------------------22");
                    this.picture_width = picture_jsonObject.getString("width");
                    Log.i("zyy", "------------------------------23");
                    this.picture_height = picture_jsonObject.getString("height");
                    Log.i("zyy", "------------------------------24");
                }
            } else {
                showToast("没东西");
            }
            Log.i("zyy", "------------------------------20");
            // getInt fails unless the value is a number or numeric text, and a failure ends the
            // parse before any android_info values are read.
            this.android_status = data_jsonObject.getInt("android_status");//游戏状态1未发布，2已发布，3已下线
            Log.i("android_status", "------------------------------android_status" + android_status);
            JSONObject android_info_jsonObject = data_jsonObject.getJSONObject("android_info");
            Log.i("zyy", "------------------------------25");
            //游戏的下载地址
            this.download_url = android_info_jsonObject.getString("download_url");
            Log.i("zyy", "------------------------------26");
            //(应用商店下载链接)
            this.shop_url = android_info_jsonObject.getString("shop_url");
            Log.i("zyy", "------------------------------27");
            this.package_name = android_info_jsonObject.getString("package_name");//包名
            Log.i("zyy", "------------------------------28");
            this.file_size = android_info_jsonObject.getString("file_size");//文件大小
            // Size, supported systems, version and update time from android_info are copied into
            // the bean for display. The other android_info values stay only in fields.
            gameDetailsHsBean.setSize(file_size);
            Log.i("zyy", "------------------------------29");
            this.file_hash_MD5 = android_info_jsonObject.getString("file_hash");//MD5
            Log.i("zyy", "------------------------------30");
            this.support_system = android_info_jsonObject.getString("support_system");//支持的系统
            gameDetailsHsBean.setQianrong(this.support_system);
            Log.i("zyy", "------------------------------31");
            this.version = android_info_jsonObject.getString("version");//版本
            gameDetailsHsBean.setBanben(this.version);
            Log.i("zyy", "------------------------------32");
            this.version_update_at = android_info_jsonObject.getString("version_update_at");//更新时间
            gameDetailsHsBean.setRiqi(this.version_update_at);
            Log.i("zyy", "------------------------------33");
            this.version_intro = android_info_jsonObject.getString("version_intro");//版本介绍(更新说明)
            Log.i("zyy", "------------------------------34");
            //处理download_url
            String[] split = download_url.split("/");
            String s = split[split.length - 1];
        /*处理language数据*/
            JSONArray language_jsonArray = data_jsonObject.getJSONArray("language");
            if (language_jsonArray.length() != 0) {
                gameDetailsHsBean.setYuyan(language_jsonArray.join("/").replace("\"", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //----------------接口监听
    /*热评列表*/
    private OnResponseListener<JSONObject> onHotPingLunResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("zyy", "response.get()---" + String.valueOf(response.get()));
            JSONObject jsonObject = null;
            try {
                jsonObject = response.get();
                // parseInt requires code to be numeric text. A non-numeric value throws
                // NumberFormatException, which this catch block does not handle.
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    JSONArray data_jsonArray = jsonObject.getJSONArray("data");
                    if (data_jsonArray != null) {
                        // Clearing rather than replacing keeps the list instance the adapter was
                        // given. Each review records its index i as its position, so the third
                        // review gets position 2. The like handlers use that value to find it
                        // again.
                        if (hotPinglunBeanList == null) hotPinglunBeanList = new ArrayList<HotPinglunBean>();
                        hotPinglunBeanList.clear();
                        for (int i = 0; i < data_jsonArray.length(); i++) {
                            hotPinglunBean = new HotPinglunBean();
                            JSONObject data_jsonObject = data_jsonArray.getJSONObject(i);
                            String review_id = data_jsonObject.getString("review_id");
                            hotPinglunBean.setPosition(i);//集合中的位置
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
                    // The adapter is built or notified whether or not the code is 200. On a
                    // non-200 code the list keeps its previous contents, or stays null on the
                    // first load.
                    handleAdapter();//初始化适配器
                    showToast(message);
                } else {
                    handleAdapter();//初始化适配器
                    showToast(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A failed review request still builds the adapter, so the detail rows appear without
        // reviews.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            handleAdapter();//初始化适配器
        }

        @Override
        public void onFinish(int what) {
        }
    };
    /*游戏详情列表*/
    private OnResponseListener<JSONObject> onGameDetailsResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("zyy", "response.get()---" + String.valueOf(response.get()));
            JSONObject jsonObject = null;
            try {
                jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                /*有数据才走这里-代表详情界面的所有数据*/
                    parseGameDetails(jsonObject);//处理数据
                    // The reviews are requested only after the details are parsed, so the adapter
                    // is built with bean values already set.
                    doHotPinglunHttp();//请求热评数据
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
     * 当前点击的热评
     */
    HotPinglunBean mhotPinglunBean = null;

    /**
     * Handles the unlike reply for the review recorded in mhotPinglunBean.
     */
    private OnResponseListener<JSONObject> mCancelZanOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("doDianZanHttp", "doCanCelZanHttp()-----onSucceed------取消点赞" + response.get().toString());
            JSONObject jsonObject = null;
            try {
                jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                // On code 200, the entry's liked value is set to something other than "true". The
                // click handler compares only with "true", so the next click on that review sends
                // a like. like_count is replaced with the count from data rather than decremented
                // locally.
                if (code == 200) {
                    HotPinglunBean mBean = hotPinglunBeanList.get(mhotPinglunBean.getPosition());
                    Log.i("doDianZanHttp", "onClick:---------------取消点赞成功200----------4" + mBean.toString());
                    mBean.setLiked("flase");
                    Log.i("doDianZanHttp", "onClick:---------------取消点赞成功200--------5" + mBean.toString());
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    int like_count = data_jsonObject.getInt("like_count");
                    mBean.setLike_count(String.valueOf(like_count));
                    Log.i("doDianZanHttp", "onClick:---------------取消点赞成功200--------7" + mBean.toString());
                    hotPinglunBeanList.set(mhotPinglunBean.getPosition(), mBean);
                    Log.i("doDianZanHttp", "onClick:---------------取消点赞成功200--------7" + hotPinglunBeanList.toString());
                    mThirdRecyclerViewAdapter.notifyDataSetChanged();
                    Log.i("doDianZanHttp", "onClick:---------------取消点赞成功200--------8" + hotPinglunBeanList.toString());
                } else {
                    HotPinglunBean mBean = hotPinglunBeanList.get(mhotPinglunBean.getPosition());
                    Log.i("doDianZanHttp", "onClick:---------------取消点赞400" + mBean.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Log.i("dianzai", "doCanCelZanHttp()-----onFailed------取消点赞失败" + response.getException());
        }

        @Override
        public void onFinish(int what) {
        }
    };
    /**
     * Handles the like reply. It marks the recorded review's entry as "true", so the next click
     * sends an unlike.
     */
    private OnResponseListener<JSONObject> mDianZanOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------点赞成功" + response.get().toString());
            JSONObject jsonObject = null;
            try {
                jsonObject = response.get();
                Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------点赞成功" + response.get().toString());
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    HotPinglunBean mBean = hotPinglunBeanList.get(mhotPinglunBean.getPosition());
                    mBean.setLiked("true");
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    int like_count = data_jsonObject.getInt("like_count");
                    // The server's count replaces the stored one. For example, a returned 13
                    // becomes "13", whatever the list held before.
                    mBean.setLike_count(String.valueOf(like_count));
                    hotPinglunBeanList.set(mhotPinglunBean.getPosition(), mBean);
                    // The adapter already exists by this point, so this only calls
                    // notifyDataSetChanged.
                    handleAdapter();//初始化适配
                    data_jsonObject = jsonObject.getJSONObject("data");
                } else {
                    HotPinglunBean bean = hotPinglunBeanList.get(mhotPinglunBean.getPosition());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Log.i("doDianZanHttp", "onClick:---------------onFailed-------");
        }

        @Override
        public void onFinish(int what) {
            Log.i("dianzai", "doDianZanHttp()-----onFinish------");
        }
    };

    /**
     * One callback for every click in the adapter. The view id chooses the action, and object is
     * the item the adapter passes along.
     */
    private ThirdRecyclerViewAdapter.AdapterCallBack mCallBack = new ThirdRecyclerViewAdapter.AdapterCallBack() {
        @Override
        public void onClick(View view, Object object) {
            Log.d(TAG, "onClick: 详情列表点击");
            // Only a review object updates mhotPinglunBean. Clicks on other rows leave the
            // previously clicked review recorded.
            if (object instanceof HotPinglunBean) {
                mhotPinglunBean = (HotPinglunBean) object;
            }
            new GameDetailsHsBean();
            if (object instanceof GameDetailsHsBean) {
                GameDetailsHsBean gameDetailsHsBean = (GameDetailsHsBean) object;
            }
            new HorizontalScrollView(getActivity());
            if (object instanceof HorizontalScrollView) {
                HorizontalScrollView hs = (HorizontalScrollView) object;
            }
            switch (view.getId()) {
                case R.id.gd_frame_xq_hscrollview://横向滑动图片
                    showToast("点击效果");
                    break;
                // The twenty image ids pass slot numbers 1 to 20. doIntentPV turns each into a
                // zero-based index, so hs_image03 opens picture 2.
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
                // Flips isShade between "true" and "false" and then refreshes the list. For
                // "null", the first check sets "true". The second check still sees the old local
                // value "null", which is not "true", so it also sets "true", and "null" ends as
                // "true". An empty string is left unchanged.
                case R.id.gd_frame_xq_zhankai_image://展开和收缩
                    String isShade = gameDetailsHsBean.getIsShade();
                    if (isShade.equals("null")) {
                        gameDetailsHsBean.setIsShade("true");
                    }
                    if (!isShade.equals("")) {
                        if (isShade.equals("true")) {
                            gameDetailsHsBean.setIsShade("false");
                        } else {
                            gameDetailsHsBean.setIsShade("true");
                        }
                    }
                    handleAdapter();//初始化适配器
                    break;
                // The view is forwarded to the host activity, which decides where the more-reviews
                // click leads.
                case R.id.gd_frame_xq_morepinglun_tv://跳转更多评论界面
                    if (mFragmentCallBack != null) {
                        mFragmentCallBack.onFragmentViewClick(view);
                    }
                    break;
                // Opens the reply screen with game_id and the uid of the list entry at the clicked
                // review's position.
                case R.id.plline_rr:
                    String uid = hotPinglunBean.getUid();//获取当前热评列表的uid
                    Log.i("hotPinglunBean----", "hotPinglunBean-------------------------" + hotPinglunBean.toString());
                    Intent intent_rca = new Intent(getActivity(), ReplyCommentActivity.class);
                    Bundle b = new Bundle();
                    b.putString("gameid", game_id);
                    //将uid和gameid传递到界面
                    b.putString("uid", hotPinglunBeanList.get(mhotPinglunBean.getPosition()).getUid());
                    intent_rca.putExtras(b);
                    startActivity(intent_rca);
                    break;

                // Both the name and the avatar branch open the author's profile, with the clicked
                // review's uid as target_id.
                case R.id.plline_username_text_item://跳转个人主页-文字部分
                    Intent intent_text = new Intent(getContext(), PersonalHomepageActivity.class);
                    //需要添加额外数据-uid
                    intent_text.putExtra("target_id", mhotPinglunBean.getUid());
                    startActivity(intent_text);
                    break;
                case R.id.plline_icon_item_fugai://跳转个人主页-图片部分
                    Intent intent = new Intent(getContext(), PersonalHomepageActivity.class);
                    //需要添加额外数据-uid
                    intent.putExtra("target_id", mhotPinglunBean.getUid());
                    startActivity(intent);
                    break;
                // isFirst is read fresh from SharedPreferences on every click, with a default of
                // true. While it is true, the click opens LoginActivity and sends no request.
                // Otherwise the current liked value chooses: "true" sends an unlike and any other
                // value sends a like. Nothing happens if no review has been recorded yet.
                case R.id.plline_dianzan__ll_item://点赞或取消点赞
                    //从sp中取出数据
                    isFirst = (boolean) SharedPreferencesUtil.get(getActivity(), "isFirst", true);
                    if (isFirst == true) {
                        //跳转登录界面
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        //http
                        if (mhotPinglunBean != null) {
                            Log.i("doDianZanHttp", "onClick:---------------适配器点击" + mhotPinglunBean.getLiked());
                            if (mhotPinglunBean.getLiked().equals("true")) {
                        /*去取消点赞*/
                                doCancelZanHttp(mhotPinglunBean.getReview_id());
                            } else {
                        /*去点赞*/
                                doDianZanHttp(mhotPinglunBean.getReview_id());
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the url list from the picture array stored in the bean on each call. It opens the
     * viewer with type as the zero-based start index, so slot 1 gives 0, and allpage as the
     * picture count. A JSONException in any entry cancels the launch.
     */
    private void doIntentPV(int i) {
        List<String> PICTURE_LIST = new ArrayList<>();
        try {
            for (int j = 0; j < gameDetailsHsBean.getPicture_jsonArray().length(); j++) {
                PICTURE_LIST.add(gameDetailsHsBean.getPicture_jsonArray().getJSONObject(j).getString("url"));
            }
            Intent intent = new Intent(getActivity(), ShowPhotosOfNetActivity.class);
            intent.putExtra("type", i - 1);
            intent.putExtra("allpage", gameDetailsHsBean.getPicture_jsonArray().length());
            intent.putStringArrayListExtra("picture_list", (ArrayList<String>) PICTURE_LIST);
            Log.i("json_Array", "doIntentPV(int i)--------------PICTURE_LIST" + PICTURE_LIST.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
    }


    /**
     * Cached from SharedPreferences in the like branch. It is not read anywhere else.
     */
    private boolean isFirst;
    /**
     * Filled from the icon object of the detail data and not copied into the bean.
     */
    private String icon_url;
    /*游戏名称*/
    String name;
    /*游戏英文名称*/
    String en_name;
    /*官方uid*/
    String author_id;
    /*官方昵称*/
    String author_name;
    /**
     * Keeps the raw category array from the last parse. The joined text is kept in category.
     */
    JSONArray category_jsonArray;
    /*tag数据*/
    String tag_id;
    String tag_name;
    /*游戏介绍*/
    String intro;
    /**
     * The bean is shared with the adapter and replaced in getData for each new view.
     * parseGameDetails, the expand toggle and doIntentPV all read or change it in place.
     */
    private GameDetailsHsBean gameDetailsHsBean;
    /*关于官方推荐*/
    String author_intro;
    /*编辑推荐*/
    String editor_intro;
    /*游戏视频url*/
    private String video_url;
    /*视频图的url*/
    String banner_url;
    /*视频图的width*/
    String banner_width;
    /*视频图的height*/
    String banner_height;
    /*游戏图片的url*/
    String picture_url;
    /*游戏图片的width*/
    String picture_width;
    /*游戏图片的height*/
    String picture_height;
    /*游戏状态1未发布，2已发布，3已下线*/
    private int android_status;
    /*游戏的下载地址*/
    String download_url;
    /*(应用商店下载链接)*/
    String shop_url;
    /*包名*/
    String package_name;
    /*文件大小*/
    String file_size;
    /*MD5*/
    String file_hash_MD5;
    /*支持的系统*/
    String support_system;
    /*版本*/
    String version;
    /*更新时间*/
    String version_update_at;
    /*版本介绍(更新说明)*/
    String version_intro;
    /*游戏语言包信息*/
    int language_01;
    int language_02;
    /*分类*/
    String category;

}
