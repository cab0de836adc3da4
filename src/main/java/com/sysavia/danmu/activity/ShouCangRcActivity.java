/*
 * Shows the user's favourites as a paged RecyclerView, with pull-to-refresh, load-more on scroll,
 * and full-screen panels for empty, network-error and server-error states. A refresh resets page
 * to 0; doShouCangHttp then requests page + 1, remembered in tag_pag. On success the listener
 * clears list for page 1, sets page to tag_pag, appends the parsed items and stores next_page,
 * which gates further load-more. kaiguan_tag records that items have been shown: while it is true,
 * error and empty panels are suppressed. shangla_http_tag blocks a second load-more request while
 * one is in flight, and han removes the footer one second after each request finishes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.WanguoRcAdapter;
import com.sysavia.danmu.bean.ShouCangBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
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

public class ShouCangRcActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    private ImageView yuyue_back_image;
    private RelativeLayout yuyue_back_rr;
    private TextView yuyue_title_text;
    private RequestQueue requestQueue;
    /**
     * Passed to the queue as the request's what code; the listener never checks it.
     */
    private static final int SHOUCANG_WHAT = 0x40;
    private List<ShouCangBean> list;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager; //布局管理器
    private WanguoRcAdapter mAdapter = null;//适配器
    private int mLastVisPosition;

    //下拉刷新
    private SwipeRefreshLayout sw_layout;
    /**
     * Last page number that loaded successfully, or 0 before any. It only advances in onSucceed,
     * so after a failure the next request asks for the same page again.
     */
    private int page = 0;

    private RelativeLayout nerror_rr, uncontent_rr, unservice_rr;
    //重试按钮
    private Button nerror_btn, uncontent_btn, unservice_btn;
    StatusBar stu;

    /**
     * Handles the delayed message 1 sent from onFinish. doShouCangHttp removes any pending message
     * 1 first, so a late removal cannot strip the footer of a newer request.
     */
    Handler han = new Handler() {  // 请求结束1s后发消息，移除上拉加载的FooterView
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mAdapter.removeFootView();
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    //下一页标志
    private int next_page = -2;
    /**
     * Set true after the first non-empty page is shown. Later empty, 404 or error responses then
     * keep the list visible instead of switching panels. initData resets it, but the swipe
     * listener does not.
     */
    private boolean kaiguan_tag = false;
    /**
     * True from the start of doShouCangHttp until onFinish; the scroll listener skips a new
     * request while it is true.
     */
    private boolean shangla_http_tag = false;

    /**
     * Page number of the request in flight, always page + 1 at send time. Example: after page 2
     * has loaded, the next request asks for 3.
     */
    private int tag_pag; //请求的页数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_yue);
        packageName = "收藏";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        requestQueue = NoHttp.newRequestQueue(3);
        list = new ArrayList<ShouCangBean>();
        // Runs before initView while page is still 0, which works because doShouCangHttp touches
        // mAdapter only when page != 0. initVisible then posts onRefresh, which requests page 1
        // again.
        doShouCangHttp();
        initView();
        initVisible();
    }

    private void initVisible() {
        sw_layout = (SwipeRefreshLayout) findViewById(R.id.yuyue_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posted so the refresh starts after the layout is attached, letting setRefreshing(true)
        // in initData show the spinner.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        // Swipes go to mOnRefreshListener rather than this activity's onRefresh, so a swipe keeps
        // kaiguan_tag as it was.
        sw_layout.setOnRefreshListener(mOnRefreshListener);
        uncontent_rr = (RelativeLayout) findViewById(R.id.yuyue_uncontent);
        nerror_rr = (RelativeLayout) findViewById(R.id.yuyue_nerror);
        unservice_rr = (RelativeLayout) findViewById(R.id.yuyue_unservice);
        nerror_btn = (Button) findViewById(R.id.request_networkerror_btn);
        // Both retry buttons rerun initData, which resets paging and kaiguan_tag and reloads from
        // page 1.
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
     * Each of these four methods makes exactly one of the list, network-error, empty and
     * server-error views visible and hides the other three.
     */
    public void setMoren_Visible () {
        mRecyclerView.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);

    }
    public void setNerror_Visible () {
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

    }
    public void setUnContent_Visible () {
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

    }
    public void setUnService_Visible () {
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

    }

    /**
     * Returns false only when item 0 and the last item are both fully visible, that is, the whole
     * list fits on screen. Example: five items with fp = 0 and lp = 4 gives false, so scrolling to
     * the end does not trigger load-more.
     */
    public boolean isItemFullOfScreen() {
        boolean flag;
        // 判断当前屏幕上能不能全部显示Item的方式是:
        // 1. 看屏幕上第一个完整显示的Item position 是否为0
        // 2. 看屏幕上最后一个完整显示的Item position 是否为 ds
        // 只要上面两个条件有一个不满足,就返回true,说明Item的布局已经超过了屏幕
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();   //屏幕上显示的第一个（完整显示了的）item的position
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();   //屏幕上最后一个（完整显示了的）item的position
        int ds = mAdapter.getItemCount() - 1;
        if (fp == 0 && lp == ds) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onRefresh() {
        //开始下拉刷新获取数据
        initData();
    }
    /*
     * 下拉刷新初始化
     */
    public void initData(){
        // Shows the spinner immediately and resets paging, so the request asks for page 1.
        // next_page is set back to -2 so load-more is allowed again.
        sw_layout.setRefreshing(true);
        page = 0;
        next_page =  -2;
        doShouCangHttp();
        kaiguan_tag = false;

    }

    /*
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener(){

        @Override
        public void onRefresh() {
            // Same reset as initData, but without setRefreshing(true), since the swipe gesture
            // shows the spinner itself, and without clearing kaiguan_tag.
            page = 0;
            next_page =  -2;
            doShouCangHttp();
        }
    };

    private void initView() {
        yuyue_back_rr = (RelativeLayout) findViewById(R.id.yuyue_back_rr);
        yuyue_back_rr.setOnClickListener(this);
        yuyue_title_text = (TextView) findViewById(R.id.yuyue_title_text);
        yuyue_title_text.setText("收藏");

        mRecyclerView = (RecyclerView) findViewById(R.id.yuyue_listview);

        mLayoutManager = new LinearLayoutManager(this);
        //1,设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);

        //2,设置适配器
        mAdapter = new WanguoRcAdapter(getBaseContext(),list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new WanguoRcAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                // Falls back to an empty bean when the clicked object is not a ShouCangBean; the
                // null game id check then skips opening the details screen.
                ShouCangBean bean = new ShouCangBean();
                if (object instanceof ShouCangBean) {
                    bean = (ShouCangBean) object;
                }
                switch (view.getId()){
                    case R.id.shoucang_item:
                        if (bean.getGame_id() != null) {
                            Intent intent = new Intent(getBaseContext(), GameDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("gameid", bean.getGame_id());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        //3,添加加载更多滚动监听
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //4,在newState 判断状态
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当最后一个item可见，滚动停止，item布满屏幕且还有下一页时，执行加载更多
                if (mLastVisPosition == mAdapter.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && isItemFullOfScreen() && next_page != 0) {
                    // Adds the footer and scrolls to it even when a request is already in flight;
                    // only the request itself is skipped in that case.
                    mAdapter.addFootView(); // 添加FootView
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() -1);
                    if(!shangla_http_tag){
                        doShouCangHttp();
                    }
                }
            }
            //5, 在onScrolled 判断滑动,用于加载更多判断
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //赋值 FindLastVisibleItemPosition()
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    /*
    *获得收藏列表
    */
    private void doShouCangHttp() {
        shangla_http_tag = true;
        // Cancels a pending footer removal from the previous request, so it does not remove the
        // footer added below.
        han.removeMessages(1);
        // The footer is shown only for later pages; page 1 relies on the pull-to-refresh spinner.
        if (page != 0) {
            mAdapter.addFootView();
        }
        tag_pag = page+1;
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.example/v1/favorite-list", RequestMethod.GET);

        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);  //设置主机名验证器
        doRequest.setConnectTimeout(10000); //设置连接超时
        doRequest.setReadTimeout(10000);   //设置服务器读写超时
        doRequest.add("uid",EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getBaseContext(), "uid", "")));
        // Sends tag_pag rather than page, so the server is asked for the page after the last one
        // that loaded.
        doRequest.add("page",tag_pag);
        requestQueue.add(SHOUCANG_WHAT, doRequest, onShouCangResponseListener);  //用整形表示请求
    }



    private OnResponseListener<JSONObject> onShouCangResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // The footer is removed at once on success; han removes it again after onFinish.
            mAdapter.removeFootView();
            // A 500 status on the first page switches to the server-error panel only when nothing
            // has been shown yet; every other case shows the list view.
            if (tag_pag == 1 && response.responseCode() == 500 && !kaiguan_tag) {
                setUnService_Visible();
            }else {
                setMoren_Visible();
            }
            // Page 1 replaces the list: it is cleared and the adapter notified before the new
            // items are parsed.
            if (tag_pag == 1) {
                list.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang","mAdapter-----------------------------1");
                }
            }
            // page advances here, before parsing, so even a response without items moves paging
            // forward.
            page = tag_pag;
            sw_layout.setRefreshing(false);
            try{
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                jsonObject.getString("message");
                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    // next_page must be present, or getInt throws and nothing from this page is
                    // added. A 0 here disables further load-more.
                    next_page = data_jsonObject.getInt("next_page");
                    data_jsonObject.getString("favorite_count");
                    JSONArray favorite_list_Array = data_jsonObject.getJSONArray("favorite_list");
                    if (favorite_list_Array != null) {
                        // An empty array switches to the empty panel only if nothing has been
                        // shown yet; otherwise the existing list stays.
                        if (favorite_list_Array.length() != 0) {
                            for (int i=0; i<favorite_list_Array.length();i++) {
                                ShouCangBean shouCangBean = new ShouCangBean();
                                JSONObject jsonObject1 = favorite_list_Array.getJSONObject(i);
                                String game_id = jsonObject1.getString("game_id");
                                shouCangBean.setGame_id(game_id);
                                String game_name = jsonObject1.getString("game_name");
                                shouCangBean.setGame_name(game_name);
                                String game_category = jsonObject1.getString("game_category");
                                shouCangBean.setGame_category(game_category);
                                String game_rate = jsonObject1.getString("game_rate");
                                shouCangBean.setGame_rate(game_rate);
                                String game_icon = jsonObject1.getString("game_icon");
                                shouCangBean.setGame_icon(game_icon);
                                list.add(shouCangBean);
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            kaiguan_tag = true;
                        }else {
                            if (!kaiguan_tag) {
                                setUnContent_Visible();
                            }

                        }
                    }else {
                        if (!kaiguan_tag) {
                            setUnContent_Visible();
                        }
                    }
                }else if(code == 404){
                    if (tag_pag == 1) {
                        if (!kaiguan_tag) {
                            setUnContent_Visible();
                        }

                    }
                }else {
                    if (tag_pag == 1) {
                        if (!kaiguan_tag) {
                            setUnService_Visible();
                        }
                    }
                }
                Log.i("fvggbghbhn","get()" + String.valueOf(response.get()));
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only a NetworkError produces feedback: a full-screen panel when page 1 has shown
            // nothing yet, or a toast once items exist. Other failures only stop the spinner.
            sw_layout.setRefreshing(false);
            Exception e = response.getException();
            if (e instanceof NetworkError) {
                if (tag_pag == 1 && !kaiguan_tag) {
                    setNerror_Visible();
                }else {
                    Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onFinish(int what) {
            sw_layout.setRefreshing(false);
            // Schedules footer removal via han one second after the request ends. The flag is
            // cleared afterwards so the next load-more can send a request.
            han.sendEmptyMessageDelayed(1,1000);
            shangla_http_tag = false;
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuyue_back_rr:
                this.finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request queue created in onCreate when the activity is destroyed.
        requestQueue.stop();
    }

}
