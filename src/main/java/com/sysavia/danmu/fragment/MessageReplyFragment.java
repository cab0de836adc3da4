/*
 * Shows the signed-in user's reply notices in a paged, swipe-to-refresh list and lets a tapped
 * notice be answered or its thread opened through a bottom dialog. A refresh resets paging and
 * calls initHttp, which asks for page page + 1 on the request queue; onResponseListener parses the
 * JSON into M_replyBean rows in mList and picks which of four mutually exclusive screens to show.
 * Scrolling to the end while the list overflows the screen requests the next page until the server
 * reports next_page as 0. The fields page, tag_pag, next_page, kaiguan_tag and shangla_http_tag
 * carry paging state between these callbacks, and a delayed Handler message refreshes the adapter
 * after each request ends.
 */
package com.sysavia.danmu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.MessageReplyActivity;
import com.sysavia.danmu.activity.ReplyCommentActivity;
import com.sysavia.danmu.adapter.MessageReplyAdapter;
import com.sysavia.danmu.bean.M_replyBean;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.orm_dao.ReviewBeanDao;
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

public class MessageReplyFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private View view;

    private LinearLayoutManager mLayoutManager;
    private MessageReplyAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<M_replyBean> mList;
    private SwipeRefreshLayout sw_layout;
    private RelativeLayout nerror_rr, uncontent_rr, unservice_rr;
    private Button nerror_btn, unservice_btn, uncontent_btn;
    private ReviewBeanDao mReviewBeanDao;
    private RelativeLayout mess_bottom_rr;
    private TextView mess_edit_text;
    private ImageView mess_reply_huifu_image;
    private EditText mess_reply_edit;
    private AlertDialog myDialog = null;
    /**
     * Last visible adapter position, updated on every scroll and read when scrolling stops to
     * detect that the end of the list was reached.
     */
    private int mLastVisPosition;
    /**
     * Runs one second after every request finishes (posted from onFinish): drops the loading
     * footer and redraws the list, which is how rows from later pages appear, since onSucceed only
     * notifies the adapter for the first non-empty batch.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.removeFootView();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    private RequestQueue requestQueue;
    /**
     * The same request id is used for every request this fragment queues.
     */
    private static final int INFO_WHAT = 32;
    /**
     * Number of the last page whose response was handled; 0 means nothing is loaded yet, so the
     * next request asks for page 1.
     */
    private int page = 0;
    /**
     * Server-reported next page; 0 stops scroll loading. The reset value -2 is non-zero, so scroll
     * loading stays enabled until the first response sets the real value.
     */
    private int next_page = -2;
    /**
     * Page number of the request in flight, always page + 1 at request time; the response handler
     * compares it to 1 to tell a first-page load from a scroll load.
     */
    private int tag_pag;
    /**
     * Becomes true once a non-empty batch has been shown; while true, empty and error screens are
     * suppressed so loaded rows stay visible, and onSucceed no longer notifies the adapter itself.
     */
    private boolean kaiguan_tag = false;
    /**
     * True from initHttp until onFinish; stops the scroll listener from queuing a second page
     * request while one is pending.
     */
    private boolean shangla_http_tag = false;
    /**
     * These six fields are copied from the tapped notice in the item click handler and read later
     * by the dialog buttons built in show().
     */
    private String to_uid;
    private String comment_id;
    private String review_id;
    private String replyText;
    private String nickName;
    private String review_target_id;
    private String game_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_rcview, container, false);
        mContext = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and queue must exist before initView, because the adapter wraps mList and
        // initVisible immediately triggers a request.
        mList = new ArrayList<>();
        mReviewBeanDao = ReviewBeanDao.getInstance(getContext());
        // Queue running up to three requests at once; a new one is made each time the view is
        // created.
        requestQueue = NoHttp.newRequestQueue(3);
        initView();
        initVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue made in onViewCreated so pending responses are not delivered to views
        // that are being torn down.
        requestQueue.stop();
    }

    private void initVisible() {
        // 刷新布局
        sw_layout = (SwipeRefreshLayout) view.findViewById(R.id.mess_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posting delays the first load until the layout is attached, so the refresh spinner set
        // by initData can be drawn.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        // The swipe gesture goes to mOnRefreshListener, not to this fragment's own onRefresh,
        // which only serves the initial load above.
        sw_layout.setOnRefreshListener(mOnRefreshListener);
        nerror_rr = (RelativeLayout) view.findViewById(R.id.mess_nerror);
        uncontent_rr = (RelativeLayout) view.findViewById(R.id.mess_uncontent);
        unservice_rr = (RelativeLayout) view.findViewById(R.id.mess_unservice);

        // Both retry buttons call initData, so a retry always restarts from page 1 with
        // kaiguan_tag cleared.
        nerror_btn = (Button) view.findViewById(R.id.request_networkerror_btn);
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        unservice_btn = (Button) view.findViewById(R.id.request_unservice_btn);
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    /**
     * Exactly one of the list and the three status layouts is visible after each of these four
     * methods.
     */
    public void setMoren_Visible() {
        mRecyclerView.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }

    public void setNerror_Visible() {
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void setUnContent_Visible() {
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void setUnService_Visible() {
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Returns false only when the first and last adapter items are both fully visible, meaning the
     * whole list fits; with 5 items, fp 0 and lp 4 equal ds 4, so it returns false and no next
     * page is loaded.
     */
    public boolean isItemFullOfScreen() {
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount() - 1;
        return (fp == 0) && (lp == ds) ? false : true;
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Full reload: shows the spinner, resets paging so tag_pag becomes 1, and queues the request;
     * kaiguan_tag is cleared after queuing because the request only queues work, so the flag is
     * reset before its response is handled.
     */
    public void initData() {
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;

        initHttp();
        kaiguan_tag = false;
    }

    private void initView() {


        mess_bottom_rr = (RelativeLayout) view.findViewById(R.id.mess_bottom_rr);
        // The bottom reply bar starts hidden and every dialog action hides it again.
        mess_bottom_rr.setVisibility(View.GONE);
        mess_edit_text = (TextView) view.findViewById(R.id.mess_edit_text);

        mess_reply_huifu_image = (ImageView) view.findViewById(R.id.mess_reply_huifu_image);
        mess_reply_huifu_image.setOnClickListener(MessageReplyFragment.this);
        mess_reply_edit = (EditText) view.findViewById(R.id.mess_reply_edit);
        //过滤空格输入
        mess_reply_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Splitting on a space and joining the pieces removes every space, so "a b"
                // becomes "ab"; setText fires this watcher again, but the new text has no spaces,
                // so the recursion stops there.
                if (s.toString().contains(" ")) {
                    String[] pieces = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < pieces.length; i++) {
                        withoutSpaces += pieces[i];
                    }
                    mess_reply_edit.setText(withoutSpaces);
                    mess_reply_edit.setSelection(start);
                    Toast.makeText(getContext(), "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // replyText holds the current non-empty text, or null when the field is
                    // emptied.
                    replyText = s + "";
                } else {
                    replyText = null;
                }
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mess_rcview);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MessageReplyAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);

        //条目的点击事件
        mAdapter.setItemClickListener(new MessageReplyAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                M_replyBean bean = new M_replyBean();
                if (object instanceof M_replyBean) {
                    bean = (M_replyBean) object;
                }

                switch (view.getId()) {
                    case R.id.mreply_rr:
                        nickName = bean.getNickname();
                        comment_id = bean.getComment_id();
                        to_uid = bean.getUid();
                        review_id = bean.getReview_id();
                        game_id = bean.getGame_id();
                        review_target_id = bean.getReview_target_id();
                        show();
                        break;
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //当RecyclerView滑动状态改变时触发
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped on the last item and the list
                // overflows the screen, so a short list that fits never triggers paging.
                if (mLastVisPosition == mAdapter.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen()) {
                    // next_page of 0 means the server has no more pages, so no footer or request
                    // is added.
                    if(next_page!=0){
                    mAdapter.addFootView();
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    // The footer is still added while a request is pending, but only one request
                    // is queued.
                    if (!shangla_http_tag) {
                        initHttp();
                    }
                }
                    }
            }

            //滑动时触发
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    //下拉刷新监听
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            next_page=-2;
            initHttp();
        }
    };

    /**
     * Builds and queues the GET request for page tag_pag; its result arrives in
     * onResponseListener.
     */
    private void initHttp() {
        shangla_http_tag = true;
        // A footer shows only for follow-up pages, since a first-page load already shows the
        // refresh spinner.
        if (page != 0) {
            mAdapter.addFootView();
        }
        tag_pag = page + 1;
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.app.example/v1/comment-notice", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The SSL socket factory is only set when SSLContextUtil returns a context; the hostname
        // verifier and the ten-second connect and read timeouts are always applied.
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        // uid and auth_key are read from shared preferences and each passed through
        // EncryptionUtils.doEncryption before being sent.
        String uid = (String) SharedPreferencesUtil.get(getContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getContext(), "auth_key", "");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("page", tag_pag);
        requestQueue.add(INFO_WHAT, doRequest, onResponseListener);
    }

    /**
     * Handles page responses on the queue; onFinish runs after either onSucceed or onFailed and
     * clears the in-flight flag.
     */
    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            mAdapter.removeFootView();
            // An HTTP 500 on a first-page load before any rows were shown switches to the service
            // error screen; every other response first restores the list view, and the JSON code
            // below can still replace it.
            if (tag_pag == 1 && response.responseCode() == 500 && !kaiguan_tag) {
                setUnService_Visible();
            } else {
                setMoren_Visible();
            }
            // A first-page response clears old rows before new ones are added, so a refresh
            // replaces the list instead of appending to it.
            if (tag_pag == 1) {
                mList.clear();
                if (mAdapter != null) {

                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang", "mAdapter-----------------------------1");
                }
            }
            // page advances to the requested page before parsing, so a body that fails to parse
            // still moves the next request on by one.
            page = tag_pag;
            sw_layout.setRefreshing(false);
            JSONObject mJsonObject = response.get();
            //获取code判断
            try {
                // code and next_page arrive as strings and are parsed to int; a malformed value
                // throws NumberFormatException, which the catch below logs, leaving the rows
                // parsed so far in mList.
                int code = Integer.parseInt(mJsonObject.getString("code"));
                String message = mJsonObject.getString("message");
                if (code == 200) {
                    JSONObject data = mJsonObject.getJSONObject("data");
                    next_page = Integer.parseInt(data.getString("next_page"));
                    String notice_count = data.getString("notice_count");
                    JSONArray notice_list = data.getJSONArray("notice_list");
                    // An empty notice_list on the first batch shows the empty screen; after rows
                    // are shown it changes nothing.
                    if (notice_list != null) {
                        if (notice_list.length() > 0) {
                            for (int i = 0; i < notice_list.length(); i++) {
                                M_replyBean m_replyBean = new M_replyBean();
                                JSONObject jsonObject = (JSONObject) notice_list.get(i);
                                int id = Integer.parseInt(jsonObject.getString("id"));
                                // Each notice id is passed to the ReviewBeanDao singleton as the
                                // row is parsed.
                                mReviewBeanDao.insert(id);
                                JSONObject from_user = jsonObject.getJSONObject("from_user");
                                String uid = from_user.getString("uid");
                                m_replyBean.setUid(uid);
                                String nickname = from_user.getString("nickname");
                                m_replyBean.setNickname(nickname);
                                String avatar = from_user.getString("avatar");
                                m_replyBean.setAvatar(avatar);
                                String review_target_id = jsonObject.getString("review_target_id");
                                m_replyBean.setReview_target_id(review_target_id);
                                String game_id = jsonObject.getString("game_id");
                                m_replyBean.setGame_id(game_id);
                                String review_id = jsonObject.getString("review_id");
                                m_replyBean.setReview_id(review_id);
                                String comment_id = jsonObject.getString("comment_id");
                                m_replyBean.setComment_id(comment_id);
                                String content = jsonObject.getString("content");
                                m_replyBean.setContent(content);
                                String comment = jsonObject.getString("comment");
                                m_replyBean.setComment(comment);
                                String time = jsonObject.getString("time");
                                m_replyBean.setTime(time);
                                mList.add(m_replyBean);
                            }

                            // Only the first non-empty batch notifies here; later batches are
                            // drawn by the delayed Handler message posted in onFinish.
                            if (mAdapter != null && !kaiguan_tag) {
                                mAdapter.notifyDataSetChanged();
                            }
                            kaiguan_tag = true;
                        } else {
                            if (!kaiguan_tag) {
                                setUnContent_Visible();
                            }
                        }
                    }
                } else if (code == 404) {
                    if (tag_pag == 1 && !kaiguan_tag) {
                        setUnContent_Visible();
                    }


                } else {
                    if (tag_pag == 1 && !kaiguan_tag) {
                        setUnService_Visible();
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            sw_layout.setRefreshing(false);
            Exception exception = response.getException();
            // Only NetworkError failures get feedback: the network error screen on a first-page
            // load with nothing shown, otherwise a short toast; other failures only stop the
            // spinner.
            if (exception instanceof NetworkError) {
                if (tag_pag == 1 && !kaiguan_tag) {
                    setNerror_Visible();
                } else {
                    Toast.makeText(getContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            sw_layout.setRefreshing(false);
            // Footer removal and adapter refresh happen one second after each finished request
            // through han.
            han.sendEmptyMessageDelayed(1, 1000);
            shangla_http_tag = false;
        }
    };
    private OnResponseListener<JSONObject> onReplyResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject mJsonObject = response.get();
            try {
                int code = Integer.parseInt(mJsonObject.getString("code"));
                String message = mJsonObject.getString("message");
                if (code == 201) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                } else if (code == 401) {

                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                } else if (code == 422) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException | NumberFormatException e) {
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

    @Override
    public void onClick(View view) {
    }


    //弹出Diallog
    public void show() {
        // Opens a dialog pinned to the bottom with reply, view and cancel actions that use the
        // fields set by the last row tap.
        mess_bottom_rr.setVisibility(View.GONE);
        myDialog = new AlertDialog.Builder(getContext()).create();
        myDialog.show();
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        window.setContentView(R.layout.m_reply_dialog);

        WindowManager.LayoutParams lp = window.getAttributes();
        // The window takes the custom animation style, wraps its content, sits at the bottom, and
        // gets a transparent background so only the dialog layout is drawn.
        lp.windowAnimations = R.style.MyDialogAnimation;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Reply opens MessageReplyActivity with the tapped notice's nickname, review id, comment
        // id and sender uid as extras, then closes the dialog.
        myDialog.getWindow().findViewById(R.id.m_reply_dialog_huifu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mess_bottom_rr.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), MessageReplyActivity.class);
                intent.putExtra("nickName", nickName);
                intent.putExtra("review_id", review_id);
                intent.putExtra("comment_id", comment_id);
                intent.putExtra("to_uid", to_uid);
                startActivity(intent);
                myDialog.dismiss();
            }
        });

        // View opens ReplyCommentActivity with game_id under "gameid" and review_target_id under
        // "uid", then closes the dialog.
        myDialog.getWindow().findViewById(R.id.m_reply_dialog_chakan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mess_bottom_rr.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), ReplyCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("gameid", game_id);
                bundle.putString("uid", review_target_id);
                intent.putExtras(bundle);
                startActivity(intent);
                myDialog.dismiss();
            }
        });

        // Cancel only hides the bottom bar and closes the dialog.
        myDialog.getWindow().findViewById(R.id.m_reply_dialog_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mess_bottom_rr.setVisibility(View.GONE);
                myDialog.dismiss();
            }
        });
    }

    //回复评论
    private void doReplyHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://review.app.example/v1/review-comment", RequestMethod.POST);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);

        String uid = (String) SharedPreferencesUtil.get(getContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getContext(), "auth_key", "");
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("review_id", review_id);
        doRequest.add("comment", "");
        doRequest.add("to_uid", to_uid);
        doRequest.add("to_comment_id", comment_id);

        requestQueue.add(INFO_WHAT, doRequest, onReplyResponseListener);
    }
}
