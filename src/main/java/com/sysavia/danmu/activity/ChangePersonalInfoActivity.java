/*
 * Edits a user's profile in three text fields. onCreate picks the target uid from the intent or
 * from the stored login, then queues a view request whose response fills the fields; the save
 * button queues a put request with the trimmed field texts. Both requests are built by newRequest,
 * which adds the stored uid and auth_key, and both share one listener that tells them apart by the
 * what code. When a save succeeds, the listener returns the server's values to the caller and
 * finishes.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
 * 修改个人资料：昵称、地区、签名。Loaded with GET v1/view, saved with PUT v1/user; on success the new
 * values go back to the caller as result 101 with the extras nickname, country_label and introduce.
 */
public class ChangePersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code set on a successful save; callers check for 101, not RESULT_OK.
     */
    private static final int RESULT_CODE = 101;
    /**
     * VIEW_WHAT and SAVE_WHAT let the single listener tell the load response from the save
     * response.
     */
    private static final int VIEW_WHAT = 81;
    private static final int SAVE_WHAT = 82;
    private RequestQueue requestQueue;
    private EditText cp_nickname_edit, cp_area_edit, cp_intro_edit;
    private String uid;
    StatusBar stu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_personal_info);
        packageName = "修改个人资料";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        Bundle bundle = getIntent().getExtras();
        // An intent without extras, or without a uid, falls back to the uid stored at login.
        uid = bundle != null ? bundle.getString("uid") : null;
        if (uid == null) {
            uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        }
        ((RelativeLayout) findViewById(R.id.cp_back_rr)).setOnClickListener(this);
        ((Button) findViewById(R.id.cp_save_btn)).setOnClickListener(this);
        cp_nickname_edit = (EditText) findViewById(R.id.cp_nickname_edit);
        cp_area_edit = (EditText) findViewById(R.id.cp_area_edit);
        cp_intro_edit = (EditText) findViewById(R.id.cp_intro_edit);
        // A private queue with 3 concurrent dispatchers, owned by this activity rather than taken
        // from the shared CallServer queue.
        requestQueue = NoHttp.newRequestQueue(3);
        Request<JSONObject> doRequest = newRequest("https://api.appserver.example/v1/view", RequestMethod.GET);
        // target_id names the profile to show, and it can differ from the stored uid that
        // newRequest sends as the caller's identity.
        doRequest.add("target_id", EncryptionUtils.doEncryption(uid));
        requestQueue.add(VIEW_WHAT, doRequest, onResponseListener);
    }

    private Request<JSONObject> newRequest(String url, RequestMethod method) {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest(url, method);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        // Every request carries the stored uid and auth_key, each passed through EncryptionUtils;
        // LoginActivity saves both values after a successful sign-in.
        doRequest.add("uid", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getBaseContext(), "uid", "")));
        doRequest.add("auth_key", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "")));
        return doRequest;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cp_back_rr:
                finish();
                break;
            case R.id.cp_save_btn:
                // The fields are sent trimmed, and empty values are sent without any check before
                // the request.
                Request<JSONObject> doRequest = newRequest("https://api.appserver.example/v1/user", RequestMethod.PUT);
                doRequest.add("nickname", cp_nickname_edit.getText().toString().trim());
                doRequest.add("country_label", cp_area_edit.getText().toString().trim());
                doRequest.add("introduce", cp_intro_edit.getText().toString().trim());
                requestQueue.add(SAVE_WHAT, doRequest, onResponseListener);
                break;
        }
    }

    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try {
                JSONObject jsonObject = response.get();
                // A non-200 code shows the server message and returns, so neither the fields nor
                // the result change.
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code != 200) {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                // Any what other than VIEW_WHAT is treated as the save response.
                if (what == VIEW_WHAT) {
                    cp_nickname_edit.setText(data.getString("nickname"));
                    cp_area_edit.setText(data.getString("country_label"));
                    cp_intro_edit.setText(data.getString("introduce"));
                } else {
                    // The extras carry the values the server echoes back in data rather than the
                    // typed text, so the caller shows what was actually stored.
                    Intent intent = new Intent();
                    intent.putExtra("nickname", data.getString("nickname"));
                    intent.putExtra("country_label", data.getString("country_label"));
                    intent.putExtra("introduce", data.getString("introduce"));
                    // setResult must come before finish, so that the caller receives result 101
                    // with these extras.
                    setResult(RESULT_CODE, intent);
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e) {
                // A missing field leaves the screen as it was, and only a stack trace is printed.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
