/*
 * Lets the user type a reply to a review comment and post it to the server. onCreate reads the
 * review id, target comment id, target user id and nickName from the launching Intent. initView
 * then wires the back area, the send button and a text watcher that strips spaces and keeps the
 * comment field in step with the input. Tapping send calls doReplyHttp only when comment is
 * non-empty. The request goes through the activity's NoHttp queue, and onReplyResponseListener
 * closes the screen on code 201 or shows the server message on 401 or 422.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
 * 评论回复的Activity
 */
public class MessageReplyActivity extends BaseActivity implements View.OnClickListener {

    StatusBar statusBar;

    private TextView mra_back_text;
    private ImageView mra_back_image;
    private RelativeLayout mra_back_rr;
    private ImageView mra_fasong;
    private EditText mra_edit;

    private RequestQueue requestQueue;
    private String comment;
    private String review_id;
    private String comment_id;
    private String to_uid;
    private String nickName;

    /**
     * Tag passed with the reply request; the listener receives it back but never branches on it.
     */
    private static final int INFO_WHAT = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reply);
        packageName = "回复界面";

        if (statusBar==null){
            statusBar = new StatusBar();
        }
        statusBar.fullscreen(this);

        // Created once per activity in onCreate; doReplyHttp adds to this queue, so it must exist
        // before any send tap.
        requestQueue = NoHttp.newRequestQueue(3);

        // These extras are stored untouched and later sent as request parameters, so whatever the
        // caller put in the Intent goes to the server.
        review_id = getIntent().getStringExtra("review_id");
        nickName = getIntent().getStringExtra("nickName");
        comment_id = getIntent().getStringExtra("comment_id");
        to_uid = getIntent().getStringExtra("to_uid");

        initView();
    }

    private void initView() {
        mra_back_text = (TextView) findViewById(R.id.mra_back_text);
        // Header text is simply the nickName extra.
        mra_back_text.setText(nickName);
        mra_back_rr = (RelativeLayout) findViewById(R.id.mra_back_rr);
        mra_back_rr.setOnClickListener(this);

        mra_fasong = (ImageView) findViewById(R.id.mra_fasong);
        mra_fasong.setOnClickListener(this);
        mra_edit = (EditText) findViewById(R.id.mra_edit);
        mra_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 去掉输入中的空格并提示
                if (s.toString().contains(" ")) {
                    // Splitting on single spaces and joining removes every space, e.g. "ab c"
                    // becomes "abc". setText fires this watcher again, but the new text has no
                    // space, so this branch is not re-entered.
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    mra_edit.setText(str1);
                    // Puts the cursor back at the position where the edit began.
                    mra_edit.setSelection(start);
                    Toast.makeText(getBaseContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field afresh so comment reflects the text after any space stripping;
                // empty text stores null rather than "".
                s = mra_edit.getText();
                if (!TextUtils.isEmpty(s)) {
                    comment = s + "";
                } else {
                    comment = null;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mra_back_rr:
                finish();
                break;
            case R.id.mra_fasong:
                // Checks both null and empty, though the watcher only ever stores null for empty
                // input.
                if (comment == null || comment.equals("")) {
                    Toast.makeText(getBaseContext(), "请输入评论", Toast.LENGTH_SHORT).show();
                }else {
                    doReplyHttp();
                }
                break;
        }
    }

    private void doReplyHttp() {
        String requestUrl = "https://api.service.example/v1/review-comment";
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        // Credentials come from shared preferences, defaulting to empty strings, and pass through
        // EncryptionUtils before being added.
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("review_id",review_id);
        // The space-free text captured by the watcher.
        doRequest.add("comment",comment);
        doRequest.add("to_uid",to_uid);
        // The comment being replied to is sent under the name to_comment_id.
        doRequest.add("to_comment_id",comment_id);

        requestQueue.add(INFO_WHAT,doRequest,onReplyResponseListener );
    }

    private OnResponseListener<JSONObject> onReplyResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject mJsonObject = response.get();
            try {
                Log.i("zyy", response.get().toString());
                // The code field is read as a string and then parsed to an int.
                int code = Integer.parseInt(mJsonObject.getString("code"));
                String message = mJsonObject.getString("message");
                // Only 201 counts as success and closes the screen; any code other than 401 and
                // 422 gives the user no feedback.
                if (code == 201) {
                    Toast.makeText(getBaseContext(), "评论成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (code == 401) {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                }else if (code == 422) {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A missing code or message field ends up here and is only printed.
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
