/*
 * A dialog anchored to the bottom of the screen lets a user rate one game with stars and write a
 * comment, then posts both to a server and reports the outcome to an owner listener. show() builds
 * the dialog, its request queue and its input listeners; the submit button checks for a rating and
 * a non-empty comment before doHttp() sends both in one POST. On a 200 reply, that request's
 * listener sets the static success flag, dismisses the dialog and notifies the owner. Every edit
 * saves the comment text to shared preferences as "writeContent", and show() prefers that saved
 * draft over constructor text. show() must run before any request method, since it creates
 * requestQueue and dialog.
 */
package com.sysavia.danmu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteCommentDialog {

    public static final  String TAG = WriteCommentDialog.class.getSimpleName();

    /**
     * Request tags passed to the queue and handed back to listener callbacks as what; PINGFEN_WHAT
     * is used by both doHttp() and doPingfenHttp().
     */
    private static final int PINGFEN_WHAT = 0x30;
    private static final int PINGLUN_WHAT = 0x31;
    /**
     * Static, so the flag is shared by all instances and outlives any one dialog; this class only
     * ever passes true to it, on a 200 reply.
     */
    private static boolean mIsCommentSuccess = false;

    Context context;
    private Dialog dialog;
    StatusBar stu;

    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Score on a ten-point scale, twice the star count; 0 means no rating yet, which the submit
     * button rejects.
     */
    private int rating_pingfen;
    /**
     * Current comment text, null when the edit box is empty; sent as the content field.
     */
    private String userPingLun;
    private EditText mEditText;
    String game_id;
    /**
     * Fallback text for the edit box, used only when no saved draft exists; the two-argument
     * constructor leaves it empty.
     */
    String myContent = "";

    /**
     * Each shown dialog owns a queue with 3 worker threads, made in show() and stopped when the
     * dialog is dismissed.
     */
    private RequestQueue requestQueue;

    /**
     * 写评论Dialog的构造方法
     * @param context
     * @param game_id 游戏id
     */
    public WriteCommentDialog(Context context, String game_id) {
        // Only stores arguments; no view, dialog or queue exists until show() is called.
        this.context = context;
        this.game_id = game_id;
    }

    /**
     * 写评论Dialog的构造方法
     * @param context
     * @param game_id 游戏id
     * @param myContent 已经写好的评论
     */
    public WriteCommentDialog(Context context, String game_id, String myContent) {
        this.context = context;
        this.game_id = game_id;
        this.myContent = myContent;
    }

    /**
     * 网络请求评分监听
     */
    private OnResponseListener<JSONObject> onReviewRateResponseListener = new OnResponseListener<JSONObject>() {

        // Transport-level failure of the combined rating-and-comment request; the user sees the
        // same toast as for a non-200 reply.
        public void onFailed(int what, Response<JSONObject> response) {
            Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
        }

        public void onStart(int what) {
        }

        public void onSucceed(int what, Response<JSONObject> response) {

            Log.i("dialog","------------------------005"+response.get());

            try {
                JSONObject jsonObject = response.get();
                // code arrives as a string field and is parsed to int.
                int code = Integer.parseInt(jsonObject.getString("code"));
                // Reading message here means a reply without that key throws JSONException before
                // any toast, and the catch only logs it.
                jsonObject.getString("message");
                Log.i("dialog","------------------------005"+response.get());

                // Only 200 counts as success; any other code, for example 422, gives the generic
                // failure toast.
                if (code == 200) {
                    setCommentFlag(true);
                    Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                    // Dismissing also fires the dismiss listener set in show(), so the owner
                    // receives both onWriteCommentDialogDismiss and onWriteCommentSuccess.
                    dialog.dismiss();
                    Log.d(TAG, "onSucceed: ");
                    if (mOnWriteCommentDialogListener != null) {
                        mOnWriteCommentDialogListener.onWriteCommentSuccess();
                    }
                } else  {
                    Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show(); }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onFinish(int what) {
        }
    };

    /**
     * 网络请求评分监听
     */
    private OnResponseListener<JSONObject> onPingFenResponseListener = new OnResponseListener<JSONObject>() {

        // Empty, so a transport failure of the rating-only request shows nothing to the user.
        public void onFailed(int what, Response<JSONObject> response) {
        }

        public void onStart(int what) {
        }

        public void onSucceed(int what, Response<JSONObject> response) {

            Log.i("dialog","------------------------005"+response.get());

            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                jsonObject.getString("message");
                Log.i("dialog","------------------------005"+response.get());

                // The rating-only request answers 201 on creation, and only then is the comment
                // posted as a second request, so the comment is not sent unless the rating was
                // accepted. Codes other than 201, 401 and 422 produce no feedback.
                if (code == 201) {
                        doPingLunHttp();


                } else if (code == 401) {
                        Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
                } else if (code == 422) {
                    Toast.makeText(context,"数据验证失败" , Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onFinish(int what) {
        }
    };

    /**
     * 网络请求评论监听
     */
    private OnResponseListener<JSONObject> onPingLunResponseListener = new OnResponseListener<JSONObject>() {

        public void onFailed(int what, Response<JSONObject> response) {
        }

        public void onStart(int what) {
        }

        public void onSucceed(int what, Response<JSONObject> response) {

            Log.i("zyy", "response.get()---what " + what + response.get());

            try {

                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                // Unlike the combined path, a non-200 reply here shows the server's own message
                // text in the toast.
                String message = jsonObject.getString("message");

                if (code == 200) {
                    setCommentFlag(true);
                    Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    Log.d(TAG, "onSucceed: ");
                    if (mOnWriteCommentDialogListener != null) {
                        mOnWriteCommentDialogListener.onWriteCommentSuccess();
                    }
                } else  {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show(); }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onFinish(int what) {
        }
    };

    /**
     * 显示界面
     */
    //界面，点击事件等功能实现
    public void show() {

        // Inflated without a parent; sizing is applied to the dialog window below instead of to
        // the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.alterdialog_write_comment, null);

        requestQueue = NoHttp.newRequestQueue(3);
        dialog = new Dialog(context, R.style.MyDialogAnimation);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "onDismiss: ");
                requestQueue.stop();
                if (mOnWriteCommentDialogListener != null) {
                    Log.d(TAG, "onDismiss: if (mOnWriteCommentDialogListener != null)");
                    mOnWriteCommentDialogListener.onWriteCommentDialogDismiss();
                }
            }
        });
        dialog.setContentView(view);
        // Window setup runs after show(): full width, bottom edge, no decor padding and a
        // transparent background, so the inflated layout supplies the visible shape.
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogAnimation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //提交
        dialog.findViewById(R.id.wpl_sure_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order, rating first, then comment; null and the empty string both
                // count as no comment. A comment of only spaces passes, since the text watcher
                // uses TextUtils.isEmpty, which does not trim.
                if(rating_pingfen == 0) {
                    Toast.makeText(context, "请评分", Toast.LENGTH_SHORT).show();
                } else if(userPingLun == null) {
                    Toast.makeText(context, "请写评论", Toast.LENGTH_SHORT).show();
                } else if (userPingLun.equals("")) {
                    Toast.makeText(context, "请写评论", Toast.LENGTH_SHORT).show();
                } else  {
                    Log.i("dialog","------------------------01");
                    doHttp();
                }
            }
        });

        //取消
        dialog.getWindow().findViewById(R.id.wpl_quxiao_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RatingBar ratingBar = (RatingBar) dialog.getWindow().findViewById(R.id.alterdialog_bigratingbar_pingfen);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 星级转换为十分制分数
                float stars = ratingBar.getRating();
                // Stars are read back from the bar and doubled, then cast to int: 3.5 stars gives
                // 7, 4 stars gives 8, and a fraction below a half star is dropped, as 3.7 gives 7.
                rating_pingfen = (int) (stars *2);
            }
        });

        //评论内容
        mEditText = (EditText) dialog.getWindow().findViewById(R.id.wpl_edit);
        // A non-empty saved draft wins over myContent; myContent fills the box only when the
        // stored draft is empty.
        String writeContent = (String) SharedPreferencesUtil.get(MyApplication.applicationContext, "writeContent", "");
        if (writeContent.equals("")) {
            if (myContent != null && !myContent.equals("")) {
                mEditText.setText(myContent);
            }
        }else {
            mEditText.setText(writeContent);
        }

        // The watcher is attached after the text is restored, so the restored text is taken as
        // the comment here.
        userPingLun = mEditText.getText().toString();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit rewrites the draft; clearing the box stores an empty string and sets
                // userPingLun to null, so the next show() falls back to myContent and submit asks
                // for a comment.
                if (!TextUtils.isEmpty(s)) {
                    userPingLun = "" + s;
                    SharedPreferencesUtil.put(MyApplication.applicationContext, "writeContent", userPingLun);
                } else {
                    userPingLun = null;
                    SharedPreferencesUtil.put(MyApplication.applicationContext, "writeContent", "");
                }

            }

        });


    }


    /**
     * 发送网络请求评分和评论
     */
    private void doHttp() {

        // Sends rating and comment together in one POST; the reply goes to
        // onReviewRateResponseListener.
        Request<JSONObject> doPingFenRequest = NoHttp.createJsonObjectRequest("https://api.game-review.example/v1/review-rate", RequestMethod.POST);

        // Connect and read timeouts are 10 seconds each.
        doPingFenRequest.setConnectTimeout(10000);
        doPingFenRequest.setReadTimeout(10000);

        // Credentials come from shared preferences with an empty-string default and pass through
        // EncryptionUtils before being added; game_id, rate and content are added as plain values.
        String uid = (String) SharedPreferencesUtil.get(context, "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(context, "auth_key", "");
        doPingFenRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doPingFenRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doPingFenRequest.add("game_id", game_id);
        doPingFenRequest.add("rate", rating_pingfen);
        doPingFenRequest.add("content", userPingLun);

        requestQueue.add(PINGFEN_WHAT, doPingFenRequest, onReviewRateResponseListener);
    }

    /**
     * 发送网络请求评分
     */
    private void doPingfenHttp() {
        // Rating-only POST, the first step of the two-request path; its listener calls
        // doPingLunHttp() on a 201 reply.
        Log.i("dialog","------------------------02");
        Request<JSONObject> doPingFenRequest = NoHttp.createJsonObjectRequest("https://api.game-review.example/v1/game-rate", RequestMethod.POST);
        Log.i("dialog","------------------------003");
        doPingFenRequest.setConnectTimeout(10000);
        doPingFenRequest.setReadTimeout(10000);

        String uid = (String) SharedPreferencesUtil.get(context, "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(context, "auth_key", "");
        doPingFenRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doPingFenRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doPingFenRequest.add("game_id", game_id);
        doPingFenRequest.add("rate", rating_pingfen);

        requestQueue.add(PINGFEN_WHAT, doPingFenRequest, onPingFenResponseListener);
    }

    /**
     * 发送网络请求评论
     */
    private void doPingLunHttp() {

        // Comment-only POST with no rate field, reached after the rating-only request returns 201.
        Request<JSONObject> doPingLunRequest = NoHttp.createJsonObjectRequest("https://api.game-review.example/v1/review", RequestMethod.POST);

        doPingLunRequest.setConnectTimeout(10000);
        doPingLunRequest.setReadTimeout(10000);

        String uid = (String) SharedPreferencesUtil.get(context, "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(context, "auth_key", "");
        doPingLunRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doPingLunRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doPingLunRequest.add("game_id", game_id);
        doPingLunRequest.add("content", userPingLun);

        requestQueue.add(PINGLUN_WHAT, doPingLunRequest, onPingLunResponseListener);
    }

    /**
     * May be null; every callback site checks before calling it.
     */
    private onWriteCommentDialogListener mOnWriteCommentDialogListener;

    public void setOnWriteCommentDialogListener(onWriteCommentDialogListener listener) {
        Log.d(TAG, "setOnWriteCommentDialogListener: ");
        // A null listener is accepted and clears any earlier one, silencing both callbacks.
        if (listener != null) {
            Log.d(TAG, "setOnWriteCommentDialogListener: listener != null");
        }
        mOnWriteCommentDialogListener = listener;
    }

    /**
     * Public and static, so any caller can set or reset the flag shared by all dialogs.
     */
    public static void setCommentFlag(boolean flag) {
        mIsCommentSuccess = flag;
    }

    /**
     * Reports whether a 200 reply arrived since the flag was last set to false by any caller.
     */
    public static boolean getCommentFlag() {
        return mIsCommentSuccess;
    }

    /**
     * onWriteCommentDialogDismiss fires on every dismissal. onWriteCommentSuccess fires only after a
     * successful submit.
     */
    public interface onWriteCommentDialogListener {
        void onWriteCommentDialogDismiss();
        void onWriteCommentSuccess();
    }

}
