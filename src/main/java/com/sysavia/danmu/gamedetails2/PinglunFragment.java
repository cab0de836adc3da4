/*
 * Shows a game's rating summary, the signed-in user's own review and a paged list of reviews in a
 * RecyclerView, and lets the user like, unlike and reply to reviews, open authors' pages, and
 * write or edit a review. onCreateView creates the shared beans, then getData fires the rating and
 * page-one list requests on one NoHttp queue. A 200 rating answer chains the own-review request,
 * and each parse ends in handleAdapter, which builds the adapter once and afterwards only notifies
 * it. The scroll listener and the list callbacks share the paging state (page, tag_pag, next_page,
 * shangla_http_tag). The click listener stores the tapped bean in a field that the like callbacks
 * read later.
 */
package com.sysavia.danmu.gamedetails2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.LoginActivity;
import com.sysavia.danmu.activity.PersonalHomepageActivity;
import com.sysavia.danmu.activity.ReplyCommentActivity;
import com.sysavia.danmu.adapter.PingLunAdapter;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;
import com.sysavia.danmu.bean.StarRateBean;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.view.WriteCommentDialog;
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

/**
 * The host activity must implement both FragmentCallBack and CallBackValue, because onAttach casts
 * getActivity() to each. refreshData overrides BaseFragment and reloads from page one.
 */
