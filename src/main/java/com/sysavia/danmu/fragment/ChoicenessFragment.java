/*
 * Shows the featured-game list, loaded page by page from a JSON endpoint, with pull-to-refresh and
 * load-more on scroll. A refresh (initData or the swipe listener) resets page to 0 and calls
 * doShouYeHttp, which requests page+1 and records it in tag_pag. The response listener then makes
 * tag_pag the new page, clears the list on page 1 and appends the parsed items. Scrolling to the
 * last item while idle asks for the next page until the server reports next_page 0. Four
 * overlapping layouts (list, network error, no content, server error) are switched by the
 * set*_Visible methods, and kaiguan_tag keeps an error screen from replacing a list that has
 * already shown data.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.JingXuanAdapter;
import com.sysavia.danmu.base.BaseFragment;
import com.sysavia.danmu.bean.JingXuanBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.JsonParseJingXuanUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选的Fragment
 */
public class ChoicenessFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView mRecyclerJx;
    private JingXuanAdapter mJxAdapter;
    private LinearLayoutManager mLayoutManagerJx;
    private int mLoadCount = 1;
    /**
     * Page number of the request in flight: doShouYeHttp sets it to page+1, and a successful
     * response copies it into page.
     */
    private int tag_pag;
    private SwipeRefreshLayout shouye_jingxuan_sw;
    /**
     * True while a request runs; doShouYeHttp sets it and onFinish clears it, so the scroll
     * listener does not queue a second load-more request.
     */
    private boolean shangla_http_tag = false;
    /**
     * Last visible adapter position, updated on every scroll and compared with the item count when
     * scrolling stops.
     */
    private int mLastVisPosition;


    //错误布局
    private RelativeLayout nerror_rr;
    private RelativeLayout uncontent_rr;
    private RelativeLayout unservice_rr;
    private Button nerror_btn;
    private Button uncontent_btn;
    private Button unservice_btn;
    private View view;


    /**
     * Four seconds after each request finishes (see onFinish), this drops the footer and refreshes
     * the list, so a footer added for load-more also disappears after a failed load.
     */
    Handler han = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mJxAdapter.removeFootView();
            if(mJxAdapter!=null) mJxAdapter.notifyDataSetChanged();
        }
    };

    private List<JingXuanBean> mJingXuanList = new ArrayList<>();

    //请求的开始和结束
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // A 500 shows the server-error screen only for page 1 and only if no data has been
            // shown since the last refresh; any other response restores the list view.
            if(tag_pag==1&&response.responseCode()==500 && !kaiguan_tag){//看下这个返回码
                setUnService_Visible();
            }else {
                setMoren_Visible();
            }
            // Page 1 means a fresh load, so the old items are dropped before the new page is
            // appended.
            if(tag_pag==1){
                mJingXuanList.clear();
                if(mJxAdapter!=null) mJxAdapter.notifyDataSetChanged();
            }
            // page advances only on success, so after a failed load-more the next attempt asks for
            // the same page number again.
            page = tag_pag;
            mJxAdapter.removeFootView();
            shouye_jingxuan_sw.setRefreshing(false);
            JSONObject jsonObject = response.get();
            try {
                int code = jsonObject .getInt("code");
                // Code 200 carries data. 404 counts as no content and any other code as a server
                // error; both error screens appear only on page 1 while kaiguan_tag is off.
                if(code == 200){
                    JSONObject dataObject = jsonObject .getJSONObject("data");
                    // next_page arrives as a string; once it parses to 0, the scroll listener
                    // stops asking for more pages.
                    next_page = Integer.parseInt(dataObject .getString("next_page"));
                    List<JingXuanBean> mList = new ArrayList<>();
                    mList = JsonParseJingXuanUtils.parse(jsonObject);
                    if (mList!=null){
                        if(mList.size()!=0){
                            // Once any item has arrived, kaiguan_tag stays on until initData
                            // resets it, and later empty or error responses leave the list on
                            // screen.
                            kaiguan_tag = true;
                            for (int i = 0; i < mList.size(); i++) {
                                mJingXuanList.add(mList.get(i));
                            }
                            if (mJxAdapter!=null) mJxAdapter.notifyDataSetChanged();
                        }else {
                            // An empty page 1 on a list that was never filled shows the no-content
                            // screen; an empty later page simply adds nothing.
                            if(tag_pag==1 && !kaiguan_tag){
                                setUnContent_Visible();
                            }
                        }
                    }
                }else if(code == 404){
                    if(tag_pag==1 && !kaiguan_tag){
                        setUnContent_Visible();
                    }
                }else {
                    if(tag_pag==1 && !kaiguan_tag){
                        setUnService_Visible();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure that arrives after the fragment is detached has no screen to report to.
            if (getActivity() == null) return;
            shouye_jingxuan_sw.setRefreshing(false);
            Exception e = response.getException();
            // Only network errors give feedback. A first load with nothing shown swaps in the
            // network-error screen with its retry button; otherwise a toast appears and the
            // current list stays. Other failures only stop the spinner.
            if (e instanceof NetworkError) {
                if(tag_pag==1 && !kaiguan_tag){
                    setNerror_Visible();
                }else{
                    Toast.makeText(getContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after either success or failure, so the load-more guard is always released and
            // the spinner stopped.
            shangla_http_tag = false;
            shouye_jingxuan_sw.setRefreshing(false);
            // han does not read the message's what value.
            han.sendEmptyMessageDelayed(1, 4000);

        }
    };
    private JingXuanAdapter.ItemClickListener mItemClickListener = new JingXuanAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v,JingXuanBean bean) {
            switch (v.getId()){
                case R.id.shouye_item_rl:
                    if (bean!=null) {
                        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("gameid", bean.game_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * page is the last page loaded successfully, or 0 before any. next_page starts non-zero (-2),
     * which keeps load-more allowed until a response sets it.
     */
    private int page  = 0;
    private int next_page  = -2;
    /**
     * Whether any data has been shown since the last initData.
     */
    private boolean kaiguan_tag = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shouye_jingxuan, container, false);
        pageName = "精选-好游";
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers read the view field saved in onCreateView, and they must run before any
        // set*_Visible call, since those touch mRecyclerJx and the error layouts.
        initview();
        initVisible();
    }

    private void initVisible() {
        nerror_rr = (RelativeLayout) view.findViewById(R.id.shouye_jingxuan_nerror);
        uncontent_rr = (RelativeLayout) view.findViewById(R.id.shouye_jingxuan_uncontent);
        unservice_rr = (RelativeLayout) view.findViewById(R.id.shouye_jingxuan_unservice);
        nerror_btn = (Button) view.findViewById(R.id.request_networkerror_btn);
        // Both retry buttons call initData, which resets paging and loads from page 1 again.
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
     * Shows only the list; each set*_Visible method makes exactly one of the four overlapping
     * layouts visible.
     */
    public void setMoren_Visible(){
        mRecyclerJx.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);//注意下顺序
    }

    public void setNerror_Visible(){
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerJx.setVisibility(View.GONE);
    }
    public void setUnContent_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerJx.setVisibility(View.GONE);
    }
    public void setUnService_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mRecyclerJx.setVisibility(View.GONE);
    }



    private void initview() {
        mRecyclerJx = (RecyclerView) view.findViewById(R.id.shouye_rc);
        //设置Layoutmanager
        mLayoutManagerJx = new LinearLayoutManager(getActivity());
        mRecyclerJx.setLayoutManager(mLayoutManagerJx);
        mJxAdapter = new JingXuanAdapter(mJingXuanList);
        mJxAdapter.setItemClickListener(mItemClickListener);
        mRecyclerJx.setAdapter(mJxAdapter);
        mRecyclerJx.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops on the last item, the items overflow
                // the screen, and the server has not reported next_page 0. For example, with 10
                // items, last visible position 9 and an idle state, the footer is added and
                // scrolled into view.
                if(mLastVisPosition == mJxAdapter.getItemCount()-1 && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen() && next_page!=0){
                    mJxAdapter.addFootView();
                    mRecyclerJx.smoothScrollToPosition(mJxAdapter.getItemCount()-1);
                    Log.i("doShouYeHttp","doShouYeHttp-----------onScrollStateChanged");
                    // The guard stops a second request while one is running, but the footer is
                    // still added.
                    if(!shangla_http_tag) doShouYeHttp();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisPosition = mLayoutManagerJx.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Returns false only when item 0 and the last item are both completely visible, meaning the
     * whole list fits; with 5 items all fully visible it gives false. On an empty list the first
     * position is not 0, so it returns true.
     */
    public boolean isItemFullOfScreen(){
        int fp = mLayoutManagerJx.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManagerJx.findLastCompletelyVisibleItemPosition();
        int ds = mJxAdapter.getItemCount()-1;
        boolean flag = true;
        if(fp == 0 && lp == ds){
            flag = false;
        }
        return flag;
    }



    /**
     * Serves the swipe gesture; unlike initData it neither sets the spinner itself nor resets
     * kaiguan_tag.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            next_page = -2;
            Log.i("doShouYeHttp","doShouYeHttp-----------onScrollStateChanged++++SwipeRefreshLayout.OnRefreshListener");
            doShouYeHttp();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The swipe layout is looked up after onViewCreated. The first load is posted so it runs
        // once the layout is attached; it goes through onRefresh to initData.
        shouye_jingxuan_sw = (SwipeRefreshLayout) view.findViewById(R.id.shouye_jingxuan_sw);
        shouye_jingxuan_sw.setColorSchemeResources(R.color.colorGameYellow);
        // 手动调用刷新
        shouye_jingxuan_sw.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        shouye_jingxuan_sw.setOnRefreshListener(mOnRefreshListener);
    }

    private void doShouYeHttp() {
        shangla_http_tag = true;
        // Later pages show the loading footer, while page 1 relies on the swipe spinner.
        if(page!=0) mJxAdapter.addFootView();
        // For example, page 0 after a refresh requests page 1; once that succeeds page is 1, and
        // the next load-more asks for 2.
        tag_pag = page + 1 ;

        // 创建请求对象
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.site.example/v1/app-index", RequestMethod.GET);
        // A custom SSL context is applied only when one is returned; the hostname verifier is set
        // in every case.
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // 设置超时时间
        doRequest.setConnectTimeout(10 * 1000);
        doRequest.setReadTimeout(10 * 1000);
        doRequest.add("page", tag_pag);
        doRequest.add("platform", "android");
        Log.i("doShouYeHttp","doShouYeHttp----------tag_pag" + tag_pag);
        // 添加到请求队列
        CallServer.getRequestInstance().add(2, doRequest, mOnResponseListener);
    }


    @Override
    public void onRefresh() {
        initData();
    }

    public void initData() {
        shouye_jingxuan_sw.setRefreshing(true);
        page = 0;
        next_page = -2;
        Log.i("doShouYeHttp","doShouYeHttp-----------onScrollStateChanged++++initDate()");
        doShouYeHttp();
        // kaiguan_tag is cleared after the request is queued; the response is handled after this
        // method returns, so it already sees false.
        kaiguan_tag = false;
    }



    @Override
    public void onClick(View view) {

    }
}
