/*
 * Shows a paged list of new games loaded from a JSON endpoint, with pull-to-refresh and a
 * load-more footer. onActivityCreated sets up one reusable GET request (TLS, subject id from
 * shared preferences, detail flag, page), wires the RecyclerView, adapter and tap-through to game
 * details, then posts a first refresh. onRefresh resets to page 1 and enqueues the request. The
 * shared listener parses each reply with Gson and either appends or replaces adapter data,
 * depending on mLoadMore. mLoadMore and mPageTarget are shared by onRefresh, the delayed load-more
 * runnable and the listener callbacks, so every enqueue sends whatever page these fields last set.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.FindGameAdapter;
import com.sysavia.danmu.base.BaseFragment;
import com.sysavia.danmu.bean.CollectionDetailBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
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

/**
 * 新游Fragment
 */
public class FindNewGameFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * One request object is reused for every page and every refresh, so each enqueue sends the id
     * and page values it holds at that moment.
     */
    private final Request<JSONObject> doRequest =
            NoHttp.createJsonObjectRequest("https://api.playhub.example/v1/latest",
                    RequestMethod.GET);

    /**
     * Created in onActivityCreated; the listener and the load-more runnable both depend on it
     * existing before any reply arrives.
     */
    private FindGameAdapter findGameAdapter;
    /**
     * Holds the most recently parsed reply and is replaced on every successful response.
     */
    private CollectionDetailBean mDataBean;
    private CollectionDetailBean.Game_list mGameBean;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    // 是否为加载更多
    private boolean mLoadMore;
    // 加载页数
    private int mPageTarget;
    /**
     * Kept from onCreateView so that onActivityCreated, which runs later, can look up the child
     * views.
     */
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recy, container, false);
        return mView;
    }

    /**
     * 加载网络请求
     */
    private OnResponseListener<JSONObject> mOnResponseListener =
            new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // The library hands back the body already parsed as a JSONObject, which is turned back
            // into a string for Gson below.
            JSONObject jsonObject = response.get();
            Log.i("onSucceed", "onSucceed: -------------------" + jsonObject.toString());
            Log.d("FIND_NEW_GAME", "onSucceed: " + jsonObject.toString());
            //解析网络数据
            Gson gson = new Gson();
            try {
                // Any exception here, including a null pointer from a reply with no data or no
                // game_list, is caught below; the callback then returns and leaves the list
                // unchanged.
                mDataBean = gson.fromJson(jsonObject.toString(), CollectionDetailBean.class);

                // A full page of 10 or more means more may exist, so load-more is armed. A short
                // first page leaves the adapter with no load-more listener at all. The listener is
                // set again on every full page.
                if (mDataBean.getData().getGame_list().size() >= 10) {
                    // 设置 加载更多
                    findGameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {

                            // Defers the next-page request by MyApplication.mLoadMoreShowTime
                            // milliseconds instead of enqueueing it immediately.
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 设置加载更多
                                    mPageTarget++;
                                    // For example, after the first page mPageTarget goes from 1 to
                                    // 2, and the shared request is sent with page "2".
                                    doRequest.set("page", "" + mPageTarget);
                                    // The flag is set before enqueueing so that the matching
                                    // onSucceed appends rather than replaces, and so that onFailed
                                    // knows to step the page back.
                                    mLoadMore = true;
                                    CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
                                }
                            }, MyApplication.mLoadMoreShowTime);

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips every adapter update, so a reply that cannot be parsed
                // leaves the current list and footer state as they were.
                return;
            }

            //判断是否为加载更多
            if (mLoadMore) {
                //加载更多的情况，增加数据
                findGameAdapter.addData(mDataBean.getData().getGame_list());
                //判断获得数据量是否小于分页大小，分页加载完成
                if (mDataBean.getData().getGame_list().size() < 10) {
                    // A short page ends paging. For example, if page 3 returns 4 items, those 4
                    // are appended and no further load-more is requested.
                    findGameAdapter.loadMoreEnd();
                    //分页加载没有完成
                } else {
                    // A full page re-arms the footer so the next scroll to the bottom fires
                    // onLoadMoreRequested again.
                    findGameAdapter.loadMoreComplete();
                }
                //将加载更多标识设置为fale,以便接受新的加载
                mLoadMore = false;
            } else {
                //刷新或是第一次网络请求
                if (mDataBean.getData().getGame_list().size() > 0) {
                    // setNewData replaces the whole list, which is how a refresh discards pages
                    // that were loaded earlier.
                    findGameAdapter.setNewData(mDataBean.getData().getGame_list());
                } else {
                    //没有数据
                    ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(2, getActivity());
                    // An empty refresh result shows the empty view built with code 2 in place of
                    // list rows.
                    findGameAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure that arrives after the fragment is detached has no screen to report to.
            if (getActivity() == null) return;
            Log.d("Failed what", "" + what);
            // 加载更多失败，页码退回，重试时再请求同一页
            if (mLoadMore) mPageTarget--;
            // Only NetworkError and TimeoutError swap in an empty view; any other failure leaves
            // the current view as it is and only marks the footer failed.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {  // 网络不好的情况。
                ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(1, getActivity());
                Toast.makeText(getActivity(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT)
                    .show();
                // Tapping this empty view calls onRefresh, which restarts from page 1 instead of
                // retrying the failed page.
                itemEmptyFactoryView.setOnclickView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置请求刷新
                        onRefresh();
                    }
                });
                findGameAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
            } else if (exception instanceof TimeoutError) { // 请求超时，网络慢的情况。
                ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(2, getActivity());
                findGameAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
            }
            // Called on every failure, including a failed refresh, so the footer shows the retry
            // state. Because the page was stepped back above, a retry re-requests the same page.
            findGameAdapter.loadMoreFail();
        }

        @Override
        public void onFinish(int what) {
            Log.d("onFinish what", "" + what);
            // Clears the spinner after every request, whether it succeeded or failed.
            mRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * 初始化
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // pageName is a field inherited from BaseFragment.
        pageName = "发现-新品游戏";
        // 获取id
        int id = (int) SharedPreferencesUtil.get(getActivity(),"new_game_subject_id",1);

        if (doRequest != null) {
            // The TLS socket factory is installed only when a default SSL context is available;
            // the hostname verifier is always set. Both are applied before the first enqueue.
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        }

        // These add the initial parameters. onRefresh later overwrites id and page with set, so a
        // changed subject id in preferences takes effect on the next refresh.
        doRequest.add("id", id);
        doRequest.add("detail", 1);
        doRequest.add("page", "1");

        // Relies on onCreateView having already stored mView.
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        //创建适配器
        findGameAdapter = new FindGameAdapter(getActivity(), R.layout.item_new_game_detail, null);
        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // 设置点击监听
        mRecyclerView.addOnItemTouchListener(
            new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Adapter items are Game_list beans, so the cast holds. The game id is passed
                    // to the details screen as a string extra named "gameid".
                    CollectionDetailBean.Game_list gameBeanList =
                            (CollectionDetailBean.Game_list) adapter.getData().get(position);
                    startActivity(new Intent(getActivity(), GameDetailsActivity.class)
                                  .putExtra("gameid", "" + gameBeanList.getGame_id()));
                }
            });

        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.colorGameYellow);
        // Posting defers the first load until the layout is attached, so the spinner drawn by
        // setRefreshing(true) is visible while the first page loads.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                // 设置先刷新一波
                onRefresh();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter is attached only after the listeners are wired, and before the posted first
        // refresh runs.
        mRecyclerView.setAdapter(findGameAdapter);

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 刷新网络数据
     */
    @Override
    public void onRefresh() {
        //将加载更多标识设置为false,默认从第一页开始
        mLoadMore = false;
        mPageTarget = 1;
        // The subject id is read from preferences again on each refresh and sent as a string, so
        // it replaces the value added in onActivityCreated.
        doRequest.set("id", "" + SharedPreferencesUtil.get(getActivity(), "new_game_subject_id", 1));
        doRequest.set("page", "" + mPageTarget);
        // Enqueued with what = 0; the callbacks log this value but do not branch on it.
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
    }
}
