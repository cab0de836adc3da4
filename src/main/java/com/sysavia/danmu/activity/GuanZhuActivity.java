/*
 * Shows a paged list of user entries for target_id, read from a JSON endpoint, in a RecyclerView
 * with pull-to-refresh and load-more when the list is scrolled to its end. doGuanZhuHttp asks for
 * page + 1, records that number in tag_pag and also passes it as the request's what. The listener
 * drops any reply whose what no longer equals tag_pag, so after a refresh only the newest request
 * fills the list. A page-1 reply clears the list and later pages append to it, while next_page
 * from the server (0 stops load-more) gates further loads. kaiguan_tag records whether rows have
 * been shown, which decides between a full-screen status view and a toast, and shangla_http_tag
 * blocks a second load-more while one is pending.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.GuanZhuRcAdapter;
import com.sysavia.danmu.bean.GuanZhuBean;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.StatusBar;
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

public class GuanZhuActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    StatusBar stu;
    private RequestQueue requestQueue;

    private static final int GETUSERINFO_WHAT = 80;

    private List<GuanZhuBean> list;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;      //布局管理器
    private GuanZhuRcAdapter mAdapter;

    /**
     * Set on every scroll by onScrolled and compared with the last adapter position once scrolling
     * stops, to decide whether to load the next page.
     */
    private int mLastVisPosition;

    /**
     * Receives the message that onFinish sends one second after each reply; it takes away the
     * load-more foot view and redraws the rows that were appended.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.removeFootView();//移除底部FootView
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private RelativeLayout guanzhu_back_rr;
    private ImageView guanzhu_back_image;
    private RelativeLayout nerror_rr;
    private RelativeLayout uncontent_rr;
    private RelativeLayout unservice_rr;
    private SwipeRefreshLayout sw_layout;

    private Button nerror_btn;
    private Button uncontent_btn;
    private Button unservice_btn;

    private String target_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_zhu);

        packageName = "关注";

        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);


        // Sent as target_id with every page request; it is null when the starting intent carries
        // no such extra.
        target_id = getIntent().getStringExtra("target_id");
        Log.i("target_id", "onCreate------------" + target_id);

        list = new ArrayList<GuanZhuBean>();
        //创建请求队列
        requestQueue = NoHttp.newRequestQueue(3);

        // page is still 0 here, so doGuanZhuHttp adds no foot view before initView has created the
        // adapter.
        doGuanZhuHttp();

        initView();
        initVisible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's workers together with the activity.
        requestQueue.stop();
    }

    private void initVisible() {
        sw_layout = (SwipeRefreshLayout) findViewById(R.id.guanzhu_sw);

        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posting runs onRefresh after the layout pass so the spinner can show; it sends a second
        // page-1 request besides the one from onCreate, and both carry what 1, so each reply
        // passes the tag check and clears and refills the list.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });

        // A swipe goes to mOnRefreshListener, not to this.onRefresh, so unlike initData it does
        // not reset kaiguan_tag.
        sw_layout.setOnRefreshListener(mOnRefreshListener);

        nerror_rr = (RelativeLayout) findViewById(R.id.guanzhu_nerror);
        uncontent_rr = (RelativeLayout) findViewById(R.id.guanzhu_uncontent);
        unservice_rr = (RelativeLayout) findViewById(R.id.guanzhu_unservice);

        nerror_btn = (Button) findViewById(R.id.request_networkerror_btn);
        // Retry restarts from page 1 through the same reset that the first refresh uses.
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        unservice_btn = (Button) findViewById(R.id.request_unservice_btn);
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    /**
     * Each of these four setters leaves exactly one of the list and the three status views
     * visible.
     */
    public void setMoren_Visible(){
        mRecyclerView.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }
    public void setNerror_Visible(){
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);

        mRecyclerView.setVisibility(View.GONE);
    }
    public void setUnContent_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);

        mRecyclerView.setVisibility(View.GONE);
    }
    public void setUnService_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);

        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Example: five rows, all fully visible, give fp = 0, lp = 4 and ds = 4, so the result is
     * false and no further page is loaded for a list shorter than the screen.
     */
    public boolean isItemFullOfScreen() {
        boolean flag;
        //同时返回可见部分第一个 item 和最后一个 item 位置，查看其返回结果
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount() -1 ;
        //若第一个完全可见的是 0 且最后一个完全可见的是最后一项，表示 item 没有填满一屏，不需要上拉加载更多，否则相反
        if (fp == 0 && lp == ds) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * next_page = -2 means no server value yet; being nonzero, it keeps load-more allowed.
     * Clearing kaiguan_tag lets a failing page 1 show a full-screen status view again.
     */
    public void initData() {
        sw_layout.setRefreshing(true);

        page = 0;
        next_page = -2;
        doGuanZhuHttp();
        kaiguan_tag = false;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //获取返回键view
        guanzhu_back_rr = (RelativeLayout) findViewById(R.id.guanzhu_back_rr);
        //点击事件
        guanzhu_back_rr.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.guanzhu_listview);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given the same list object, which onSucceed changes in place before it
        // notifies the adapter.
        mAdapter = new GuanZhuRcAdapter(getBaseContext(), list);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new GuanZhuRcAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                GuanZhuBean bean = new GuanZhuBean();

                if (object instanceof GuanZhuBean) {
                    bean = (GuanZhuBean) object;
                }

                switch (view.getId()) {
                    case R.id.guanzhu_item_rr:
                        // When the stored isFirst flag is true (true is also the default if
                        // nothing is stored), a tap opens LoginActivity. Otherwise it opens
                        // PersonalHomepageActivity with the tapped entry's uid.
                        boolean isFirst = (boolean) SharedPreferencesUtil.get(getBaseContext(), "isFirst", true);
                        if (isFirst) {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Intent zhuye_ll_intent = new Intent(getBaseContext(), PersonalHomepageActivity.class);
                            zhuye_ll_intent.putExtra("target_id",bean.getUid());
                            startActivity(zhuye_ll_intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                if (mLastVisPosition == mAdapter.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen() && next_page != 0) {
                    mAdapter.addFootView();//添加底部FootView
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);//滚动到底部
                    if (!shangla_http_tag) {
                        doGuanZhuHttp();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的位置
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    /**
     * page is the last page applied from a reply (0 before any), next_page is the server's value,
     * and tag_pag is the page of the newest request, which is also its what.
     */
    private int page = 0;
    private int next_page = -2;
    private int tag_pag;

    /**
     * 定义监听
     */
    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // Example: a page-3 request is pending when a refresh sets tag_pag to 1, so the late
            // reply with what 3 is dropped here.
            if (what != tag_pag) {
                return; // a refresh came since: only its reply may fill the list
            }
            mAdapter.removeFootView();
            // A 500 on page 1 shows the service view only while no rows have been shown yet; every
            // other accepted reply brings the list view back.
            if (tag_pag == 1 && response.responseCode() == 500) {
                if (!kaiguan_tag) {
                    setUnService_Visible();
                } else {
                    setMoren_Visible();
                }
            } else {
                setMoren_Visible();
            }

            if (tag_pag == 1) {
                list.clear();
                kaiguan_tag = false; // the list is empty again: an error or empty page shows its view
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang", "mAdapter-----------------------------1");
                }
            }
            // The next load-more asks for tag_pag + 1, so after page 2 is applied the next request
            // is for page 3.
            page = tag_pag;
            sw_layout.setRefreshing(false);

            try {
                JSONObject jsonObject = response.get();

                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");

                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");

                    // The scroll listener reads this value; 0 means no further page is requested.
                    next_page = data_jsonObject.getInt("next_page");
                    String subscribe_count = data_jsonObject.getString("subscribe_count");

                    JSONArray jsonArray = data_jsonObject.getJSONArray("subscribe_list");

                    if (jsonArray != null) {
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GuanZhuBean guanZhuBean = new GuanZhuBean();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                String uid = jsonObject1.getString("uid");
                                guanZhuBean.setUid(uid);

                                String user_nickname = jsonObject1.getString("user_nickname");
                                guanZhuBean.setUser_name(user_nickname);

                                String user_avatar = jsonObject1.getString("user_avatar");
                                guanZhuBean.setUser_icon(user_avatar);

                                String user_introduce = jsonObject1.getString("user_introduce");
                                guanZhuBean.setUser_intro(user_introduce);

                                list.add(guanZhuBean);
                            }

                            // For later pages kaiguan_tag is already true, so the new rows are not
                            // drawn here; the delayed handler message from onFinish redraws them.
                            if (mAdapter != null && !kaiguan_tag) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Once any rows have arrived, later empty or failed replies keep the
                            // rows on screen instead of switching to a status view.
                            kaiguan_tag = true;
                        } else {
                            //没有内容
                            if (!kaiguan_tag) {
                                setUnContent_Visible();
                            }

                        }
                    } else {
                        //没有内容
                        if (!kaiguan_tag) {
                            setUnContent_Visible();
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            if (what != tag_pag) {
                return; // a refresh came since: its own reply ends the load
            }
            sw_layout.setRefreshing(false);
            Exception e = response.getException();
            // Only a NetworkError changes the screen: on page 1 with no rows it shows the network
            // view, otherwise it shows a toast. Any other exception only stops the spinner.
            if (e instanceof NetworkError) {//网络问题
                if (tag_pag == 1 && !kaiguan_tag) {
                    setNerror_Visible();
                } else {
                    Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            if (what != tag_pag) {
                return; // a refresh came since: its own reply ends the load
            }
            sw_layout.setRefreshing(false);
            // onFinish follows both success and failure, so this is the single place where the
            // foot view is removed and load-more is allowed again.
            han.sendEmptyMessageDelayed(1, 1000);
            shangla_http_tag = false;
        }
    };


    private boolean kaiguan_tag = false;
    private boolean shangla_http_tag = false;
    /**
     * The swipe gesture has already turned the spinner on, so this listener only resets paging and
     * asks for page 1.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            next_page = -2;
            doGuanZhuHttp();
        }
    };

    private void doGuanZhuHttp() {
        // Stays true until onFinish of the newest request, which keeps the scroll listener from
        // starting another page.
        shangla_http_tag = true;
        // Only pages after the first show a foot view; a refresh uses the swipe spinner instead.
        if (page != 0) {
            mAdapter.addFootView();
        }
        // Example: page 0 gives tag_pag 1, and page 2 gives tag_pag 3.
        tag_pag = page + 1;

        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.game.example/v1/subscribe-list", RequestMethod.GET);

        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();

        // When no context is available, the request keeps the library's default socket factory.
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);

        doRequest.setConnectTimeout(10000); // 设置连接超时。
        doRequest.setReadTimeout(10000); // 设置从服务器读取数据超时。

        // Both values are read again on each request, so stored changes apply to the next page;
        // each one is passed through EncryptionUtils.doEncryption before it is sent.
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getBaseContext(), "auth_key", "");

        doRequest.add("target_id", target_id);

        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("page", tag_pag);

        // what carries the page asked, so a reply to a page asked before a refresh is known.
        requestQueue.add(tag_pag, doRequest, onResponseListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanzhu_back_rr:
                this.finish();
                break;
            default:
                break;
        }
    }
}
