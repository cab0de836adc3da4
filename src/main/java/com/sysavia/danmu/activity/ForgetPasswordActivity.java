/*
 * Runs a password-reset screen: the user enters a phone number, an SMS code and a new password,
 * the lengths are checked, and the values are sent encrypted to a remote service. Three
 * TextWatchers keep each field's length and text in fields as the user types, and onClick reads
 * those fields to decide whether to request a code or submit the reset. Both HTTP calls go through
 * one NoHttp queue built in onCreate and are tagged with different what values. Each call has its
 * own listener that shows the server's message; a reset answered with code 200 closes the screen,
 * and any other code clears the code field.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.CountDownTimerUtils;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.NetworkTypeUtil;
import com.sysavia.danmu.utils.SSLContextUtil;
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
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout forget_pw_back_rr;
    private ImageView forget_pw_choose_image;
    private EditText forget_pw_username_edit;
    private EditText forget_pw_code_edit;
    private EditText forget_pw_password_edit;
    private Button forget_pw_getnumber_btn;
    private Button forget_pw_zhuce_btn;
    private ImageView forget_pw_back_image;
    StatusBar stu;
    private int count;
    private int i;
    /**
     * Length of the phone text, set in afterTextChanged; onClick needs exactly 11. It starts at 0,
     * so if nothing was typed both buttons report a missing number.
     */
    private int countPhone = 0;
    private CharSequence phoneText;
    /**
     * Code length; submitting needs exactly 6. It is reset to 0 when the server rejects a reset.
     */
    private int countCode;
    private CharSequence codeText;
    /**
     * Password length; submitting needs a value from 6 to 16 inclusive.
     */
    private int countPw;
    private CharSequence passwordText;
    /**
     * False while the password is masked; each tap on the eye image flips it.
     */
    private boolean flag = false;
    /**
     * Hold the current text of each field, or null when the field is empty; these are the values
     * encrypted and sent.
     */
    private String userPhone, userCode, userPassword;
    private RequestQueue requestQueue;
    /**
     * Tags that tell the two queued requests apart; each request also gets its own listener.
     */
    private static final int INFO_WHAT = 1;
    private static final int INFOCODE_WHAT = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        packageName = "忘记密码";
        // The status bar helper is created only if none exists yet, then applied to this activity.
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        // One queue carries both the code request and the reset request.
        requestQueue = NoHttp.newRequestQueue(4);
        initView();
    }

    /**
     * Must run after setContentView, because every findViewById here looks in that layout.
     */
    private void initView() {
        forget_pw_back_rr = (RelativeLayout) findViewById(R.id.forget_pw_back_rr);
        forget_pw_back_rr.setOnClickListener(this);
        forget_pw_choose_image = (ImageView) findViewById(R.id.forget_pw_choose_image);
        forget_pw_choose_image.setOnClickListener(this);
        forget_pw_username_edit = (EditText) findViewById(R.id.forget_pw_username_edit);
        forget_pw_code_edit = (EditText) findViewById(R.id.forget_pw_code_edit);
        forget_pw_password_edit = (EditText) findViewById(R.id.forget_pw_password_edit);
        forget_pw_getnumber_btn = (Button) findViewById(R.id.forget_pw_getnumber_btn);
        forget_pw_getnumber_btn.setOnClickListener(this);
        forget_pw_zhuce_btn = (Button) findViewById(R.id.forget_pw_zhuce_btn);
        forget_pw_zhuce_btn.setOnClickListener(this);
        /*
            手机号输入框
         */

        forget_pw_username_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A space is removed by splitting on " " and joining the parts, e.g. "138 0013"
                // becomes "1380013". Calling setText fires this watcher again with the cleaned
                // text, and the caret goes to start, where the edit began.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    forget_pw_username_edit.setText(str1);
                    forget_pw_username_edit.setSelection(start);
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
                phoneText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count comes from the text captured in onTextChanged, while userPhone
                // re-reads the field so it picks up any space removal.
                countPhone = phoneText.length();
                s = forget_pw_username_edit.getText();
                // An empty field gives null rather than "", and that null is what later reaches
                // the encryption call.
                if (!TextUtils.isEmpty(s)) {
                    userPhone = "" + s;

                } else {
                    userPhone = null;
                }

            }
        });
        /*
            验证码输入框
         */
        forget_pw_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    forget_pw_code_edit.setText(str1);
                    forget_pw_code_edit.setSelection(start);
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
                codeText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                countCode = codeText.length();
                s = forget_pw_code_edit.getText();
                if (!TextUtils.isEmpty(s)) {
                    userCode = "" + s;
                } else {
                    userCode = null;
                }

            }
        });
        /*
            密码输入框
         */
        forget_pw_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    forget_pw_password_edit.setText(str1);
                    forget_pw_password_edit.setSelection(start);
                    Toast.makeText(getApplicationContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                    // Unlike the other two watchers, this one stores the cleaned string directly,
                    // so countPw never counts removed spaces.
                    passwordText = str1;
                }else{
                    passwordText = s;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                countPw = passwordText.length();
                s = forget_pw_password_edit.getText();
                if (!TextUtils.isEmpty(s)) {
                    userPassword = "" + s;
                } else {
                    userPassword = null;
                }

            }
        });
    }

    /*
    点击事件
 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*
                重置密码
             */
            case R.id.forget_pw_zhuce_btn:
                // The checks run in this order: phone present, phone exactly 11 characters,
                // network available, code exactly 6, password 6 to 16. For example, an 11-digit
                // phone, a 6-digit code and a 5-character password give the "password too short"
                // toast, and no request is sent.
                if (countPhone == 0) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (countPhone != 11) {
                    Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // A network type of "none" counts as offline, and the user is asked to
                    // connect.
                    if (!NetworkTypeUtil.getInstance(getApplicationContext()).getNetworkType().equals("none")) {
                        if (countCode == 0) {
                            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                        } else if (countCode > 6) {
                            Toast.makeText(getApplicationContext(), "验证码不能大于6位", Toast.LENGTH_SHORT).show();
                        } else if (countCode < 6) {
                            Toast.makeText(getApplicationContext(), "验证码不能小于6位", Toast.LENGTH_SHORT).show();
                        } else {
                            if (countPw < 6) {
                                Toast.makeText(this, "密码不能小于6位数", Toast.LENGTH_SHORT).show();
                            } else if (countPw > 16) {
                                Toast.makeText(this, "密码不能大于16位数", Toast.LENGTH_SHORT).show();
                            } else {
                                doXiuGaiPwHttp();
                            }

                        }
                    } else {
                        Toast.makeText(getBaseContext(), "请链接网络", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            /*
            返回
             */
            case R.id.forget_pw_back_rr:
                finish();
                break;
            /*
                发送验证码
             */
            case R.id.forget_pw_getnumber_btn:
                // Requesting a code needs only the phone checks and a network connection, not the
                // code or password.
                if (countPhone == 0) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (countPhone != 11) {
                    Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    if (!NetworkTypeUtil.getInstance(getApplicationContext()).getNetworkType().equals("none")) {
                        // A countdown of 59000 ms with 1000 ms ticks is attached to the send
                        // button before the request is queued, so it starts even if the request
                        // later fails.
                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(forget_pw_getnumber_btn, 59000, 1000);
                        mCountDownTimerUtils.start();
                        getCode();
                    } else {
                        Toast.makeText(getBaseContext(), "请链接网络", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            /*
                密码明文密文之间转换
             */
            case R.id.forget_pw_choose_image:
                // When flag is true the text is currently visible, so this switches back to the
                // password variation and the "hidden" icon. The other branch uses the person-name
                // variation, which shows characters plainly.
                if (flag) {
                    forget_pw_choose_image.setBackgroundResource(R.mipmap.denglu_mima_yincang);
                    forget_pw_password_edit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    forget_pw_choose_image.setBackgroundResource(R.mipmap.denglu_mima_xianshi);
                    forget_pw_password_edit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                }
                flag = !flag;
                break;
            default:
                break;
        }

    }
    /*
        修改密码
     */
    private void doXiuGaiPwHttp() {
        // The reset is a PUT. A custom socket factory is used only when SSLContextUtil returns a
        // context, while the hostname verifier is set in every case.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.example/v1/password", RequestMethod.PUT);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);//域名校验
        // Connecting and reading each time out after 10 seconds.
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        // Each value is encrypted separately before it is added as a request parameter.
        request.add("phone", EncryptionUtils.doEncryption(userPhone));
        request.add("reset_captcha", EncryptionUtils.doEncryption(userCode));
        request.add("password", EncryptionUtils.doEncryption(userPassword));
        // The reply arrives on onResponseListener under INFO_WHAT.
        requestQueue.add(INFO_WHAT, request, onResponseListener);
    }

    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = null;
            try {
                // The reply must carry "code" and "message". If either is missing, a JSONException
                // is only logged, so no toast appears and the screen stays open.
                jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                // On 200 the server's message is shown and the activity finishes. On any other
                // code the code field and its state are cleared, so the user has to enter a new
                // code before resubmitting.
                if (code == 200) {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                    forget_pw_code_edit.setText(null);
                    countCode = 0;
                    userCode = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Any failure reported by the queue gives the same "connect to the network" message,
            // whatever the cause.
            Toast.makeText(getBaseContext(), "请链接网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {
        }
    };
    /*
        获取验证码
     */
    private void getCode() {
        // The code request is a POST that carries only the encrypted phone, with the same TLS and
        // timeout settings as the reset request.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.example/v1/sms-reset", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);//域名校验
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        request.add("phone", EncryptionUtils.doEncryption(userPhone));
        // The reply arrives on onCodeResponseListener under INFOCODE_WHAT.
        requestQueue.add(INFOCODE_WHAT, request, onCodeResponseListener);
    }

    private OnResponseListener<JSONObject> onCodeResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                // Both branches show the server's message without changing any state; the button
                // countdown keeps running whatever the result.
                if (code == 200) {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Transport failures show the connection message, and the countdown started in onClick
            // is not stopped.
            Toast.makeText(getBaseContext(), "请链接网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
