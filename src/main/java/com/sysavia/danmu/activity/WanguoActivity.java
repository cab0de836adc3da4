/*
 * Shows a screen that lists played games page by page from a JSON web service, with
 * pull-to-refresh, loading more at the end of the list, and panels for network error, empty
 * content and server error. Each load starts in doWanguoHttp, which asks for page + 1, records
 * that number in tag_pag and uses it as the request's what. The callbacks in onResponseListener
 * ignore any reply whose what no longer equals tag_pag. The fields page, next_page, kaiguan_tag
 * and shangla_http_tag are shared between the scroll listener, the refresh paths and those
 * callbacks, and decide whether to append, replace or show a panel.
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

public class WanguoActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{

    StatusBar stu;
    private ImageView wanguo_back_image;
    private RelativeLayout wanguo_back_rr;
    private RequestQueue requestQueue;
    private static final int SHOUCANG_WHAT = 0x40;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<ShouCangBean> list;

    private WanguoRcAdapter mAdapter = null;
    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that builds the
     * activity. It only handles the message 1 that onFinish sends after a delay, and it removes
     * the loading footer and redraws the list.
     */
    Handler han = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.removeFootView();
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The last page that loaded successfully, set from tag_pag in onSucceed; 0 means nothing is
     * loaded yet.
     */
    private int page = 0;
    /**
     * The server's next_page from the last successful reply. The reset value -2 is nonzero, so
     * scroll loading is allowed before any reply arrives; a reply of 0 stops it.
     */
    private int next_page = -2;

    private SwipeRefreshLayout sw_layout;//下拉刷新
    private int mLastVisPosition;
    /**
     * Becomes true once a reply has added items. While it is false, an empty, failed or 500 first
     * page replaces the list with a panel; after that, problems only show a toast or leave the
     * list as it is.
     */
    private boolean kaiguan_tag = false;
    /**
     * True from the start of doWanguoHttp until onFinish, so the scroll listener does not queue a
     * second load while one is running.
     */
    private boolean shangla_http_tag = false;
    /**
     * The page number of the newest request, which doubles as its what; replies carrying any other
     * what are dropped.
     */
    private int tag_pag;

    /**
     * Pull-to-refresh resets paging the same way initData does, but it leaves kaiguan_tag and the
     * spinner alone.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        public void onRefresh() {
            page = 0;
            next_page = -2;
            doWanguoHttp();//下拉刷新链接网络。
        }
    };
    private RelativeLayout nerror_rr;
    private RelativeLayout uncontent_rr;
    private RelativeLayout unservice_rr;
    private Button nerror_btn;
    private Button unservice_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanguo);
        packageName = "玩过";
        //设置全屏
        if(stu == null)
            stu = new StatusBar();
        stu.fullscreen(this);
        requestQueue = NoHttp.newRequestQueue(3);
        list = new ArrayList<ShouCangBean>();
        initView();
        initVisible();
    }

    private void initVisible() {
        sw_layout = (SwipeRefreshLayout)findViewById(R.id.wanguo_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posted so that the first load runs after the layout pass, with the spinner shown through
        // onRefresh and then initData.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        sw_layout.setOnRefreshListener(mOnRefreshListener);

        nerror_rr = (RelativeLayout)findViewById(R.id.wanguo_nerror);
        uncontent_rr = (RelativeLayout)findViewById(R.id.wanguo_uncontent);
        unservice_rr = (RelativeLayout)findViewById(R.id.wanguo_unservice);
        nerror_btn = (Button)findViewById(R.id.request_networkerror_btn);
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        unservice_btn = (Button)findViewById(R.id.request_unservice_btn);
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /*正常可见*/
    public void setMoren_Visible(){
        mRecyclerView.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }

    /*网络错误可见*/
    public void setNerror_Visible(){
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }
    /*无内容页可见*/
    public void setUnContent_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }
    /*服务器错误可见*/
    public void setUnService_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    /**
     * Returns false only when the first item and the last adapter item are both fully visible,
     * meaning the whole list fits on screen. Example: with 5 items all visible, fp is 0, lp is 4
     * and ds is 4, so the result is false and reaching the end does not trigger a load.
     */
    public boolean isItemFullOfScreen() {
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount()-1;
        boolean flag = true;
        if (fp == 0 && lp == ds) {
            flag = false;
        }
        return flag;
    }
    @Override
    public void onRefresh() {
        initData();
    }


    public void initData() {
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;
        doWanguoHttp();
        // Cleared so that the reply to this first-page request may show the empty, network or
        // server panel again.
        kaiguan_tag = false;
    }

    private void initView() {
        wanguo_back_rr = (RelativeLayout)findViewById(R.id.wanguo_back_rr);
        wanguo_back_rr.setOnClickListener(this);
        mRecyclerView =  (RecyclerView) findViewById(R.id.wanguo_listview);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given the same list instance, so onSucceed changes list directly and then
        // calls notifyDataSetChanged.
        mAdapter = new WanguoRcAdapter(getBaseContext(),list);
        mRecyclerView.setAdapter(mAdapter);
        //设置点击
        mAdapter.setItemClickListener(new WanguoRcAdapter.ItemClickListener() {
            @Override
            public void OnClick(View v, Object data) {
                ShouCangBean bean = new ShouCangBean();
                if (data instanceof ShouCangBean){
                    bean = (ShouCangBean)data;
                }
                // Only a row whose bean has a non-null game_id opens the details screen, with the
                // id passed under the key gameid.
                switch (v.getId()){
                    case R.id.shoucang_item:
                        if (bean.getGame_id() != null){
                            Intent intent = new Intent(getBaseContext(),GameDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("gameid",bean.getGame_id());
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
                // 当不滚动时
                if (mLastVisPosition == (mAdapter.getItemCount() - 1) && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen() && next_page != 0) {
                    mAdapter.addFootView();
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    if (!shangla_http_tag)
                        doWanguoHttp();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void doWanguoHttp() {
        shangla_http_tag = true;
        han.removeMessages(1);
        // A page above 0 means this is a load-more, so the footer shows progress; the first page
        // relies on the swipe spinner instead.
        if (page != 0)
            mAdapter.addFootView();

        // After a refresh, page is 0, so page 1 is asked for. Example: with page 2 loaded, a
        // load-more asks for 3. page itself only advances when the reply succeeds.
        tag_pag = page + 1;
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.played-host.example/v1/played-list", RequestMethod.GET);
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null)
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        doRequest.setConnectTimeout(10 * 1000);
        doRequest.setReadTimeout(10 * 1000);
        // The uid stored in shared preferences, with "" as the default, goes through
        // EncryptionUtils.doEncryption before it is sent.
        doRequest.add("uid", EncryptionUtils.doEncryption((String) SharedPreferencesUtil.get(getBaseContext(), "uid", "")));
        doRequest.add("page", tag_pag);
        // what carries the page asked, so a reply to a page asked before a refresh is known.
        requestQueue.add(tag_pag,doRequest,onResponseListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.wanguo_back_rr:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue when the activity is destroyed, so queued requests are not run for a
        // closed screen.
        requestQueue.stop();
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
            // The footer is removed before the reply is applied, whatever its content.
            mAdapter.removeFootView();


            // This checks the HTTP status, not the JSON code. A 500 on the first page, before any
            // items have been shown, shows the server panel; every other case makes the list
            // visible again.
            if (tag_pag == 1 && response.responseCode() == 500 && !kaiguan_tag){
                setUnService_Visible();
            }else {
                setMoren_Visible();
            }

            // A first-page reply replaces the list instead of appending, which is how a refresh
            // drops the rows it had before.
            if (tag_pag == 1){
                list.clear();
                if (mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang","mAdapter-----------------------------1");
                }
            }
            // Recorded before parsing, so the next load-more asks for the page after this one even
            // if the body cannot be parsed.
            page = tag_pag;
            sw_layout.setRefreshing(false);
            try {
                JSONObject jsonObject = response.get();
                // The JSON code arrives as a string and is parsed to an int; only 200 adds rows.
                int code = Integer.parseInt(jsonObject.getString("code"));
                jsonObject.getString("message");
                if (code == 200){
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    // Stored for the scroll listener, where 0 blocks any further load-more.
                    next_page = data_jsonObject.getInt("next_page");
                    data_jsonObject.getString("played_count");

                    JSONArray played_list_Array = data_jsonObject.getJSONArray("played_list");
                    if (played_list_Array != null){
                        if (played_list_Array.length() != 0){
                            // Each entry becomes a ShouCangBean appended in server order after the
                            // rows already in the list.
                            for (int i = 0; i < played_list_Array.length(); i++) {
                                ShouCangBean shouCangBean = new ShouCangBean();
                                JSONObject jsonObject1 = played_list_Array.getJSONObject(i);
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
                            mAdapter.notifyDataSetChanged();
                            // From now on, empty or failed later pages no longer hide the list
                            // behind a panel.
                            kaiguan_tag = true;
                        }else {
                            // An empty page shows the empty panel only if nothing has been shown
                            // yet; an empty later page leaves the existing rows in place.
                            if (!kaiguan_tag) setUnContent_Visible();

                        }
                    }else {
                        if (!kaiguan_tag) setUnContent_Visible();

                    }


                }else if (code == 404){
                    // A JSON code of 404 counts as "no content", but only on the first page when
                    // nothing has been shown yet.
                    if (tag_pag == 1 && !kaiguan_tag){
                        setUnContent_Visible();
                    }

                }else {
                    // Any other JSON code on an empty first page shows the server-error panel,
                    // whose retry button calls initData.
                    if (tag_pag == 1 && !kaiguan_tag){
                        setUnService_Visible();
                    }
                }
            } catch (JSONException e) {
                // On a parse error the rows already added stay, and the spinner was already
                // stopped above.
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
            // Only a NetworkError changes the UI. On an empty first page it shows the panel with a
            // retry button; otherwise it shows a toast and keeps the list. Other failures only
            // stop the spinner.
            if (e instanceof NetworkError) {
                if (tag_pag == 1 && !kaiguan_tag){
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
            // onFinish follows onSucceed or onFailed for the current request, so the spinner is
            // cleared in every case.
            sw_layout.setRefreshing(false);
            // Delayed by one second, this removes the footer that a failed load leaves; a newer
            // load cancels it in doWanguoHttp.
            han.sendEmptyMessageDelayed(1,1000);
            // Cleared last, which lets the scroll listener queue the next page again.
            shangla_http_tag = false;
        }
    };
}
