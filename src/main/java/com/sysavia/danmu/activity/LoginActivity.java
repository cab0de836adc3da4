/*
 * Signs the user in, either by phone and password or through WeChat, and stores the result. Both
 * routes end in the same onResponseListener. The phone route posts encrypted credentials through
 * the shared CallServer queue, while the WeChat route hands that listener to ShareUtil's statics
 * before starting the platform sign-in. On code 200 the uid and auth_key are saved to
 * SharedPreferences, isFirst is set to false, and the activity finishes with RESULT_OK.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.ShareUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout login_back_rr;
    private EditText login_phone_edit;
    private EditText login_password_edit;
    private Button login_btn;
    private TextView login_forget_text;
    private Button login_weixin_btn;
    StatusBar stu;
    /**
     * Request id for the phone login; the listener ignores what, so WeChat answers are handled the
     * same way.
     */
    private static final int LOGIN_WHAT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        packageName = "登录";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        initView();
    }

    private void initView() {
        login_back_rr = (RelativeLayout) findViewById(R.id.login_back_rr);
        login_back_rr.setOnClickListener(this);
        login_phone_edit = (EditText) findViewById(R.id.login_phone_edit);
        login_password_edit = (EditText) findViewById(R.id.login_password_edit);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        login_forget_text = (TextView) findViewById(R.id.login_forget_text);
        login_forget_text.setOnClickListener(this);
        login_weixin_btn = (Button) findViewById(R.id.login_weixin_btn);
        login_weixin_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back_rr:
                finish();
                break;
            /*
                手机号登录
             */
            case R.id.login_btn:
                // The texts are not trimmed, so a field that holds only spaces passes the empty
                // check.
                String phone = login_phone_edit.getText().toString();
                String password = login_password_edit.getText().toString();
                // The phone is checked first, so with both fields empty only the phone prompt
                // shows and no request is sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    doLoginHttp(phone, password);
                }
                break;
            /*
                忘记密码
             */
            case R.id.login_forget_text:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            /*
                微信登录: ShareUtil sends the sign-in's user map to v1/weixin-user, the answer comes to onResponseListener
             */
            case R.id.login_weixin_btn:
                // Both statics are assigned before Login is called, so the sign-in's server answer
                // can reach this activity's listener.
                ShareUtil.context = this;
                ShareUtil.loginResponseListener = onResponseListener;
                ShareUtil.Login(Wechat.NAME, ShareUtil.mPlatformActionListener);
                break;
            default:
                break;
        }
    }

    private void doLoginHttp(String phone, String password) {
        // Posts to the session endpoint; the phone and the password are each passed through
        // EncryptionUtils before being added.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.example/v1/session", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);//域名校验
        // Connect and read each time out after 10000 ms, and onFailed then shows the network
        // prompt.
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        request.add("phone", EncryptionUtils.doEncryption(phone));
        request.add("password", EncryptionUtils.doEncryption(password));
        // The request goes on CallServer's shared queue rather than on a queue owned by this
        // activity.
        CallServer.getRequestInstance().add(LOGIN_WHAT, request, onResponseListener);
    }

    /*
        登录结果: code 200 stores the login state every screen reads
     */
    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Other screens read uid and auth_key back and encrypt them for their own
                    // requests, as ChangePersonalInfoActivity's newRequest does.
                    SharedPreferencesUtil.put(getApplicationContext(), "uid", data.getString("uid"));
                    SharedPreferencesUtil.put(getApplicationContext(), "auth_key", data.getString("auth_key"));
                    // isFirst is stored as false after every successful login, whichever route was
                    // used.
                    SharedPreferencesUtil.put(getApplicationContext(), "isFirst", false);
                    // RESULT_OK tells a caller that started this screen for a result that login
                    // succeeded; a failure leaves the screen open and shows the server message.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A body missing code, message or data ends here, and the user sees nothing.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Transport failures show the same network prompt for both login routes.
            Toast.makeText(getBaseContext(), "请链接网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
