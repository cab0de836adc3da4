/*
 * Shows the user's reserved games as a paged list loaded from a JSON endpoint, with
 * pull-to-refresh and load-more on scroll. Start-up, the retry buttons, the swipe gesture and the
 * scroll listener all call doYuyueHttp. It queues a GET for page `page + 1` and records that
 * number in tag_pag. The shared response listener fills `list`, advances `page`, stores
 * `next_page`, and shows either the list or one of three full-screen panels: network error, empty,
 * or server error. kaiguan_tag keeps the list on screen after rows have appeared, and
 * shangla_http_tag stops the scroll listener from queuing a second request while one is running.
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

public class YuYueActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Full-screen state panels; each setX_Visible method shows one of them or the list and hides
     * the other three.
     */
    private RelativeLayout nerror_rr, uncontent_rr, unservice_rr;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private WanguoRcAdapter mAdapter = null;
    private List<ShouCangBean> list;
    /**
     * The what code passed with every queued request; the listener's callbacks never check it.
     */
    private static final int YUYUE_WHAT = 64;
    private RequestQueue requestQueue;
    private ImageView yuyue_back_image;
    StatusBar stu;
    /**
     * onFinish posts this one second after each request. It drops the loading footer that a failed
     * load leaves; a newer load cancels it in doYuyueHttp.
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
    /**
     * Last visible adapter position, updated on every scroll and compared with the last item to
     * detect the end of the list.
     */
    private int mLastVisPosition;
    /**
     * page is the last page number a success callback handled, with 0 meaning none yet; next_page
     * is -2 until the server sends a value, and 0 stops scroll loading.
     */
    private int page = 0, next_page = -2;
    /**
     * kaiguan_tag becomes true once a non-empty page is appended; shangla_http_tag is true from
     * doYuyueHttp until onFinish.
     */
    private boolean kaiguan_tag = false, shangla_http_tag = false;
    private RelativeLayout yuyue_back_rr;
    private SwipeRefreshLayout sw_layout;
    private Button nerror_btn, unservice_btn, uncontent_btn;
    /**
     * Page number of the request in flight; the listener checks it for 1 to treat first-page
     * responses differently.
     */
    private int tag_pag;
    /**
     * Swipe handler: restarts at page 1 like initData, but leaves kaiguan_tag set, so an empty
     * reload after items were shown does not bring up the empty view.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            next_page = -2;
            doYuyueHttp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_yue);
        packageName = "预约";
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this);
        requestQueue = NoHttp.newRequestQueue(3);
        list = new ArrayList<>();
        // initView must run before initVisible, because it creates mRecyclerView and mAdapter,
        // which the load and the set*_Visible methods use.
        initView();
        initVisible();
    }

    private void initVisible() {
        sw_layout = (SwipeRefreshLayout) findViewById(R.id.yuyue_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        //此方法是让顶部刷新指示器显示出来，
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        //刷新事件
        sw_layout.setOnRefreshListener(mOnRefreshListener);


        nerror_rr = (RelativeLayout) findViewById(R.id.yuyue_nerror);//网络错误
        uncontent_rr = (RelativeLayout) findViewById(R.id.yuyue_uncontent);//暂无预约游戏
        unservice_rr = (RelativeLayout) findViewById(R.id.yuyue_unservice);//服务器异常
        nerror_btn = (Button) findViewById(R.id.request_networkerror_btn);
        // Both retry buttons reload from page 1 through initData.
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
     * Returns false only when the first item at position 0 and the last item are both fully
     * visible, that is, when the whole list fits on screen; with 5 items all shown, fp 0, lp 4 and
     * ds 4 give false, so no load-more starts.
     */
    public boolean isItemFullOfScreen() {
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();//列表中第一个可完全查看到的 Item 位置
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();//列表中最后一个可完全查看到的 Item 位置
        int ds = mAdapter.getItemCount() - 1;
        boolean flag = true;
        if (fp == 0 && lp == ds) {
            flag = false;
        }
        return flag;
    }

    /**
     * Reached from the runnable posted in initVisible; the swipe gesture uses mOnRefreshListener
     * instead.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Resets to page 1, then clears kaiguan_tag once the request is queued; the response callback
     * comes later on the main thread, so it still sees the flag as false.
     */
    public void initData() {
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;
        doYuyueHttp();
        kaiguan_tag = false;
    }

    private void initView() {
        yuyue_back_rr = (RelativeLayout) findViewById(R.id.yuyue_back_rr);
        yuyue_back_rr.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.yuyue_listview);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new WanguoRcAdapter(getBaseContext(), list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new WanguoRcAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                ShouCangBean bean = new ShouCangBean();
                if (object instanceof ShouCangBean) {
                    bean = (ShouCangBean) object;
                }
                switch (view.getId()) {
                    case R.id.shoucang_item:
                        // The details screen receives the id as the "gameid" string extra; items
                        // without an id do nothing.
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
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the last item is visible, scrolling has stopped, the list
                // is taller than the screen, and the server has not sent next_page 0. The footer
                // is added even while a load runs; only the request is guarded. Example: 10 items,
                // mLastVisPosition 9, next_page 2 gives a request for page + 1.
                if (mLastVisPosition == mAdapter.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen() && next_page != 0) {
                    mAdapter.addFootView();
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    if (!shangla_http_tag) {
                        doYuyueHttp();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void doYuyueHttp() {
        // Set before queuing so the scroll listener cannot queue a duplicate request; onFinish
        // clears it.
        shangla_http_tag = true;
        // Cancels a pending delayed message so it cannot remove the footer this load adds.
        han.removeMessages(1);
        // A first-page load shows the swipe spinner instead of a footer.
        if (page != 0) {
            mAdapter.addFootView();
        }
        // Asks for the page after the last one handled: page 0 gives 1, and page 2 gives 3.
        tag_pag = page + 1;
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.reservations.example/v1/reservation-list", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Failures, whether timeouts or others, arrive in onFailed, where only a NetworkError
        // changes the screen.
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        // The stored uid, defaulting to an empty string, goes through EncryptionUtils before it is
        // sent.
        doRequest.add("uid", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getBaseContext(), "uid", "")));
        doRequest.add("page", tag_pag);
        requestQueue.add(YUYUE_WHAT, doRequest, onYuyueResponseListener);
    }

    private OnResponseListener<JSONObject> onYuyueResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // onSucceed also runs for an HTTP 500, so the first check picks the server-error panel
            // from the HTTP status; the JSON code below may pick a panel again.
            mAdapter.removeFootView();
            if (tag_pag == 1 && response.responseCode() == 500 && !kaiguan_tag) {//服务器未响应
                setUnService_Visible();
            } else {
                setMoren_Visible();
            }
            // A first-page response replaces the list: the old rows are cleared before the new
            // ones are appended.
            if (tag_pag == 1) {
                list.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang", "mAdapter-----------------------------1");
                }
            }
            // page advances on every success callback, whatever the body's code, so the next
            // scroll asks for the page after this one.
            page = tag_pag;
            /**刷新结束，隐藏动画**/
            sw_layout.setRefreshing(false);
            try {
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                String message = jsonObject.getString("message");
                if (code == 200) {//请求成功
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    // A next_page of 0 turns off the scroll loader through its next_page != 0
                    // check.
                    next_page = data_jsonObject.getInt("next_page");
                    String reservation_count = data_jsonObject.getString("reservation_count");
                    JSONArray reservation_list_Array = data_jsonObject.getJSONArray("reservation_list");
                    // An empty or missing array shows the empty panel only if no rows were shown
                    // earlier.
                    if (reservation_list_Array != null) {
                        if (reservation_list_Array.length() != 0) {
                            for (int i = 0; i < reservation_list_Array.length(); i++) {
                                ShouCangBean shouCangBean = new ShouCangBean();
                                JSONObject jsonObject1 = reservation_list_Array.getJSONObject(i);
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
                            // Once this is set, later empty pages and first-page errors leave the
                            // list on screen.
                            kaiguan_tag = true;
                        } else {
                            if (!kaiguan_tag)
                                setUnContent_Visible();//暂无预约
                        }
                    } else {
                        if (!kaiguan_tag)
                            setUnContent_Visible();//暂无预约
                    }
                } else if (code == 404) {//查询不到有数据
                    // For 404, only a first-page response with nothing shown switches to the empty
                    // panel; later pages keep their rows.
                    if (tag_pag == 1 && !kaiguan_tag)
                        setUnContent_Visible();//暂无预约
                } else {//其他状态码，服务器故障
                    if (tag_pag == 1 && !kaiguan_tag)
                        setUnService_Visible();
                }
                Log.i("fvggbghbhn", "get()" + response.get());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Other exception types only stop the spinner. A first-page network error with nothing
            // shown gets the network panel, and any other network error gets a toast. The footer
            // stays until the delayed message from onFinish removes it.
            sw_layout.setRefreshing(false);
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                if (tag_pag == 1 && !kaiguan_tag) {
                    setNerror_Visible();
                } else {
                    Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after both success and failure: it schedules footer removal one second later
            // and lets the scroll listener load again.
            sw_layout.setRefreshing(false);
            han.sendEmptyMessageDelayed(1, 1000);
            shangla_http_tag = false;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yuyue_back_rr:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request queue created in onCreate when the screen is destroyed.
        requestQueue.stop();
    }
}
