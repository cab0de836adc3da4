/*
 * Shows one game review with its reply thread, loads the replies page by page as the list is
 * scrolled, and lets a logged-in user like or unlike the review and post a reply. init reads the
 * "gameid" and "uid" extras, creates the request queue and calls getData. getData asks for page
 * page+1, and mOnResponseListener copies the review head into gameDetailsPingLunListBean and
 * appends replies to list, building the adapter only on the first success. Clicks inside adapter
 * rows set to_uid and the "@nickname" prompt, which the send image then posts through
 * doWritePingLunHttp. Paging state (page, tag_pag, next_page, shangla_http_tag) is shared between
 * the scroll listener, getData, the response callbacks and the handler han.
 */
package com.sysavia.danmu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.AloneReplyAdapter;
import com.sysavia.danmu.bean.AloneReViewBean;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.SystemBarTintManager;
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
 * Receives clicks for the back row and the send image, both registered in initview. Row clicks
 * inside the list go to the adapter's ItemClickListener instead.
 */
public class ReplyCommentActivity extends BaseActivity implements View.OnClickListener {


    public static final String TAG = ReplyCommentActivity.class.getSimpleName();
    StatusBar stu;
    /**
     * Created in init and stopped in onDestroy. Every request uses it, with what codes 1 for a
     * page, 2 for posting, 4 for like and 5 for unlike.
     */
    private RequestQueue mRequestQueue;
    private TextView textView;
    private ImageView reply_back_image, reply_huifu_image;
    private RelativeLayout reply_back_rr;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView reply_gamename_text;
    private EditText reply_edit;
    /**
     * Turns white while replying to a user and transparent for a plain reply.
     */
    private LinearLayout reply_textchaneg_ll;

    /**
     * Stays null until the first page response reaches the adapter-building branch, so code that
     * runs before then checks it for null.
     */
    private AloneReplyAdapter mAdapter;

    /**
     * Handles page requests (what 1) from getData. Replies are appended to list, and the review
     * head fields are refreshed on every page.
     */
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Page 0 means nothing has loaded yet and no footer was added, so the loading footer
            // is removed only for later pages.
            if (page != 0) mAdapter.removeFootView();

            // A response for page 1 replaces the list, and later pages append to it. For example,
            // page 0 requests tag_pag 1 and clears the list; page 1 requests tag_pag 2 and
            // appends.
            if (tag_pag == 1) list.clear();

            // page moves forward only here, on success. After a failed request page is unchanged,
            // so the next getData asks for the same page again.
            page = tag_pag;

            JSONObject jsonObject = response.get();

