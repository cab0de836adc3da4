/*
 * Shows a paged list of followers of the user given by the target_id extra, fetched from a
 * follower-list endpoint over HTTPS with NoHttp and drawn in a RecyclerView through
 * GuanZhuRcAdapter. doFensiHttp asks for page + 1 and tags the request with that number.
 * onSucceed, onFailed and onFinish drop any reply whose tag no longer matches tag_pag; otherwise
 * they fill the shared list, switch among the list, network error, no-content and server error
 * screens, and record the page reached. A refresh resets page to 0 so the next page-1 reply
 * replaces the list, while scrolling to the bottom asks for the next page until the server returns
 * next_page 0. shangla_http_tag and kaiguan_tag carry state between the scroll listener, the
 * request and its callbacks.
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

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's own onRefresh serves the first load and the retry buttons, while the swipe
 * gesture goes through mOnRefreshListener, which leaves kaiguan_tag unchanged.
 */
public class FensiActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    private RelativeLayout fensi_back_rr;
    private RecyclerView mListView;
    private GuanZhuRcAdapter mAdapter;
    private List<GuanZhuBean> list;
    private LinearLayoutManager mLayoutManager;

    private int mLastVisPosition;//最后一个可见的item
    private SwipeRefreshLayout sw_layout;
    private RelativeLayout nerror_rr;
    private RelativeLayout uncontent_rr;
    private RelativeLayout unservice_rr;
    private Button nerror_btn;
    private Button uncontent_btn;
    private Button unservice_btn;
    private RequestQueue requestQueue;
    private final static int GETUSERINFO_WHAT = 80;
    private String target_id;
    /**
     * Removes the loading footer and redraws the list; onFinish posts it one second after the latest
     * request, and pages after the first rely on this redraw because onSucceed skips
     * notifyDataSetChanged once kaiguan_tag is true.
     */
    Handler han = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.removeFootView();
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    StatusBar stu;
    /**
     * Last page number received successfully; 0 means nothing loaded yet, so doFensiHttp asks for
     * page 1.
     */
    private int page = 0;//初始化page
    /**
     * Page number of the latest request sent; every callback compares its what against it.
     */
    private int tag_pag;
    /**
     * next_page from the last successful reply; -2 before any reply, and loading more stops only
     * when it is 0.
     */
    private int next_page = -2;
    /**
     * Becomes true after the first non-empty batch; from then on, empty or error replies keep the
     * rows shown and later batches wait for the handler's redraw.
     */
    private boolean kaiguan_tag = false;//设置一个是否是开辟内存tag，用于处理刷新时添加同一数据
    /**
     * Set in doFensiHttp and cleared in onFinish for the request whose tag is current.
     */
    private boolean shangla_http_tag = false;//正在上拉请求时不能进行其它网络请求
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resets paging like initData but keeps kaiguan_tag; onSucceed resets it when page 1
            // arrives.
            page = 0;
            next_page = -2;
            doFensiHttp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fensi);
        packageName = "粉丝";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        // Sent unencrypted as the target_id parameter of every page request.
        target_id = getIntent().getStringExtra("target_id");
        list = new ArrayList<>();
        // Up to three requests can run at once; stale replies are filtered by their what tag
        // rather than cancelled.
        requestQueue = NoHttp.newRequestQueue(3);
        // Runs before initView creates mAdapter, which works only because page is 0 here, so
        // doFensiHttp skips addFootView. The posted onRefresh then sends a second page-1 request;
        // both carry what 1, so both pass the tag check and each clears the list before adding
        // rows.
        doFensiHttp();
        initView();
        initVisible();//初始化下拉和几个页面
    }

    private void initVisible() {
        sw_layout = (SwipeRefreshLayout) findViewById(R.id.guanzhu_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posted so that the first refresh runs after the layout is attached, which shows the
        // spinner through initData.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        sw_layout.setOnRefreshListener(mOnRefreshListener);
        nerror_rr = (RelativeLayout) findViewById(R.id.guanzhu_nerror);
        uncontent_rr = (RelativeLayout) findViewById(R.id.guanzhu_uncontent);
        unservice_rr = (RelativeLayout) findViewById(R.id.guanzhu_unservice);

        nerror_btn = (Button) findViewById(R.id.request_networkerror_btn);
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        unservice_btn = (Button) findViewById(R.id.request_unservice_btn);
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * 设置默认显示列表
     */
    public void setMoren_Visible() {
        mListView.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }

    /**
     * 设置网络错误
     */
    public void setNerror_Visible() {
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 设置无内容
     */
    public void setUnContent_Visible() {
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 设置请求不到服务器
     */
    public void setUnService_Visible() {
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 判断是否需要进行上拉加载
     *
     * @return
     */
    public boolean isItemFullOfScreen() {
        // Returns false only when item 0 and the last item are both fully visible, meaning every
        // row fits; for example with 5 items all shown, fp = 0, lp = 4 and ds = 4, so no load-more
        // is tried.
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount() - 1;
        boolean flag = true;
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

    public void initData() {
        // Shows the spinner itself, since calling this directly does not come from the swipe
        // gesture.
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;
        doFensiHttp();
        // Resetting it lets a 500 reply for page 1 show the server error screen instead of the
        // list.
        kaiguan_tag = false;
    }

    private void initView() {
        fensi_back_rr = (RelativeLayout) findViewById(R.id.fensi_back_rr);
        fensi_back_rr.setOnClickListener(this);
        mListView = (RecyclerView) findViewById(R.id.fensi_listview);

        mLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLayoutManager);

        mAdapter = new GuanZhuRcAdapter(getBaseContext(), list);
        mListView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new GuanZhuRcAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                // Falls back to an empty bean when the clicked object is of another type, so the
                // switch still runs.
                GuanZhuBean bean = new GuanZhuBean();
                if(object instanceof GuanZhuBean){
                    bean = (GuanZhuBean) object;
                }
                switch (view.getId()) {
                    case R.id.guanzhu_item_rr:
                        // isFirst defaults to true, so a user with no stored value goes to
                        // LoginActivity instead of the profile.
                        Boolean isFirst = (Boolean)SharedPreferencesUtil.get(getBaseContext(),"isFirst",true);
                        if(isFirst){
                            Intent intent = new Intent(getBaseContext(),LoginActivity.class);
                            startActivity(intent);
                        }else {
                            Intent zhuye_ll_intent = new Intent(getBaseContext(), PersonalHomepageActivity.class);
                            zhuye_ll_intent.putExtra("target_id",bean.getUid());
                            startActivity(zhuye_ll_intent);
                        }

                        break;
                }
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                /* 判断文档中的最后一条见到了没有 */
                if (mLastVisPosition == mAdapter.getItemCount() - 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && isItemFullOfScreen()) {
                    // Reached only when scrolling settles on the last row and the rows overflow
                    // the screen; -2 still allows loading. The footer and scroll happen even while
                    // a request is in flight, but a new request is sent only when none is pending.
                    if (next_page != 0) {
                        mAdapter.addFootView();
                        mListView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                        if(!shangla_http_tag) {
                            doFensiHttp();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                /* 获取最后一个可见的item */
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });


    }
    private void doFensiHttp() {
        shangla_http_tag = true;
        // On a refresh page is 0, so the pull-down spinner shows instead of the footer.
        if (page != 0) {
            mAdapter.addFootView();
        }
        // Asks for the page after the last one received: page 0 gives 1, page 2 gives 3.
        tag_pag = page + 1;
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.service.example/v1/follower-list", RequestMethod.GET);
        //获取支持HTTPS的sslSocketFactory
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        // With no SSL context returned, the request keeps NoHttp's own socket factory.
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        ///设置域名检验
        doRequest.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        doRequest.setConnectTimeout(10 * 1000);
        doRequest.setReadTimeout(10 * 1000);
        // Stored credentials default to empty strings and pass through EncryptionUtils before
        // being sent.
        String uid = (String)SharedPreferencesUtil.get(getBaseContext(),"uid","");
        String auth_key = (String)SharedPreferencesUtil.get(getBaseContext(),"auth_key","");
        doRequest.add("target_id", target_id);
        Log.i("target_id","target_id------------"+target_id);
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        doRequest.add("page", tag_pag);
        // what carries the page asked, so a reply to a page asked before a refresh is known.
        requestQueue.add(tag_pag, doRequest, onResponseListener);

    }

    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            if (what != tag_pag) {
                return; // a refresh came since: only its reply may fill the list
            }
            // Removed for every current reply, whatever its status or body code.
            mAdapter.removeFootView();
            // kaiguan_tag is read before the page-1 reset below, so an HTTP 500 shows the server
            // error screen only when no rows were marked as shown; otherwise the list view stays
            // visible.
            if(tag_pag == 1 &&response.responseCode() == 500 && !kaiguan_tag) {
                setUnService_Visible();
            }else {
                setMoren_Visible();
            }
            // A first-page response replaces the whole list, so a refresh does not append onto old
            // rows; with the list empty again, an error or empty page shows its state screen.
            if(tag_pag == 1) {
                list.clear();
                kaiguan_tag = false;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang", "mAdapter-----------------------------1");
                }
            }
            // page advances only on success, so after a failure the next load asks for the same
            // page again.
            page = tag_pag;
            sw_layout.setRefreshing(false);
            try {
                JSONObject jsonObject = response.get();
                // code is a field of the JSON body, separate from the HTTP status checked above.
                int code = Integer.parseInt(jsonObject.getString("code"));
                jsonObject.getString("message");
                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    next_page = data_jsonObject.getInt("next_page");
                    data_jsonObject.getString("follower_count");

                    JSONArray jsonArray = data_jsonObject.getJSONArray("follower_list");
                    if (jsonArray != null) {
                        if (jsonArray.length() != 0) {
                            // A missing field throws JSONException, caught below; beans added
                            // before it stay in list.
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
                            // Only the first non-empty batch after a reset redraws here.
                            if(mAdapter != null && !kaiguan_tag) {
                                mAdapter.notifyDataSetChanged();
                            }
                            kaiguan_tag = true;
                        }else {
                            // An empty page after rows were shown keeps those rows rather than
                            // hiding the list.
                            if(!kaiguan_tag) {
                                setUnContent_Visible();
                            }
                        }
                    } else {
                        if(!kaiguan_tag) {
                            setUnContent_Visible();
                        }
                    }
                } else if (code == 404) {
                    // A 404 changes the screen only for page 1; later pages leave the rows in
                    // place.
                    if(tag_pag == 1 && !kaiguan_tag) {
                        setUnContent_Visible();
                    }
                } else {
                    // Any other body code shows the server error screen, again only for page 1.
                    if(tag_pag == 1 && !kaiguan_tag) {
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
            // Only NetworkError is handled; other failures just stop the spinner and keep the
            // current screen.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                // After a swipe refresh with rows already loaded, kaiguan_tag is still true, so a
                // toast appears instead of covering the list.
                if(tag_pag == 1 && !kaiguan_tag) {
                    setNerror_Visible();
                }else {
                    Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            if (what != tag_pag) {
                return; // a refresh came since: its own reply ends the load
            }
            // Runs after onSucceed or onFailed for the current request; the handler removes the
            // footer and redraws one second later, after failures too.
            sw_layout.setRefreshing(false);
            han.sendEmptyMessageDelayed(1, 1000);
            // A stale onFinish returns above and leaves the flag to the newer request, which set
            // it itself.
            shangla_http_tag = false;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back area closes the activity.
            case R.id.fensi_back_rr:
                finish();
                break;
        }
    }
}
