package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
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
 * Settings screen with three notification switches. Their state is kept in SharedPreferences and
 * refreshed from the server whenever the screen opens.
 */
public class MessageNotificationActivity extends BaseActivity implements View.OnClickListener {
    private static final int SETTING_WHAT = 32;
    private RequestQueue requestQueue;
    private RelativeLayout mn_back_rr;
    private ImageView mn_huifu_image;
    private ImageView mn_zan_image;
    private ImageView mn_guanzhu_image;

    private boolean huifu_tag;
    private boolean zan_tag;
    private boolean guanzhu_tag;

    StatusBar stu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);

        packageName = "消息设置";

        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        /**************修改狀態欄*******************/

        huifu_tag = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isHuifu", false);
        zan_tag = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isZan", false);
        guanzhu_tag = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isGaunZhu", false);
        requestQueue = NoHttp.newRequestQueue(3);
        // initView reads the flags loaded just above, so it has to run after them.
        initView();
        // With false, only the credentials are sent, so this call reads the current settings
        // without changing them.
        initHttp(false);
    }


    /**
     * When tag is true, the three notice values are added from preferences. The in-memory flag is
     * used as the fallback if a key is missing.
     */
    private void initHttp(boolean tag) {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.gamehost.example/v1/notice-setting",
                RequestMethod.POST);
        SSLContext mSSLContext = SSLContextUtil.getDefaultSSLContext();
        if (mSSLContext != null) {
            doRequest.setSSLSocketFactory(mSSLContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10 * 1000);    // 设置连接超时时间
        doRequest.setReadTimeout(10 * 1000);                // 服务器响应超时时间

        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key",
                "");

        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));

        if (tag) {
            doRequest.add("comment_notice", (boolean) SharedPreferencesUtil.get(getBaseContext(),
                    "isHuifu", huifu_tag));
            doRequest.add("like_notice", (boolean) SharedPreferencesUtil.get(getBaseContext(),
                    "isZan", zan_tag));
            doRequest.add("subscribe_notice", (boolean) SharedPreferencesUtil.get(getBaseContext(),
                    "isGaunZhu", guanzhu_tag));
        }
        requestQueue.add(SETTING_WHAT, doRequest, onResponseListener);
    }

    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // On code 200 the server values replace the local ones and are written back to
            // preferences. Boolean.parseBoolean gives true only for "true", ignoring case, and any
            // other text counts as false.
            Log.i("zyy", "response.get()---what " + what + response.get());
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // If a key is missing, getString throws. Switches updated before that point
                    // keep their new images, but nothing gets saved to preferences.
                    huifu_tag = Boolean.parseBoolean(jsonObject1.getString("comment_notice"));
                    if (huifu_tag) {
                        mn_huifu_image.setImageResource(R.mipmap.shezhi_on);
                    } else {
                        mn_huifu_image.setImageResource(R.mipmap.shezhi_off);
                    }

                    zan_tag = Boolean.parseBoolean(jsonObject1.getString("like_notice"));
                    if (zan_tag) {
                        mn_zan_image.setImageResource(R.mipmap.shezhi_on);
                    } else {
                        mn_zan_image.setImageResource(R.mipmap.shezhi_off);
                    }

                    guanzhu_tag = Boolean.parseBoolean(jsonObject1.getString("subscribe_notice"));
                    if (guanzhu_tag) {
                        mn_guanzhu_image.setImageResource(R.mipmap.shezhi_on);
                    } else {
                        mn_guanzhu_image.setImageResource(R.mipmap.shezhi_off);
                    }

                    SharedPreferencesUtil.put(getBaseContext(), "isHuifu", huifu_tag);
                    SharedPreferencesUtil.put(getBaseContext(), "isZan", zan_tag);
                    SharedPreferencesUtil.put(getBaseContext(), "isGaunZhu", guanzhu_tag);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On failure the switches keep the state loaded from preferences.
        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    private void initView() {
        mn_back_rr = (RelativeLayout) findViewById(R.id.mn_back_rr);
        mn_back_rr.setOnClickListener(this);
        mn_huifu_image = (ImageView) findViewById(R.id.mn_huifu_image);
        mn_huifu_image.setOnClickListener(this);

        mn_zan_image = (ImageView) findViewById(R.id.mn_zan_image);
        mn_zan_image.setOnClickListener(this);

        mn_guanzhu_image = (ImageView) findViewById(R.id.mn_guanzhu_image);
        mn_guanzhu_image.setOnClickListener(this);


        if (huifu_tag) {
            mn_huifu_image.setImageResource(R.mipmap.shezhi_on);
        } else {
            mn_huifu_image.setImageResource(R.mipmap.shezhi_off);
        }

        if (zan_tag) {
            mn_zan_image.setImageResource(R.mipmap.shezhi_on);
        } else {
            mn_zan_image.setImageResource(R.mipmap.shezhi_off);
        }

        if (guanzhu_tag) {
            mn_guanzhu_image.setImageResource(R.mipmap.shezhi_on);
        } else {
            mn_guanzhu_image.setImageResource(R.mipmap.shezhi_off);
        }
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.mn_huifu_image:
                if (huifu_tag) {
                    mn_huifu_image.setImageResource(R.mipmap.shezhi_off);
                } else {
                    mn_huifu_image.setImageResource(R.mipmap.shezhi_on);
                }
                huifu_tag = !huifu_tag;
                SharedPreferencesUtil.put(getBaseContext(), "isHuifu", huifu_tag);
                initHttp(true);
                break;
            case R.id.mn_zan_image:
                if (zan_tag) {
                    mn_zan_image.setImageResource(R.mipmap.shezhi_off);
                } else {
                    mn_zan_image.setImageResource(R.mipmap.shezhi_on);
                }
                zan_tag = !zan_tag;
                SharedPreferencesUtil.put(getBaseContext(), "isZan", zan_tag);
                initHttp(true);
                break;
            case R.id.mn_guanzhu_image:
                if (guanzhu_tag) {
                    mn_guanzhu_image.setImageResource(R.mipmap.shezhi_off);
                } else {
                    mn_guanzhu_image.setImageResource(R.mipmap.shezhi_on);
                }
                guanzhu_tag = !guanzhu_tag;
                SharedPreferencesUtil.put(getBaseContext(), "isGaunZhu", guanzhu_tag);
                initHttp(true);
                break;
            case R.id.mn_back_rr:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