public class PinglunFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = PinglunFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    /**
     * getData always overwrites this with the "gameid" argument before any request is built. If
     * that argument is missing, Bundle.getString yields null, not this value.
     */
    private String mGameId = "86";
    /**
     * Created anew by every getData call with three worker threads and stopped in onDestroyView.
     * All seven kinds of request in this fragment share it.
     */
    private RequestQueue requestQueue;
    /**
     * What codes passed to the queue. The listeners never read the code, so each kind of request
     * is told apart by its own listener; the like calls pass plain 4 and 5 instead.
     */
    private final static int PINGFENINFO_WHAT = 33;
    private final static int PINGLUNLIST_WHAT = 35;
    private final static int GAMEUSERINFO_WHAT = 36;
    private List<GameDetailsPingLunListBean> gameDetailsPingLunListBean_list;
    /**
     * Adapter position of the last visible row. It is refreshed on every onScrolled so the idle
     * check in onScrollStateChanged can tell whether the bottom row is on screen.
     */
    private int mLastVisPosition;
    /**
     * Last list page that was answered. 0 means nothing has loaded yet, so the next request asks
     * for page 1. The success callback copies tag_pag into it before the code is checked, so a
     * non-200 answer still advances it.
     */
    private int page = 0;
    /**
     * next_page from the last list response. Scroll loading stops only when it is 0. The start
     * value -2 is non-zero, so the first scroll to the bottom can still load.
     */
    private int next_page = -2;


    /**
     * While false, a network error on page 1 is silent and only later pages show the toast.
     * Nothing in this class sets it to true.
     */
    private boolean kaiguan_tag = false;// true代表不去管请求是不是第一次，多要显示网络错误
    /**
     * True from the moment a list request is queued until its onFinish. This stops the scroll
     * listener from queuing a second page while one is in flight; requestData does not check it.
     */
    private boolean shangla_http_tag = false;

    /**
     * Page number sent with the current list request, always page + 1. The list callbacks compare
     * it with 1 to decide whether to clear the rows and whether to show the network toast.
     */
    private int tag_pag;//请求的真正哪一页

    private int color01 = Color.parseColor("#333333");

    /**
     * Rating summary passed to the adapter when it is built and filled in place by the rating
     * callback. onCreateView creates it before getData, so it exists before any response arrives.
     */
    private StarRateBean starRateBean;

    /**
     * Taken from the rating response and also stored on starRateBean.
     */
    private int android_status;

    /**
     * Null until the first handleAdapter call. The like callbacks call notifyDataSetChanged on it
     * directly, so they rely on an earlier successful parse having built it.
     */
    private PingLunAdapter mPingLunAdapter;
    /**
     * Receives the review count from every 200 list response. It is set in onAttach by casting the
     * host activity.
     */
    private FragmentCallBack mFragmentCallBack;//回调接口
    private boolean isFirst;
    /**
     * Becomes "true" once a list page contains reviews and "false" on a 400 list answer.
     */
    private String pinglunTag = "false";

    /**
     * Receives the text of the user's own review each time the own-review response is parsed.
     */
    CallBackValue callBackValue;

    // 声明一个接口
    public interface CallBackValue {
        /**
         * Called with the content of the current user's review after a 200 own-review answer that
         * reports reviewed as "true".
         */
        abstract public void SendMessageValue(String strValue);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentCallBack = (FragmentCallBack) getActivity();
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        // Repeats the assignments of the Context overload; both read the same activity.
        super.onAttach(activity);

        mFragmentCallBack = (FragmentCallBack) getActivity();
        callBackValue = (CallBackValue) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.gd2_plfragment, container, false);
        // The beans are created before initView and getData. The first handleAdapter call and
        // every response callback then find non-null objects to fill.
        starRateBean = new StarRateBean();
        myPinglun = new GameDetailsPingLunListBean();
        // initView must run before getData because the list callbacks and handleAdapter use
        // mRecyclerView.
        initView(view);
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created in getData. A recreated view gets a new queue from its own
        // getData call.
        requestQueue.stop();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }


    /**
     * Creates the queue and the review list that requestData uses at once. The list must exist
     * before the list callback adds rows to it.
     */
    private void getData() {
        requestQueue = NoHttp.newRequestQueue(3);
        gameDetailsPingLunListBean_list = new ArrayList<GameDetailsPingLunListBean>();
        // Throws if the fragment has no arguments, so the host must pass the game id under
        // "gameid".
        mGameId = getArguments().getString("gameid");
        requestData(false);
    }

    /**
     * Both branches send the rating and list requests. A refresh only resets page to 0 first, so
     * the list request asks for page 1 and its callback clears the old rows. Without a refresh,
     * the list request asks for page + 1.
     */
    public void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 0;
            doPingFenInfo();
            doPinglunListHttp();
        } else {
            doPingFenInfo();
            doPinglunListHttp();
        }
    }

    private void initView(View view) {
        Log.d(TAG, "initView: ");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.gd2_plfrg_rc);
        // Declared final so the anonymous scroll listener can query visible positions and the item
        // count.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // setOnScrollListener replaces any earlier listener. It is set once here, so paging
        // depends on this single listener.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滑动到了最下面，并且列表超过一屏
                boolean full = !(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && mLayoutManager.findLastCompletelyVisibleItemPosition() == mLayoutManager.getItemCount() - 1);
                // Loads the next page only when four things hold: the last row is visible,
                // scrolling has stopped, the list overflows the screen, and the server has not
                // reported next_page 0. Example: after page 2 with next_page 3, stopping at the
                // bottom requests page 3.
                if (mLastVisPosition == mLayoutManager.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE && full && next_page != 0) {
                    if (!shangla_http_tag) {
                        doPinglunListHttp();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();//获得lastVisibleItem对应的位置
            }
        });

    }

    /**
     * Builds the adapter on the first call from the review list, the rating bean, the own-review
     * bean and the click listener. Later calls only notify, because the response callbacks fill
     * those same objects in place rather than replacing them.
     */
    public void handleAdapter() {
        if (mPingLunAdapter == null) {
            mPingLunAdapter = new PingLunAdapter(gameDetailsPingLunListBean_list, mOnClickListener, starRateBean, getActivity(), myPinglun);
            mRecyclerView.setAdapter(mPingLunAdapter);
        } else {
            mPingLunAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Queues a GET for the game's rating summary with 10-second connect and read timeouts. The SSL
     * socket factory is set only when SSLContextUtil returns a context, while the hostname
     * verifier is always set.
     */
    private void doPingFenInfo() {
        //设置请求信息
        Request<JSONObject> doPingFenInfoRequest = NoHttp.createJsonObjectRequest("https://api.gamehub.example/v1/game-rate", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doPingFenInfoRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doPingFenInfoRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doPingFenInfoRequest.setConnectTimeout(10000);
        doPingFenInfoRequest.setReadTimeout(10000);
        doPingFenInfoRequest.add("game_id", mGameId);


        requestQueue.add(PINGFENINFO_WHAT, doPingFenInfoRequest, onPingFenInfoResponseListener);
    }

    /**
     * Fills starRateBean from a 200 rating answer, refreshes the adapter and then chains the
     * own-review request. The user's own review is therefore fetched only after a 200 rating
     * answer.
     */
    private OnResponseListener<JSONObject> onPingFenInfoResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("hhhhhhhhhhhhhhhhhhhhhhh", "response.get()---rrr " + what + response.get());
            JSONObject jsonObject = response.get();
            try {
                // code arrives as a string and is parsed to int. A non-numeric value throws
                // NumberFormatException, which the JSONException catch does not handle.
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {

                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String rate = data_jsonObject.getString("rate");
                    String rate_count = data_jsonObject.getString("rate_count");
                    int rate_count_int = Integer.parseInt(rate_count);
                    starRateBean.setRate_count(rate_count);
                    // getInt accepts a number or a numeric string. Anything else throws
                    // JSONException, which ends this update before the adapter refresh and before
                    // the own-review request.
                    android_status = data_jsonObject.getInt("android_status");
                    starRateBean.setAndroid_status(android_status);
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

                    // Appending ".0" ensures a second part exists for the split. Example: "4.5"
                    // becomes "4.5.0", giving ["4","5","0"], so index 1 is "5". "4" becomes "4.0",
                    // giving ["4","0"], so index 1 is "0".
                    String pingfen_array[] = (rate + ".0").split("\\.");
                    Log.i("zyy", "   pingLunStarHolser.pingfen_text02.setText(pingfen_array[1]);" + pingfen_array[1]);
                    String better_than_list_string = "";
                    // An empty list leaves better_than_str unchanged; it is set only when there is
                    // at least one entry.
                    if (better_than_list.length() != 0 && better_than_list != null) {
                        for (int i = 0; i < better_than_list.length(); i++) {
                            JSONObject jsonObject1 = better_than_list.getJSONObject(i);
                            String category_id = jsonObject1.getString("category_id");
                            String category_name = jsonObject1.getString("category_name");
                            String percentage = jsonObject1.getString("percentage");
                            // percentage is a fraction scaled to a whole percent and truncated.
                            // Example: "0.853" becomes 85.3, then 85, giving "高于85%" +
                            // category_name + "类". Entries after the first are joined with "/".
                            float Percentage_float = Float.parseFloat(percentage) * 100;
                            int Percentage_int = (int) Percentage_float;
                            String string = "高于" + Percentage_int + "%" + category_name + "类";
                            if (i == 0) {

                                better_than_list_string = string;
                            } else {
                                better_than_list_string = better_than_list_string + "/" + string;
                            }

                        }
                        starRateBean.setBetter_than_str(better_than_list_string);
                    }

                    Log.i("zyy", "评星的刷新适配器");
                    Log.i("hanldeAdatepr", "hanldeAdatepr----------------------1");
                    // The refresh runs before the own-review request is chained, so the rating row
                    // shows even if that request later fails.
                    handleAdapter();
                    /**
                     * 获取自己的评论信息
                     */
                    doMyPinglunHttp();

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

    public void showToast(String msg) {
    }

    String myContent = "";

    /**
     * Asks for the signed-in user's review of this game. uid and auth_key are read from shared
     * preferences, default to empty strings, and are passed through EncryptionUtils before being
     * added.
     */
    private void doMyPinglunHttp() {
        //设置请求信息
        Request<JSONObject> doMyPinglunRequest = NoHttp.createJsonObjectRequest("https://api.gamehub.example/v1/my-review", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doMyPinglunRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doMyPinglunRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doMyPinglunRequest.setConnectTimeout(10000);
        doMyPinglunRequest.setReadTimeout(10000);
        String uid = (String) SharedPreferencesUtil.get(MyApplication.applicationContext, "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(MyApplication.applicationContext, "auth_key", "");
        doMyPinglunRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doMyPinglunRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doMyPinglunRequest.add("game_id", mGameId);

        requestQueue.add(GAMEUSERINFO_WHAT, doMyPinglunRequest, onMyResponseListener);
    }

    /**
     * The current user's review. onCreateView creates it, the own-review callback fills it, and
     * the own-review like and unlike callbacks change its liked flag and like_count locally.
     */
    private GameDetailsPingLunListBean myPinglun;

    /**
     * Only a 200 answer whose reviewed field is the string "true" fills myPinglun and refreshes
     * the adapter. Any other answer only logs and leaves myPinglun as it was.
     */
    private OnResponseListener<JSONObject> onMyResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                Log.i("myPinglun", "onSucceed----------------------------   if (reviewed.equals(\"true\"))");
                Log.i("myPinglun", "response.get()----------------------------" + "response.get()" + String.valueOf(response.get()));

                if (code == 200) {
                    Log.i("myPinglun", "onSucceed----------------------------" + "onSucceed");
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    String reviewed = data_jsonObject.getString("reviewed");
                    if (reviewed.equals("true")) {
                        Log.i("myPinglun", "onSucceed----------------------------" + "   if (reviewed.equals(\"true\"))");
                        JSONObject jsonObject1 = data_jsonObject.getJSONObject("review_detail");
                        String review_id = jsonObject1.getString("review_id");
                        // org.json's getString returns the text "null" for a JSON null, so that
                        // case is kept out of review_id.
                        if (review_id != null && !review_id.equals("null")) {
                            myPinglun.setReview_id(review_id);
                        }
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
                        // myContent is kept in a field so the edit dialog can be opened with the
                        // existing text. It is also sent to the host through callBackValue before
                        // being stored on the bean.
                        myContent = jsonObject1.getString("content");
                        callBackValue.SendMessageValue(myContent);

                        myPinglun.setContent(myContent);
                        JSONArray comments = jsonObject1.getJSONArray("comments");
                        myPinglun.setComments(comments);
                        String comments_count = jsonObject1.getString("comments_count");
                        myPinglun.setComments_count(comments_count);
                        Log.i("zyy", "------------------------------" + "我的评论请求成功，解析成功");
                        Log.i("hanldeAdatepr", "hanldeAdatepr----------------------2");
                        handleAdapter();
                    }


                } else {
                    Log.i("myPinglun", "response.get()----------------------------" + "response.get()" + String.valueOf(code));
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
     * Requests page page + 1 of the review list and marks a load as in flight. uid and auth_key
     * are read from preferences and encrypted, as in the other requests.
     */
    private void doPinglunListHttp() {

        shangla_http_tag = true;//判断上拉请求是否结束。

        tag_pag = page + 1;
        //设置请求信息
        Request<JSONObject> doPinglunListRequest = NoHttp.createJsonObjectRequest("https://api.gamehub.example/v1/review-list", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doPinglunListRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doPinglunListRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doPinglunListRequest.setConnectTimeout(10000);
        doPinglunListRequest.setReadTimeout(10000);
        // Uses getActivity(), so this must run while the fragment is attached.
        String uid = (String) SharedPreferencesUtil.get(getActivity().getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getActivity().getBaseContext(), "auth_key", "");
        doPinglunListRequest.add("game_id", mGameId);
        doPinglunListRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doPinglunListRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        // Sent as a number. Example: after page 1 has loaded, this sends 2.
        doPinglunListRequest.add("page", tag_pag);

        requestQueue.add(PINGLUNLIST_WHAT, doPinglunListRequest, onPinglunListResponseListener);
    }

    /**
     * Appends or replaces review rows, updates the paging state and reports the total count to the
     * host. onFinish re-enables scroll loading after either outcome.
     */
    private OnResponseListener<JSONObject> onPinglunListResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {

            // A page-1 answer replaces the list. This covers both the first load and a refresh,
            // which resets page to 0.
            if (tag_pag == 1) {
                gameDetailsPingLunListBean_list.clear();
            }
            // page advances before the body is parsed, so a failed parse or a non-200 code still
            // moves paging on by one.
            page = tag_pag;

            Log.i("hhhhhhhhhhhhhhhhhhhhhhh", "response.get()---what " + what + response.get());
            JSONObject jsonObject = response.get();
            try {
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    // Read before the null check below. A value of 0 tells the scroll listener
                    // that no further page exists.
                    next_page = data_jsonObject.getInt("next_page");
                    if (data_jsonObject != null) {
                        String review_count = data_jsonObject.getString("review_count");
                        if (mFragmentCallBack != null) {
                            // review_count is passed on as the string received, and only when the
                            // host callback is set.
                            mFragmentCallBack.onPingLunCount(review_count);
                        }
                        JSONArray review_listJsonArray = data_jsonObject.getJSONArray("review_list");
                        if (review_listJsonArray != null) {
                            // An empty review_list adds nothing and does not refresh the adapter.
                            if (review_listJsonArray.length() > 0) {
                                for (int i = 0; i < review_listJsonArray.length(); i++) {
                                    pinglunTag = "true";
                                    GameDetailsPingLunListBean gameDetailsPingLunListBean = new GameDetailsPingLunListBean();
                                    JSONObject review_JsonObject = review_listJsonArray.getJSONObject(i);

                                    // The position is taken before add, so it equals the index the
                                    // bean is about to occupy; the per-review like callbacks use
                                    // it to find the row again. Example: with 10 rows loaded, the
                                    // first row of the next page gets position 10.
                                    gameDetailsPingLunListBean.setPosition(gameDetailsPingLunListBean_list.size());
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
                                    gameDetailsPingLunListBean_list.add(gameDetailsPingLunListBean);
                                }
                                Log.i("hanldeAdatepr", "hanldeAdatepr----------------------3");
                                handleAdapter();
                            }
                        } else {
                            pinglunTag = "false";
                            Log.i("hanldeAdatepr", "hanldeAdatepr----------------------4");

                            handleAdapter();
                        }


                    }
                } else {
                    // A 400 answer clears pinglunTag; other non-200 codes change nothing.
                    if (code == 400) {
                        pinglunTag = "false";
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only network errors are reported. They are reported for pages after the first, or
            // for page 1 when kaiguan_tag is set; every other failure is silent.
            Exception exception = response.getException();

            if (exception instanceof NetworkError) {
                if (tag_pag != 1 || kaiguan_tag) {
                    Toast.makeText(getActivity(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after both success and failure, so the scroll listener can request the next
            // page again.
            shangla_http_tag = false;
        }
    };
    /**
     * Handles an unlike of the user's own review. On 200 it marks the review unliked and lowers
     * like_count by one locally, never below 0: "3" becomes "2" and "0" stays "0".
     */
    private OnResponseListener<JSONObject> mCancelZanOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            Log.i("doDianZanHttp", "doDianZanHttp--------------" + "取消点赞onSucceed");
            JSONObject jsonObject = response.get();
            try {
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                Log.i("doDianZanHttp", "doDianZanHttp--------------" + "取消点赞onSucceed+jsonObject.tostring" + jsonObject.toString());
                if (code == 200) {
                    myPinglun.setLiked("flase");
                    int count = Integer.parseInt(myPinglun.getLike_count());
                    if (count > 0) {
                        count = count - 1;
                        myPinglun.setLike_count(String.valueOf(count));
                    }
                    mPingLunAdapter.notifyDataSetChanged();
                }
                Log.i("doDianZanHttp", "doDianZanHttp--------------" + "取消点赞onSucceed+myPinglun" + myPinglun.toString());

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
     * Handles a like of the user's own review. On 200 it sets liked to "true" and adds one to the
     * local like_count, so "3" becomes "4"; it does not take a count from the server.
     */
    private OnResponseListener<JSONObject> mDianZanOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            try {
                Log.i("doDianZanHttp", "doDianZanHttp--------------" + "点赞onSucceed");
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "点赞200" + response.get().toString());
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "点赞myPinglun" + myPinglun.toString());
                    myPinglun.setLiked("true");
                    int count = Integer.parseInt(myPinglun.getLike_count());
                    count = count + 1;
                    myPinglun.setLike_count(String.valueOf(count));

                    mPingLunAdapter.notifyDataSetChanged();

                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                } else {
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "400" + response.get().toString());
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "myPinglun" + myPinglun.toString());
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
            Log.i("dianzai", "doDianZanHttp()-----onFinish------");

        }
    };


    /**
     * Handles an unlike of a list review. The row is found through bean.getPosition() when the
     * response arrives, so it follows whichever row was tapped last. The like_count shown comes
     * from the server's data, not from a local decrement.
     */
    private OnResponseListener<JSONObject> mCancelZanPLOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            try {
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                Log.i("doDianZanHttp", "doDianZanHttp--------------" + "取消点赞onSucceed");
                if (code == 200) {
                    GameDetailsPingLunListBean mBean = gameDetailsPingLunListBean_list.get(bean.getPosition());
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "取消点赞200" + response.get().toString());
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "取消点赞" + mBean.toString());
                    mBean.setLiked("flase");

                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    int like_count = data_jsonObject.getInt("like_count");
                    mBean.setLike_count(String.valueOf(like_count));
                    // set puts back the same object that get returned, so only the bean's fields
                    // change.
                    gameDetailsPingLunListBean_list.set(bean.getPosition(), mBean);
                    mPingLunAdapter.notifyDataSetChanged();
                } else {
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "取消点赞400" + response.get().toString());
                    GameDetailsPingLunListBean mBean = gameDetailsPingLunListBean_list.get(bean.getPosition());
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "取消点赞" + "mBean" + mBean.toString());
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
     * Handles a like of a list review the same way, taking the new like_count from the server's
     * data and locating the row through bean's position.
     */
    private OnResponseListener<JSONObject> mDianZanPLOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            try {
                Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "点赞成功" + jsonObject.toString());
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "点赞200" + jsonObject.toString());
                    GameDetailsPingLunListBean mBean = gameDetailsPingLunListBean_list.get(bean.getPosition());
                    mBean.setLiked("true");

                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    int like_count = data_jsonObject.getInt("like_count");
                    mBean.setLike_count(String.valueOf(like_count));
                    gameDetailsPingLunListBean_list.set(bean.getPosition(), mBean);
                    mPingLunAdapter.notifyDataSetChanged();

                    JSONObject data_jsonObject0 = jsonObject.getJSONObject("data");
                } else {
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "点赞400" + jsonObject.toString());
                    GameDetailsPingLunListBean mBean = gameDetailsPingLunListBean_list.get(bean.getPosition());
                    Log.i("doDianZanHttp", "doDianZanHttp()-----onSucceed------" + "mbean" + mBean.toString());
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
            Log.i("dianzai", "doDianZanHttp()-----onFinish------");

        }
    };

    /**
     * POSTs an unlike for the user's own review under what 5. mCancelZanOnResponseListener applies
     * the result to myPinglun.
     */
    private void doCancelZanHttp(String review_id) {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.gamehub.example/v1/de-like", RequestMethod.POST);

        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);

        doRequest.add("review_id", review_id);
        doRequest.add("uid", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "uid", "")));
        doRequest.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "auth_key", "")));

        requestQueue.add(5, doRequest, mCancelZanOnResponseListener);
    }

    /**
     * POSTs a like for the user's own review under what 4. mDianZanOnResponseListener applies the
     * result to myPinglun.
     */
    private void doDianZanHttp(String review_id) {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.gamehub.example/v1/like", RequestMethod.POST);

        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);

        Log.i("doDianZanHttp", "doDianZanHttp--------------" + "review_id:" + review_id);
        doRequest.add("review_id", review_id);
        Log.i("doDianZanHttp", "doDianZanHttp--------------" + "review_id----:" + review_id);
        doRequest.add("uid", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "uid", "")));
        doRequest.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "auth_key", "")));

        requestQueue.add(4, doRequest, mDianZanOnResponseListener);
    }

    /**
     * Sends the same unlike request as doCancelZanHttp, but its listener updates the list row at
     * bean's position instead of myPinglun.
     */
    private void doCancelZanHttp_PL(String review_id) {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.gamehub.example/v1/de-like", RequestMethod.POST);

        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);

        doRequest.add("review_id", review_id);
        doRequest.add("uid", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "uid", "")));
        doRequest.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "auth_key", "")));

        requestQueue.add(5, doRequest, mCancelZanPLOnResponseListener);
    }

    /**
     * Sends the same like request as doDianZanHttp, but its listener updates the list row at
     * bean's position instead of myPinglun.
     */
    private void doDianZanHttp_PL(String review_id) {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.gamehub.example/v1/like", RequestMethod.POST);

        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);

        doRequest.add("review_id", review_id);
        doRequest.add("uid", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "uid", "")));
        doRequest.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getContext(), "auth_key", "")));

        requestQueue.add(4, doRequest, mDianZanPLOnResponseListener);
    }

    @Override
    public void refreshData() {
        Log.d(TAG, "refreshData: ");
        requestData(true);
    }

    /**
     * 写评论的监听事件
     */
    private WriteCommentDialog mWriteCommentDialog;
    /**
     * After a review is written or edited, reloads everything so the new review and the counts
     * appear.
     */
    private WriteCommentDialog.onWriteCommentDialogListener mOnWriteCommentDialogListener = new WriteCommentDialog.onWriteCommentDialogListener() {
        @Override
        public void onWriteCommentSuccess() {
            refreshData();
        }

        @Override
        public void onWriteCommentDialogDismiss() {

        }
    };

    /**
     * Last bean passed to the click listener. It is kept when a click carries another kind of
     * object, and the per-review like callbacks read it when their response arrives.
     */
    GameDetailsPingLunListBean bean = null;
    private PingLunAdapter.AdapterOnClickListener mOnClickListener = new PingLunAdapter.AdapterOnClickListener() {

        @Override
        public void onClick(View v, Object o) {
            if (o instanceof GameDetailsPingLunListBean) {
                bean = (GameDetailsPingLunListBean) o;
            }

            switch (v.getId()) {
                // Tapping a review row opens ReplyCommentActivity with the game id and the review
                // author's uid.
                case R.id.pinglun_item_rr:
                    if (bean != null) {
                        String gameid = mGameId;
                        String uid = bean.getUid();
                        Intent intent3 = new Intent(getActivity(), ReplyCommentActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("gameid", gameid);
                        bundle3.putString("uid", uid);
                        intent3.putExtras(bundle3);
                        startActivity(intent3);
                    }

                    break;
                // Tapping a nickname or avatar opens that author's personal page, passing the
                // author's uid as "target_id".
                case R.id.pinglun_username_text_item:
                    if (bean != null) {
                        Intent personalIntent = new Intent(getContext(), PersonalHomepageActivity.class);
                        personalIntent.putExtra("target_id", bean.getUid());
                        startActivity(personalIntent);
                    }

                    break;
                case R.id.pinglun_icon_item01:
                case R.id.pinglun_icon_item_my:
                    if (bean != null) {
                        Intent personalIntent = new Intent(getContext(), PersonalHomepageActivity.class);
                        personalIntent.putExtra("target_id", bean.getUid());
                        startActivity(personalIntent);
                    }

                    break;
                case R.id.pinglun_dianzan__ll_item://评论item的点赞按钮
                    // isFirst defaults to true when the preference is missing, so a user with no
                    // stored value is sent to login instead of liking.
                    isFirst = (boolean) SharedPreferencesUtil.get(getActivity(), "isFirst", true);
                    if (isFirst) {
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        if (bean != null) {

                            Log.i("doDianZanHttp", "doDianZanHttp--------------" + "点击点赞------" + bean.toString());
                            // Like or unlike is chosen by comparing the liked flag with the string
                            // "true". Any other value leads to a like request.
                            if (bean.getLiked().equals("true")) {
                                //取消
                                doCancelZanHttp_PL(bean.getReview_id());
                                Log.i("doDianZanHttp", "doDianZanHttp--------------" + "点击点赞------" + "取消" + bean.toString());
                            } else {
                                //点赞
                                doDianZanHttp_PL(bean.getReview_id());
                                Log.i("doDianZanHttp", "doDianZanHttp--------------" + "点击点赞------" + "点赞" + bean.toString());

                            }
                        }
                    }
                    break;
                case R.id.pinglun_rr_my://点击我的评论跳转回复
                    if (bean != null) {
                        String gameid = mGameId;
                        String uid = bean.getUid();
                        Intent intent3 = new Intent(getActivity(), ReplyCommentActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("gameid", gameid);
                        bundle3.putString("uid", uid);
                        intent3.putExtras(bundle3);
                        startActivity(intent3);
                    }
                    break;
                // The dialog is created once with the current myContent and then reused, so later
                // shows keep the text it was first built with. pinglun_no_btn replaces it with a
                // dialog built without content.
                case R.id.pinglun_compile_rr://是再次编辑评论操作
                    if (mWriteCommentDialog != null) {
                        mWriteCommentDialog.show();
                    } else {
                        mWriteCommentDialog = new WriteCommentDialog(getActivity(), mGameId, myContent);
                        mWriteCommentDialog.setOnWriteCommentDialogListener(mOnWriteCommentDialogListener);
                        mWriteCommentDialog.show();
                    }
                    break;
                // Chooses like or unlike from bean's liked flag and sends bean's review id. The
                // result is applied to myPinglun, not to a list row.
                case R.id.pinglun_dianzan__ll_item_my://我点赞的评论操作
                    /**
                     * 判断当前的状态
                     */
                    Log.i("doDianZanHttp", "doDianZanHttp--------------" + "pinglun_dianzan__ll_item_my" + bean.toString());
                    if (bean.getLiked().equals("true")) {
                        //取消赞
                        doCancelZanHttp(bean.getReview_id());
                        Log.i("doDianZanHttp", "doDianZanHttp--------------" + "取消点赞");
                    } else {
                        //点赞
                        Log.i("doDianZanHttp", "doDianZanHttp--------------" + "进行点赞");
                        doDianZanHttp(bean.getReview_id());
                    }
                    break;
                // Writes a new review. A user whose isFirst is true goes to login; otherwise a new
                // dialog without content is built and stored in mWriteCommentDialog, replacing any
                // edit dialog.
                case R.id.pinglun_no_btn:


                    Log.i("pinglun_no_btn", "pinglun_no_btn---------------");
                    isFirst = (boolean) SharedPreferencesUtil.get(getActivity(), "isFirst", true);
                    if (isFirst) {
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    } else {
                        mWriteCommentDialog = new WriteCommentDialog(getActivity(), mGameId);
                        mWriteCommentDialog.setOnWriteCommentDialogListener(mOnWriteCommentDialogListener);
                        mWriteCommentDialog.show();
                    }
                    break;

            }
        }
    };
}
