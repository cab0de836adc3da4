package com.sysavia.danmu.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysavia.danmu.R;
import com.sysavia.danmu.fragment.MessageGuanZhuFragment;
import com.sysavia.danmu.fragment.MessageInformFragment;
import com.sysavia.danmu.fragment.MessageReplyFragment;
import com.sysavia.danmu.fragment.MessageZanFragment;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.utils.orm_dao.ReviewBeanDao;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message screen with four tabs, each shown as a fragment inside message_framelayout. Each tab has
 * a red dot that is driven by the server's notice status.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private Fragment mContent;
    private FrameLayout frameLayout;
    private FragmentManager supportFragmentManager;  //fragment管理者队列

    private MessageReplyFragment messageReplyFragment;
    private MessageInformFragment messageInformFragment;
    private MessageZanFragment messageZanFragment;
    private MessageGuanZhuFragment messageGuanZhuFragment;
    private LinearLayout linearLayout01;
    private LinearLayout linearLayout02;
    private LinearLayout linearLayout03;
    private LinearLayout linearLayout04;

    private LinearLayout line_image01;
    private LinearLayout line_image02;
    private LinearLayout line_image03;
    private LinearLayout line_image04;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private RelativeLayout message_back_rr01;

    private RequestQueue requestQueue;
    private static final int INFO_WHAT = 32;

    StatusBar stu;
    /****************
     * 提示消息
     *******************************/
    private ReviewBeanDao mReviewBeanDao;//数据库
    /**
     * These are filled from the notice-status response. Each one drives a single red dot in
     * changeStatus: comment is tab 1, reservation tab 2, like tab 3 and subscribe tab 4.
     */
    private boolean comment, reservation, like, subscribe;
    private ImageView hongdian_image01;
    private ImageView hongdian_image02;
    private ImageView hongdian_image03;
    private ImageView hongdian_image04;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        packageName = "消息";

        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        /**************修改狀態欄*******************/

        mReviewBeanDao = ReviewBeanDao.getInstance(getBaseContext());
        // NoHttp queue that runs up to 3 requests at the same time. Both requests in this screen
        // go through it.
        requestQueue = NoHttp.newRequestQueue(3);

        supportFragmentManager = getSupportFragmentManager();
        initView();

        //阅读之后点击回调
        if (mReviewBeanDao.getStringToPush() != null && !mReviewBeanDao.getStringToPush().equals("")) {
            initReadHttp();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Posts the pending push id group to the server. The custom SSL factory is set only when one
     * is available. Both timeouts are 10 * 1000 = 10000 ms.
     */
    private void initReadHttp() {
        Request<JSONObject> mRequest = NoHttp.createJsonObjectRequest("https://api.gamehost.example/v1/notice-read", RequestMethod.POST);
        SSLContext mSSLContext = SSLContextUtil.getDefaultSSLContext();
        if (mSSLContext != null) {
            mRequest.setSSLSocketFactory(mSSLContext.getSocketFactory());
        }
        mRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        mRequest.setConnectTimeout(10 * 1000);    // 设置连接超时时间
        mRequest.setReadTimeout(10 * 1000);                // 服务器响应超时时间

        // This is the same string that onCreate checked for null and empty.
        mRequest.add("id_group", mReviewBeanDao.getStringToPush());
        requestQueue.add(INFO_WHAT, mRequest, onResponseListener);
    }

    /**
     * Asks the server which tabs have unread items. uid and auth_key come from preferences,
     * default to "" when absent, and are encrypted before being sent.
     */
    private void initHttp() {
        Request<JSONObject> mRequest = NoHttp.createJsonObjectRequest("https://api.gamehost.example/v1/notice-status", RequestMethod.GET);
        SSLContext mSSLContext = SSLContextUtil.getDefaultSSLContext();
        if (mSSLContext != null) {
            mRequest.setSSLSocketFactory(mSSLContext.getSocketFactory());
        }
        mRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        mRequest.setConnectTimeout(10 * 1000);    // 设置连接超时时间
        mRequest.setReadTimeout(10 * 1000);                // 服务器响应超时时间

        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");

        mRequest.add("uid", EncryptionUtils.doEncryption(uid));
        mRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        mRequest.add("platform", 2);
        // Both requests share INFO_WHAT, so the listener object is what tells their responses
        // apart, not the what value.
        requestQueue.add(INFO_WHAT, mRequest, statusResponseListener);
    }

    /**
     * Whether the read request returns 200, another code or a failure, the status is fetched next.
     * The only exception is a JSONException, which stops the chain.
     */
    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject mJsonObject = response.get();
            try {
                int code = Integer.parseInt(mJsonObject.getString("code"));
                String message = mJsonObject.getString("message");

                if (code == 200) {
                    JSONObject dataInfo = mJsonObject.getJSONObject("data");
                    // Stored pushes are cleared only after the server answers 200. Any other
                    // outcome keeps them, so the read request is sent again the next time this
                    // screen opens.
                    mReviewBeanDao.deleteAll();
                    initHttp();
                } else {
                    initHttp();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            initHttp();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    //消息提示回调

    private OnResponseListener<JSONObject> statusResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject mJsonObject = response.get();
            try {
                int code = Integer.parseInt(mJsonObject.getString("code"));
                String message = mJsonObject.getString("message");

                if (code == 200) {
                    JSONObject dataInfo = mJsonObject.getJSONObject("data");
                    comment = dataInfo.getBoolean("comment");
                    reservation = dataInfo.getBoolean("reservation");
                    like = dataInfo.getBoolean("like");
                    subscribe = dataInfo.getBoolean("subscribe");
                    changeStatus();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On failure the red dots stay as the layout defines them.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * GONE removes the dot from layout instead of only hiding it.
     */
    private void changeStatus() {
        if (comment) {
            hongdian_image01.setVisibility(View.VISIBLE);
        } else {
            hongdian_image01.setVisibility(View.GONE);
        }

        if (reservation) {
            hongdian_image02.setVisibility(View.VISIBLE);
        } else {
            hongdian_image02.setVisibility(View.GONE);
        }

        if (like) {
            hongdian_image03.setVisibility(View.VISIBLE);
        } else {
            hongdian_image03.setVisibility(View.GONE);
        }

        if (subscribe) {
            hongdian_image04.setVisibility(View.VISIBLE);
        } else {
            hongdian_image04.setVisibility(View.GONE);
        }

    }

    /*********************************
     * 初始化控件
     ***********************************************/
    private void initView() {
        // Only the back button is wired to this.onClick. Tab taps go through show_fragment.
        message_back_rr01 = (RelativeLayout) findViewById(R.id.message_back_rr01);
        message_back_rr01.setOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.message_framelayout);
        linearLayout01 = (LinearLayout) findViewById(R.id.message_pt_ll_01);
        linearLayout02 = (LinearLayout) findViewById(R.id.message_pt_ll_02);
        linearLayout03 = (LinearLayout) findViewById(R.id.message_pt_ll_03);
        linearLayout04 = (LinearLayout) findViewById(R.id.message_pt_ll_04);
        textView1 = (TextView)findViewById(R.id.message_reply_text);
        textView2 = (TextView)findViewById(R.id.message_inform_text);
        textView3 = (TextView)findViewById(R.id.message_zan_text);
        textView4 = (TextView)findViewById(R.id.message_guanzhu_text);


        hongdian_image01 = (ImageView) findViewById(R.id.hongdian_image01);
        hongdian_image02 = (ImageView) findViewById(R.id.hongdian_image02);
        hongdian_image03 = (ImageView) findViewById(R.id.hongdian_image03);
        hongdian_image04 = (ImageView) findViewById(R.id.hongdian_image04);


        line_image01 = (LinearLayout) findViewById(R.id.line_image01);
        line_image02 = (LinearLayout) findViewById(R.id.line_image02);
        line_image03 = (LinearLayout) findViewById(R.id.line_image03);
        line_image04 = (LinearLayout) findViewById(R.id.line_image04);



        // Each fragment is created once and reused for the life of the activity.
        messageReplyFragment = new MessageReplyFragment();
        messageInformFragment = new MessageInformFragment();
        messageZanFragment = new MessageZanFragment();
        messageGuanZhuFragment = new MessageGuanZhuFragment();
        // The first tab is attached with replace. mContent must then point at it, because show()
        // hides whatever mContent holds.
        getSupportFragmentManager().beginTransaction().replace(R.id.message_framelayout, messageReplyFragment).commit();

        mContent = messageReplyFragment;
        //fragment改变时，改变按钮

        line_image01.setBackgroundResource(R.color.colorGameYellow);
        line_image02.setBackgroundResource(R.color.colorWhite);
        line_image03.setBackgroundResource(R.color.colorWhite);
        line_image04.setBackgroundResource(R.color.colorWhite);

        textView1.setTextColor(textView1.getResources().getColor(R.color.colorTextSize02));
        textView2.setTextColor(textView2.getResources().getColor(R.color.colorTextSize04));
        textView3.setTextColor(textView3.getResources().getColor(R.color.colorTextSize04));
        textView4.setTextColor(textView4.getResources().getColor(R.color.colorTextSize04));



    }

    /******************
     * 切换卡片
     *************************************/
    public void show_fragment(View mView) {
        // Switches tabs on tap. The id decides which fragment is shown and which indicator and
        // text get the highlight colour.
        int id = mView.getId();
        Log.i("zyy", "--------------01");
        // peekDecorView returns null if the window decor does not exist yet, which is why each
        // keyboard-hiding step checks mv first.
        View mv = getWindow().peekDecorView();
        switch (id) {
            case R.id.message_back_rr01:
                finish();
                break;
            case R.id.message_pt_ll_01:
                //隐藏软键盘
                if (mv != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mv.getWindowToken(), 0);
                }
                // Tapping a tab clears its dot on screen only. Nothing is sent to the server, and
                // the dot comes back if a later status call reports it again.
                hongdian_image01.setVisibility(View.GONE);
                // 设置
                show(mContent, messageReplyFragment);
                line_image01.setBackgroundResource(R.color.colorGameYellow);
                line_image02.setBackgroundResource(R.color.colorWhite);
                line_image03.setBackgroundResource(R.color.colorWhite);
                line_image04.setBackgroundResource(R.color.colorWhite);

                textView1.setTextColor(textView1.getResources().getColor(R.color.colorTextSize02));
                textView2.setTextColor(textView2.getResources().getColor(R.color.colorTextSize04));
                textView3.setTextColor(textView3.getResources().getColor(R.color.colorTextSize04));
                textView4.setTextColor(textView4.getResources().getColor(R.color.colorTextSize04));
                break;
            case R.id.message_pt_ll_02:
                Log.i("zyy", "--------------05");
                //隐藏软键盘
                if (mv != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mv.getWindowToken(), 0);
                }
                show(mContent, messageInformFragment);
                hongdian_image02.setVisibility(View.GONE);
                Log.i("zyy", "--------------02");
                line_image02.setBackgroundResource(R.color.colorGameYellow);
                line_image01.setBackgroundResource(R.color.colorWhite);
                line_image03.setBackgroundResource(R.color.colorWhite);
                line_image04.setBackgroundResource(R.color.colorWhite);

                Log.i("zyy", "--------------03");
                // The colours are read through other views' getResources(). Every view in one
                // activity shares the same Resources, so the result is the same.
                textView2.setTextColor(textView1.getResources().getColor(R.color.colorTextSize02));
                textView1.setTextColor(textView2.getResources().getColor(R.color.colorTextSize04));
                textView3.setTextColor(textView3.getResources().getColor(R.color.colorTextSize04));
                textView4.setTextColor(textView4.getResources().getColor(R.color.colorTextSize04));
                Log.i("zyy", "--------------04");

                break;
            case R.id.message_pt_ll_03:
                //隐藏软键盘
                if (mv != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mv.getWindowToken(), 0);
                }
                show(mContent, messageZanFragment);
                hongdian_image03.setVisibility(View.GONE);
                line_image03.setBackgroundResource(R.color.colorGameYellow);
                line_image02.setBackgroundResource(R.color.colorWhite);
                line_image01.setBackgroundResource(R.color.colorWhite);
                line_image04.setBackgroundResource(R.color.colorWhite);

                textView3.setTextColor(textView1.getResources().getColor(R.color.colorTextSize02));
                textView2.setTextColor(textView2.getResources().getColor(R.color.colorTextSize04));
                textView1.setTextColor(textView3.getResources().getColor(R.color.colorTextSize04));
                textView4.setTextColor(textView4.getResources().getColor(R.color.colorTextSize04));
                break;
            case R.id.message_pt_ll_04:
                //隐藏软键盘
                if (mv != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mv.getWindowToken(), 0);
                }
                show(mContent, messageGuanZhuFragment);
                hongdian_image04.setVisibility(View.GONE);
                line_image04.setBackgroundResource(R.color.colorGameYellow);
                line_image02.setBackgroundResource(R.color.colorWhite);
                line_image03.setBackgroundResource(R.color.colorWhite);
                line_image01.setBackgroundResource(R.color.colorWhite);

                textView4.setTextColor(textView1.getResources().getColor(R.color.colorTextSize02));
                textView2.setTextColor(textView2.getResources().getColor(R.color.colorTextSize04));
                textView3.setTextColor(textView3.getResources().getColor(R.color.colorTextSize04));
                textView1.setTextColor(textView4.getResources().getColor(R.color.colorTextSize04));
                break;
        }
    }

    /***********************
     * 切换
     **********************************/
    private void show(Fragment from, Fragment to) {
        // Does nothing when the target is already current. Fragments are hidden rather than
        // removed, so each one keeps its view state between switches.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The first tab was attached in initView, so it reports isAdded and takes the show
            // branch. The other tabs are added on their first visit.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.message_framelayout, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /****************************
     * 控件点击事件
     **********************************/
    @Override
    public void onClick(View mView) {
        // Only the back button is registered with this listener.
        switch (mView.getId()) {
            case R.id.message_back_rr01:
                finish();
                break;

        }
    }

}