            Log.d(TAG, "onSucceed: " + jsonObject.toString());
            try {
                // code comes back as a string and is parsed to int. Only 200 updates the screen;
                // any other value leaves it unchanged.
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");

                if (code == 200) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {
                        // Each getString throws JSONException when its key is missing, which skips
                        // the rest of the parsing and the adapter setup for this response.
                        String game_name = dataObject.getString("game_name");
                        reply_gamename_text.setText(game_name);
                        String review_id = dataObject.getString("review_id");
                        // The same bean object goes to the adapter's constructor and is later
                        // changed by the like and unlike listeners before notifyDataSetChanged.
                        // review_id must be set before onClick will post a reply.
                        gameDetailsPingLunListBean.setReview_id(review_id);

                        String uid = dataObject.getString("uid");
                        gameDetailsPingLunListBean.setUid(uid);
                        String nickname = dataObject.getString("nickname");
                        gameDetailsPingLunListBean.setNickname(nickname);
                        String user_avatar = dataObject.getString("user_avatar");
                        gameDetailsPingLunListBean.setUser_avatar(user_avatar);
                        String updated_at = dataObject.getString("updated_at");
                        gameDetailsPingLunListBean.setUpdated_at(updated_at);
                        String rate = dataObject.getString("rate");
                        gameDetailsPingLunListBean.setRate(rate);
                        String like_count = dataObject.getString("like_count");
                        gameDetailsPingLunListBean.setLike_count(like_count);
                        String comment_count = dataObject.getString("comment_count");
                        gameDetailsPingLunListBean.setComment_count(comment_count);
                        String liked = dataObject.getString("liked");
                        gameDetailsPingLunListBean.setLiked(liked);
                        String mine = dataObject.getString("mine");
                        gameDetailsPingLunListBean.setMine(mine);
                        String content = dataObject.getString("content");
                        gameDetailsPingLunListBean.setContent(content);
                        // comment
                        JSONArray comments = dataObject.getJSONArray("comments");
                        // Each reply becomes an AloneReViewBean appended to list. This is the same
                        // list object handed to the adapter, so notifyDataSetChanged is enough to
                        // show new pages.
                        if (comments != null && comments.length() != 0) {
                            for (int i = 0; i < comments.length(); i++) {
                                AloneReViewBean aloneReViewBean = new AloneReViewBean();
                                JSONObject object = comments.getJSONObject(i);
                                String from_user_id = object.getString("from_user_id");
                                aloneReViewBean.setFrom_user_id(from_user_id);
                                String from_user_nickname = object.getString("from_user_nickname");
                                aloneReViewBean.setFrom_user_nickname(from_user_nickname);
                                String to_user_id = object.getString("to_user_id");
                                aloneReViewBean.setTo_user_id(to_user_id);
                                String to_user_nickname = object.getString("to_user_nickname");
                                aloneReViewBean.setTo_user_nickname(to_user_nickname);
                                String comment_content = object.getString("comment_content");
                                aloneReViewBean.setComment_content(comment_content);
                                String date = object.getString("date");
                                aloneReViewBean.setDate(date);

                                list.add(aloneReViewBean);
                            }
                        }
                        //初始化适配器
                        if (!kaiguan_tag) {
                            if (mAdapter == null) {
                                mAdapter = new AloneReplyAdapter(getBaseContext(), list, gameDetailsPingLunListBean);
                                mRecyclerView.setAdapter(mAdapter);
                                // The adapter passes either the head bean or a reply bean as
                                // object. The listener uses that to choose between a plain comment
                                // on the review and a reply to one user.
                                mAdapter.setItemClickListener(new AloneReplyAdapter.ItemClickListener() {
                                    @Override
                                    public void OnClick(View item, Object object) {

                                        // Fresh beans are made on every click, so a click on the
                                        // head row leaves mAloneReViewBean empty. A click on a
                                        // reply row leaves headBean empty.
                                        headBean = new GameDetailsPingLunListBean();
                                        AloneReViewBean mAloneReViewBean = new AloneReViewBean();

                                        if (object instanceof GameDetailsPingLunListBean) {
                                            headBean = (GameDetailsPingLunListBean) object;
                                            // A click on the review head targets the review
                                            // itself, so no recipient is sent.
                                            to_uid = "";

                                        }
                                        if (object instanceof AloneReViewBean) {
                                            mAloneReViewBean = (AloneReViewBean) object;
                                            // A click on a reply row targets that reply's author.
                                            // doWritePingLunHttp adds to_uid to the request only
                                            // when it is non-empty.
                                            to_uid = mAloneReViewBean.getFrom_user_id();

                                        }

                                        // Which view inside the row was tapped decides the action:
                                        // reply to a user, plain reply, or like toggle.
                                        switch (item.getId()) {
                                            case R.id.reply_rr_item:
                                                if (mAloneReViewBean.getFrom_user_id() != null) {
                                                    if (mAloneReViewBean.getFrom_user_id().equals("")) {
                                                        to_uid = mAloneReViewBean.getFrom_user_id();
                                                    }
                                                }
                                                // The white background and the visible "@nickname"
                                                // label mark the reply as addressed to that reply's
                                                // author.
                                                reply_textchaneg_ll.setBackgroundColor(whiteColor);
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText("@" + mAloneReViewBean.getFrom_user_nickname());

                                                reply_edit.requestFocus();
                                                InputMethodManager imm = (InputMethodManager) reply_edit.getContext()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                // Focuses the edit box and toggles the soft
                                                // keyboard, which opens it when it is hidden.
                                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                                break;
                                            case R.id.reply_item_rr:

                                                // A plain reply to the review: the target is
                                                // cleared, the "@" label hidden and the background
                                                // made transparent.
                                                to_uid = "";
                                                reply_edit.requestFocus();
                                                textView.setVisibility(View.GONE);
                                                reply_textchaneg_ll.setBackgroundColor(alphaColor);

                                                InputMethodManager im = (InputMethodManager) reply_edit.getContext()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                                break;

                                            case R.id.reply_dianzan_image:

                                                // 判断是否登录
                                                Boolean isFirst = (Boolean) SharedPreferencesUtil.get(getApplication(), "isFirst", true);
                                                if (isFirst == true) {
                                                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                                                    startActivity(intent);

                                                } else {
                                                    // liked is compared with the string "true". Any
                                                    // other value counts as not liked and sends a like
                                                    // request.
                                                    if (headBean.getLiked().equals("true")) {
                                                        doCancelZanHttp();
                                                        Log.i("dianzai", "doCanCelZanHttp()-----------" + headBean.getLiked());
                                                    } else {
                                                        doDianZanHttp();
                                                        Log.i("dianzai", "doDianZanHttp()-----------" + headBean.getLiked());
                                                    }
                                                }

                                                break;
                                        }
                                    }
                                });
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // From now on, later pages skip adapter creation and only refresh the
                        // list.
                        kaiguan_tag = true;

                        String comments_count = dataObject.getString("comments_count");
                        // The server's next_page gates the scroll listener. A value of 0 stops
                        // further page requests.
                        next_page = dataObject.getInt("next_page");
                    } else {
                        // Builds the same adapter and listener as the branch above, for a response
                        // that has no data object.
                        if (!kaiguan_tag) {
                            if (mAdapter == null) {
                                mAdapter = new AloneReplyAdapter(getBaseContext(), list, gameDetailsPingLunListBean);
                                mRecyclerView.setAdapter(mAdapter);
                                mAdapter.setItemClickListener(new AloneReplyAdapter.ItemClickListener() {
                                    @Override
                                    public void OnClick(View item, Object object) {

                                        headBean = new GameDetailsPingLunListBean();
                                        AloneReViewBean mAloneReViewBean = new AloneReViewBean();

                                        if (object instanceof GameDetailsPingLunListBean) {
                                            headBean = (GameDetailsPingLunListBean) object;
                                            to_uid = "";

                                        }
                                        if (object instanceof AloneReViewBean) {
                                            mAloneReViewBean = (AloneReViewBean) object;
                                            to_uid = mAloneReViewBean.getFrom_user_id();

                                        }

                                        switch (item.getId()) {
                                            case R.id.reply_rr_item:
                                                if (mAloneReViewBean.getFrom_user_id() != null) {
                                                    if (mAloneReViewBean.getFrom_user_id().equals("")) {
                                                        to_uid = mAloneReViewBean.getFrom_user_id();
                                                    }
                                                }
                                                reply_textchaneg_ll.setBackgroundColor(whiteColor);
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText("@" + mAloneReViewBean.getFrom_user_nickname());

                                                reply_edit.requestFocus();
                                                InputMethodManager imm = (InputMethodManager) reply_edit.getContext()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                                break;
                                            case R.id.reply_item_rr:

                                                to_uid = "";
                                                reply_edit.requestFocus();
                                                textView.setVisibility(View.GONE);
                                                reply_textchaneg_ll.setBackgroundColor(alphaColor);

                                                InputMethodManager im = (InputMethodManager) reply_edit.getContext()
                                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                                break;

                                            case R.id.reply_dianzan_image:

                                                // 判断是否登录
                                                Boolean isFirst = (Boolean) SharedPreferencesUtil.get(getApplication(), "isFirst", true);
                                                if (isFirst == true) {
                                                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                                                    startActivity(intent);

                                                } else {
                                                    if (headBean.getLiked().equals("true")) {
                                                        doCancelZanHttp();
                                                        Log.i("dianzai", "doCanCelZanHttp()-----------" + headBean.getLiked());
                                                    } else {
                                                        doDianZanHttp();
                                                        Log.i("dianzai", "doDianZanHttp()-----------" + headBean.getLiked());
                                                    }
                                                }

                                                break;
                                        }
                                    }
                                });
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        kaiguan_tag = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only network errors produce a message. Other failures are silent and are handled
            // only by onFinish.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {

                // A failure on the very first load, before anything is shown, stays silent. Later
                // failures show a toast saying the connection to the internet seems lost.
                if (tag_pag == 1 && !kaiguan_tag) {

                } else {
                    Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        public void onFinish(int what) {

            // onFinish runs after both success and failure. It schedules message 1 so han removes
            // the footer a second later, and it clears the in-flight flag so scrolling can request
            // again. getData cancels any pending message 1.
            han.sendEmptyMessageDelayed(1, 1000);
            shangla_http_tag = false;
        }
    };

    /**
     * Handles the unlike request (what 5) sent by doCancelZanHttp.
     */
    private OnResponseListener<JSONObject> mCancelZanOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {

            Log.i("dianzai", "doCanCelZanHttp()-----onSucceed------" + response.get().toString());
            JSONObject jsonObject = response.get();
            try {
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");

                if (code == 200) {

                    // On 200 the head bean is marked not liked. The click handler treats any value
                    // other than "true" as not liked, so the next tap sends a like.
                    gameDetailsPingLunListBean.setLiked("flase");
                    int count = Integer.parseInt(gameDetailsPingLunListBean.getLike_count());
                    // The count never goes below zero. For example, "3" becomes "2", and "0" stays
                    // "0".
                    if (count > 0) {
                        gameDetailsPingLunListBean.setLike_count(String.valueOf(count - 1));
                    }
                    mAdapter.notifyDataSetChanged();
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

            Log.i("dianzai", "doCanCelZanHttp()-----onFailed------" + response.getException());
        }

        @Override
        public void onFinish(int what) {

        }
    };
    /**
     * Handles the like request (what 4) sent by doDianZanHttp.
     */
    private OnResponseListener<JSONObject> mDianZanOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {

            Log.i("dianzai", "doDianZanHttp()-----onSucceed------" + response.get().toString());
            JSONObject jsonObject = response.get();
            try {
                Log.i("dianzai", "doDianZanHttp()-----onSucceed------" + response.get().toString());
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");


                if (code == 200) {
                    Log.i("dianzai", "doDianZanHttp()-----onSucceed------" + response.get().toString());
                    // On 200 the bean is marked liked and its count goes up by one, for example
                    // "3" becomes "4". The adapter is then refreshed.
                    gameDetailsPingLunListBean.setLiked("true");
                    int count = Integer.parseInt(gameDetailsPingLunListBean.getLike_count()) + 1;
                    gameDetailsPingLunListBean.setLike_count(String.valueOf(count));
                    mAdapter.notifyDataSetChanged();
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

            Log.i("dianzai", "doDianZanHttp()-----onFailed------");

        }

        @Override
        public void onFinish(int what) {

            Log.i("dianzai", "doDianZanHttp()-----onFinish------");
        }
    };
    /**
     * Holds the replies shown under the review head. It is created in onCreate before the first
     * request and shared with the adapter.
     */
    private List<AloneReViewBean> list = null;
    /**
     * Holds the review head. Page responses fill it, and like responses change its liked flag and
     * count.
     */
    private GameDetailsPingLunListBean gameDetailsPingLunListBean = null;
    /**
     * Set on each row click. The like toggle reads its liked value.
     */
    private GameDetailsPingLunListBean headBean = null;
    private String mGameId, mUid;
    private int whiteColor = Color.parseColor("#ffffff");  //背景颜色
    private int alphaColor = Color.parseColor("#00ffffff");  //透明背景颜色
    /**
     * Message 1 removes the loading footer and refreshes the list. onFinish sends it one second
     * after each page request, and getData cancels it when a new page starts.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAdapter != null) {
                mAdapter.removeFootView();
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Number of the last page loaded. 0 means nothing has loaded yet.
     */
    private int page = 0;
    /**
     * Page number of the request now in flight, always page + 1 when getData set it.
     */
    private int tag_pag;
    /**
     * Starts at -2, not 0, so scrolling is not blocked before the first response. The server's
     * value replaces it after each page.
     */
    private int next_page = -2;
    /**
     * Last item at least partly visible, updated in onScrolled and read when scrolling stops.
     */
    private int mLastVisPosition;
    /**
     * Becomes true after the first parsed page response, so adapter creation happens once and the
     * first-load failure stays silent.
     */
    private boolean kaiguan_tag = false;
    /**
     * True while a page request is in flight. It keeps the scroll listener from starting a second
     * request.
     */
    private boolean shangla_http_tag = false;
    /**
     * Current edit text, or null when the box is empty. onClick checks it before posting.
     */
    private String commentText;
    /**
     * Author id of the reply being answered, or "" for a plain comment on the review.
     */
    private String to_uid = "";

    /**
     * Posts an unlike for the review. The request carries the review id and the stored uid and
     * auth_key, each passed through EncryptionUtils, and the result goes to
     * mCancelZanOnResponseListener.
     */
    private void doCancelZanHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.game-service.example/v1/de-like", RequestMethod.POST);

        //https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context. Otherwise
        // the library default stays in place.
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // Connect and read timeouts are 10 000 ms each, the same as every request in this class.
        doRequest.setConnectTimeout(10 * 1000);
        doRequest.setReadTimeout(10 * 1000);

        doRequest.add("review_id", gameDetailsPingLunListBean.getReview_id());
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        mRequestQueue.add(5, doRequest, mCancelZanOnResponseListener);
    }

    /**
     * Posts a like with the same parameters as the unlike request. The result goes to
     * mDianZanOnResponseListener.
     */
    private void doDianZanHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.game-service.example/v1/like", RequestMethod.POST);

        //https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10 * 1000);
        doRequest.setReadTimeout(10 * 1000);

        doRequest.add("review_id", gameDetailsPingLunListBean.getReview_id());
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        mRequestQueue.add(4, doRequest, mDianZanOnResponseListener);
    }

    /**
     * Order matters here. list and the bean must exist before init, because getData's response
     * writes into them. initview must run before init, because that response uses mRecyclerView
     * and reply_gamename_text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("zyy", "成功----------------------------");
        setContentView(R.layout.activity_reply_comment);
        packageName = "评论界面";

        initWindow();
        // 绑定信息
        list = new ArrayList<>();
        gameDetailsPingLunListBean = new GameDetailsPingLunListBean();

        initview();
        init();
    }

    /**
     * From KitKat on, makes the status bar translucent and tints it with colorGameYellow through
     * SystemBarTintManager.
     */
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorGameYellow);
        }
    }

    /**
     * Sets the translucent-status flag by OR-ing its bit into the window flags, or clears it by
     * AND-ing with the inverted bit, then writes the attributes back.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Returns true when the list does not fit fully on screen. Example: with 5 items all visible,
     * first is 0 and last is 4, which equals the count minus 1, so the result is false and no load
     * starts. With 20 items showing 0 to 7, the result is true.
     */
    public boolean isItemFullOfScreen() {
        int first_position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int last_position = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int last_count = mAdapter.getItemCount();
        last_count = last_count - 1;
        return first_position != 0 || last_position != last_count;
    }


    /**
     * Binds the views, sets up the RecyclerView and its load-more scroll listener, and tracks the
     * edit text.
     */
    private void initview() {
        reply_back_rr = (RelativeLayout) findViewById(R.id.reply_back_rr);
        reply_back_rr.setOnClickListener(this);
        reply_gamename_text = (TextView) findViewById(R.id.reply_gamename_text);
        //获取RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.reply_recycliview);
        //创建布局管理
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);

        //上拉加载更多数据
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading more is considered only when scrolling has stopped and the last visible
                // item is the adapter's last item.
                if (mAdapter != null && mLastVisPosition == (mAdapter.getItemCount() - 1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isItemFullOfScreen()) {
                        // next_page of 0 means there are no more pages. The footer is added and
                        // scrolled into view each time, but a request starts only when none is in
                        // flight.
                        if (next_page != 0) {

                            mAdapter.addFootView();
                            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                            if (shangla_http_tag == false) {
                                getData();
                            }
                        }
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition counts partly visible items, so reaching the edge of
                // the last row is enough.
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();

            }

        });
        reply_edit = (EditText) findViewById(R.id.reply_edit);
        reply_huifu_image = (ImageView) findViewById(R.id.reply_huifu_image);
        reply_huifu_image.setOnClickListener(this);
        reply_textchaneg_ll = (LinearLayout) findViewById(R.id.reply_textchaneg_ll);
        reply_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is stored as null, so onClick's check catches both an untouched box
                // and a cleared one.
                if (!TextUtils.isEmpty(editable)) {
                    commentText = editable + "";
                } else {
                    commentText = null;
                }

            }
        });
    }

    /**
     * Keeps the keyboard hidden on entry, starts the request queue and reads the extras. "gameid"
     * and "uid" are sent as game_id and target_id on every page request.
     */
    private void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mRequestQueue = NoHttp.newRequestQueue();
        Bundle bundle = this.getIntent().getExtras();
        mGameId = bundle.getString("gameid");
        mUid = bundle.getString("uid");
        // Bound before the first request so that row clicks can use it once the adapter exists.
        textView = (TextView) findViewById(R.id.reply_edit_text);
        // 发送网络请求
        getData();
    }

    /**
     * Marks a page request in flight and cancels any pending footer removal. For pages after the
     * first it adds the footer, then requests page page+1. For example, after page 2 has loaded it
     * asks for page 3.
     */
    public void getData() {

        shangla_http_tag = true;
        han.removeMessages(1);
        if (page != 0) mAdapter.addFootView();
        tag_pag = page + 1;
        Log.d(TAG, "getData: ");
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.game-service.example/v1/review", RequestMethod.GET);

        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10 * 1000);// 设置连接超时
        doRequest.setReadTimeout(10 * 1000);// 设置服务器读取超时


        // Identifies the review thread by game and target user. The viewer's uid and auth_key are
        // sent in encrypted form, as in the like requests.
        doRequest.add("game_id", mGameId);
        doRequest.add("target_id", mUid);
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));

        doRequest.add("page", tag_pag);

        mRequestQueue.add(1, doRequest, mOnResponseListener);
    }

    /**
     * The send image requires a stored login, a non-empty comment and a known review id. The back
     * row closes the screen.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.reply_huifu_image:
                // 判断是否登录

                Boolean isFirst = (Boolean) SharedPreferencesUtil.get(getApplication(), "isFirst", true);
                if (isFirst == true) {
                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);

                } else {
                    // An empty comment shows a toast asking the user to write one, and nothing is
                    // sent.
                    if (commentText == null || commentText.equals("")) {
                        showToast("请写评论");
                    } else {
                        // review_id is known only after a page response has been parsed. Until
                        // then a tap on send does nothing.
                        if (gameDetailsPingLunListBean.getReview_id() != null) {
                            if (!gameDetailsPingLunListBean.getReview_id().equals("")) {
                                doWritePingLunHttp();
                            }
                        }
                    }
                }
                break;
            case R.id.reply_back_rr:
                finish();
                break;
        }
    }

    /**
     * Posts the comment text for the current review. to_uid is added only when replying to a
     * specific reply's author, and the result goes to mOnWritePingLunResponseListener (what 2).
     */
    private void doWritePingLunHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.game-service.example/v1/review-comment", RequestMethod.POST);

        //https
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // 设置连接超时
        doRequest.setConnectTimeout(10 * 1000);
        // 设置服务器读取超时
        doRequest.setReadTimeout(10 * 1000);

        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");

        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("review_id", gameDetailsPingLunListBean.getReview_id());

        doRequest.add("comment", commentText);
        if (!to_uid.equals("")) {

            doRequest.add("to_uid", to_uid);
        }
        mRequestQueue.add(2, doRequest, mOnWritePingLunResponseListener);
    }

    /**
     * Short toast shown in the base context, used for the posting results and the empty-comment
     * prompt.
     */
    private void showToast(String s) {
        Toast.makeText(getBaseContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in init when the screen is destroyed.
        mRequestQueue.stop();
    }

    /**
     * Handles the result of posting a reply. Network failures (onFailed) show nothing.
     */
    private OnResponseListener<JSONObject> mOnWritePingLunResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {

            JSONObject jsonObject = response.get();

            Log.d(TAG, "onSucceed: " + jsonObject.toString());
            try {
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");

                // 201 shows the server's message and closes the screen. 401 and 422 show the
                // server's message and keep the typed text. Any other code shows a generic
                // "comment failed" toast.
                if (code == 201) {
                    showToast(message);
                    finish();

                } else if (code == 401) {
                    showToast(message);
                } else if (code == 422) {

                    showToast(message);
                } else {
                    showToast("评论失败");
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

}
