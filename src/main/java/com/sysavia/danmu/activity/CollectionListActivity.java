/*
 * Shows a collection's games as a paged list, using the title and collection id from the launching
 * intent. One JSON GET request object is reused for every page. onCreate adds id and page once,
 * then onRefresh and the load-more runnable overwrite "page" and queue the request through
 * CallServer. mOnResponseListener parses each reply with Gson and either replaces the list or
 * appends to it, depending on mLoadMore, while mPageTarget holds the page last asked for. Load
 * more is switched on only after a reply carrying at least ten games.
 */
package com.sysavia.danmu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.CollectionListAdapter;
import com.sysavia.danmu.bean.FindNewGameBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.StatusBar;
import com.sysavia.danmu.view.ItemEmptyFactoryView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class CollectionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keeps a reference to the activity so the anonymous listeners below can pass it as a Context,
     * where this would mean the listener itself.
     */
    private Activity activity;
    private RecyclerView mRecyclerView;
    //游戏列表数据
    private FindNewGameBean.GameList mGameBean;
    // 数据集合
    private FindNewGameBean mDataBean;
    /**
     * Page number of the most recent request; onRefresh resets it to 1 and each load more raises
     * it by one before sending.
     */
    private int mPageTarget;
    /**
     * 是否加载更多
     */
    private boolean mLoadMore;
    private SwipeRefreshLayout mRefreshLayout;
    private CollectionListAdapter findGameAdapter;
    /**
     * Built once per activity and sent again for every page, so only its "page" parameter changes
     * between requests.
     */
    private final Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.gameportal.example/v1/collection", RequestMethod.GET);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        packageName = "专题的更多游戏界面";

        StatusBar stu = new StatusBar();
        stu.fullscreen(this);
        setContentView(R.layout.activity_collction_list);

        // A missing extra falls back to an empty string, which is then shown as the title or sent
        // as the id.
        String title = getIntent().getExtras().getString("collectionTitle", "");
        String id = getIntent().getExtras().getString("collectionId", "");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        FrameLayout flBack = (FrameLayout) findViewById(R.id.fl_back);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The socket factory is replaced only when SSLContextUtil returns a context; the hostname
        // verifier is set either way.
        if (doRequest != null) {
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
            // The parameters are added here once; later page changes use set, so "page" is
            // overwritten rather than added a second time.
            doRequest.add("id", id);
            doRequest.add("page", "1");
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter starts with no data; the first successful reply fills it through setNewData.
        findGameAdapter = new CollectionListAdapter(this, R.layout.item_newgame, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.colorGameYellow);
        // Posting defers the first load until the view's queue runs, then shows the refresh
        // spinner as a pull would and loads page 1.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        //游戏单项的点击响应事件跳转到游戏详情
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped row's game is taken from the adapter's current data, and its id is
                // passed to the details screen as the string extra "gameid".
                mGameBean = (FindNewGameBean.GameList) baseQuickAdapter.getData().get(i);
                startActivity(new Intent(activity, GameDetailsActivity.class).putExtra("gameid", "" + mGameBean.getId()));
            }
        });
        //挂载刷新监听器
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setAdapter(findGameAdapter);
    }

    @Override
    public void onRefresh() {
        // Clearing mLoadMore makes the next success replace the list instead of appending, and the
        // page goes back to 1 for a full reload.
        mLoadMore = false;
        mPageTarget = 1;
        doRequest.set("page", "" + mPageTarget);
        // Refresh and load more queue the same request with what 0, so the listener cannot tell
        // them apart by what and relies on mLoadMore instead.
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
    }

    /**
     * 创建响应监听回调
     */
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            Log.d("FIND_NEW_GAME", "onSucceed: " + jsonObject.toString());
            Gson gson = new Gson();
            try {
                // The reply is turned back into a string and mapped onto FindNewGameBean. A parse
                // failure, or a null along getData().getGame_list(), throws inside this try, and
                // the catch returns before the list is changed.
                mDataBean = gson.fromJson(jsonObject.toString(), FindNewGameBean.class);

                // Only a reply of ten or more games installs the load-more listener. For example,
                // a first page of 10 enables it and a first page of 7 never does; each qualifying
                // reply installs it again.
                if (mDataBean.getData().getGame_list().size() >= 10) {
                    findGameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // The next page is requested only after
                            // MyApplication.mLoadMoreShowTime has passed.
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The counter advances before the request (onFailed takes it back),
                                    // and mLoadMore makes onSucceed append instead of replace.
                                    mPageTarget++;
                                    doRequest.set("page", "" + mPageTarget);
                                    mLoadMore = true;
                                    CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
                                }
                            }, MyApplication.mLoadMoreShowTime);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // An appended page shorter than ten ends paging. For example, a page 3 with 4 games is
            // added and loadMoreEnd stops further requests, while ten or more games keeps the
            // footer ready for the next page.
            if (mLoadMore) {
                findGameAdapter.addData(mDataBean.getData().getGame_list());
                if (mDataBean.getData().getGame_list().size() < 10) {
                    findGameAdapter.loadMoreEnd();
                } else {
                    findGameAdapter.loadMoreComplete();
                }
                mLoadMore = false;
            } else {
                // On a refresh, a non-empty list replaces the adapter data; an empty one leaves
                // the data as it was and sets the NO_DATA empty view.
                if (mDataBean.getData().getGame_list().size() > 0) {
                    findGameAdapter.setNewData(mDataBean.getData().getGame_list());
                } else {
                    ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(ItemEmptyFactoryView.NO_DATA, activity);
                    findGameAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            Log.d("Failed what", "" + what);
            Exception exception = response.getException();
            // For a network error, the empty view retries from page 1 when clicked. A timeout
            // shows the NO_DATA empty view with no retry. Other errors leave the empty view unchanged.
            if (exception instanceof NetworkError) {
                ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(ItemEmptyFactoryView.AGAIN_LOAD, activity);
                itemEmptyFactoryView.setOnclickView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
                findGameAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
            } else if (exception instanceof TimeoutError) {
                ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(ItemEmptyFactoryView.NO_DATA, activity);
                findGameAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
            }
            // Always called, so a pending load-more footer leaves its loading state after any
            // failure; a retry from it asks for the same page again.
            if (mLoadMore) {
                mPageTarget--;
            }
            findGameAdapter.loadMoreFail();
        }

        @Override
        public void onFinish(int what) {
            Log.d("onFinish what", "" + what);
            // Stops the spinner started by a pull or by onCreate's post once the request ends,
            // whether it succeeded or failed.
            mRefreshLayout.setRefreshing(false);
        }
    };

}
