/*
 * Shows paged search results, either games (type 0) or collections (any other type), for a keyword
 * taken from the fragment arguments and later replaced through updateText. onCreateView reads the
 * arguments, builds both adapters, calls searchData to create the request for the chosen endpoint
 * and attach the matching adapter, then posts a first refresh. onRefresh resets to page 1; the
 * listener parses the reply into the bean for the type and appends or replaces data, arming
 * load-more when a full page of 10 arrives. mLoadMore and mPageTarget are shared between
 * onRefresh, the delayed load-more runnables and the callbacks.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.sysavia.danmu.MyApplication;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.CollectionListActivity;
import com.sysavia.danmu.activity.SearchDetailActivity;
import com.sysavia.danmu.adapter.SearchCollectionAdapter;
import com.sysavia.danmu.adapter.SearchGameListAdapter;
import com.sysavia.danmu.bean.SearchCollectionBean;
import com.sysavia.danmu.bean.SearchGameListBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.view.ItemEmptyFactoryView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class GameListFragment extends Fragment implements SearchDetailActivity.SearchTextListener, SwipeRefreshLayout.OnRefreshListener {

    // 网络请求
    private Request<JSONObject> doRequest;
    private RecyclerView mRecyclerView;
    SearchGameListAdapter searchGameListAdapter;
    private SearchCollectionAdapter searchCollectionAdapter;
    /**
     * Starts as the "searchText" argument, or a single space if that argument is missing, and is
     * replaced by each updateText call.
     */
    private String mSearchText;
    private View mView;
    private SwipeRefreshLayout mRefreshLayout;
    private SearchGameListBean.Game_list mGameBean;

    /**
     * Hold the most recently parsed game or collection reply; each success overwrites them.
     */
    private SearchGameListBean searchGameListBean;
    SearchCollectionBean searchCollectionBean;
    // 是否为加载更多
    private boolean mLoadMore;
    // 加载页数
    private int mPageTarget;
    //什么搜索条件 0为游戏 其他为合集
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recy, container, false);
        // The bundle is dereferenced directly, so this fragment must be created with arguments.
        Bundle bundle = getArguments();
        mSearchText = bundle.getString("searchText", " ");
        type = bundle.getInt("type", 0);
        // Both adapters are always built, but searchData attaches only the one that matches type.
        searchGameListAdapter = new SearchGameListAdapter(R.layout.item_search_game_list, null, getActivity());
        searchCollectionAdapter = new SearchCollectionAdapter(R.layout.item_search_game_list, null, getActivity());
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.colorGameYellow);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // Must run after the RecyclerView is found and the adapters exist, since it attaches one
        // of them, and before the posted refresh, since doRequest is created here. mPageTarget is
        // still 0 at this point.
        searchData();
        // Posted so that the spinner and first request start after the layout is attached.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);

        // 设置点击监听
        mRecyclerView.addOnItemTouchListener(
                new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // The adapter class tells which bean the rows hold: game rows open the
                        // details screen by game id, and all others open the collection list with
                        // its id and name.
                        if (adapter instanceof SearchGameListAdapter) {
                            mGameBean = (SearchGameListBean.Game_list) adapter.getData().get(position);
                            getActivity().startActivity(new Intent(getActivity(), GameDetailsActivity.class)
                                    .putExtra("gameid", "" + mGameBean.getId()));
                        }else{
                            SearchCollectionBean.Collection_list dataBean = (SearchCollectionBean.Collection_list) adapter.getData().get(position);
                            startActivity(new Intent(getActivity(), CollectionListActivity.class)
                                    .putExtra("collectionId", "" + dataBean.getId())
                                    .putExtra("collectionTitle", dataBean.getCollection_name()));
                        }

                    }
                });

        return mView;
    }
    /**
     * 加载网络请求
     */
    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            Log.d("SearchGame", "onSucceed: " + jsonObject.toString());
            //解析网络数据
            Gson gson = new Gson();
            try {
                // type selects both the bean to parse into and the adapter to update. A type other
                // than 0 or 1 parses nothing in this callback.
                if (type == 0) {
                    searchGameListBean = gson.fromJson(jsonObject.toString(), SearchGameListBean.class);

                    // 10 matches the pageSize sent in searchData, so a reply of at least 10 games
                    // is treated as a full page and load-more is armed.
                    if (searchGameListBean.getData().getGame_list().size() >= 10) {
                        // 设置 加载更多
                        searchGameListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {

                                // Defers the next-page request by MyApplication.mLoadMoreShowTime
                                // milliseconds.
                                mRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 设置加载更多
                                        mPageTarget++;
                                        // For example, going from page 1 to 2 sends page "2" with
                                        // the same keyword on the shared request.
                                        doRequest.set("page", "" + mPageTarget);

                                        // Set before enqueueing so the reply is appended, and so
                                        // that a failure steps the page back.
                                        mLoadMore = true;
                                        CallServer.getRequestInstance().add(0, doRequest,
                                                mOnResponseListener);
                                    }
                                }, MyApplication.mLoadMoreShowTime);

                            }
                        });
                    }

                    //判断是否为加载更多
                    if (mLoadMore) {
                        //加载更多的情况，增加数据
                        searchGameListAdapter.addData(searchGameListBean.getData().getGame_list());
                        //判断获得数据量是否小于分页大小，分页加载完成
                        if (searchGameListBean.getData().getGame_list().size() < 10) {
                            // Fewer than 10 games means this was the last page, so the footer
                            // stops asking for more.
                            searchGameListAdapter.loadMoreEnd();
                            //分页加载没有完成
                        } else {

                            // A full page re-arms the footer for the next scroll to the bottom.
                            searchGameListAdapter.loadMoreComplete();
                        }
                        //将加载更多标识设置为fale,以便接受新的加载
                        mLoadMore = false;
                    } else {
                        //刷新或是第一次网络请求
                        if (searchGameListBean.getData().getGame_list().size() > 0) {

                            // Replaces all earlier pages, which is how a refresh or a new keyword
                            // starts the list over.
                            searchGameListAdapter.setNewData(searchGameListBean.getData().getGame_list());
                        } else {
                            //没有数据
                            searchGameListAdapter.setEmptyView("没有找到你要的内容");

                        }
                    }

                } else if (type == 1) {
                    // Collections follow the same paging flow as games, using Collection_list as
                    // the page.
                    searchCollectionBean = gson.fromJson(jsonObject.toString(), SearchCollectionBean.class);

                    // Same threshold as pageSize 10; a short first page leaves this adapter
                    // without a load-more listener.
                    if (searchCollectionBean.getData().getCollection_list().size() >= 10) {
                        // 设置 加载更多
                        searchCollectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                mRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 设置加载更多
                                        mPageTarget++;
                                        doRequest.set("page", "" + mPageTarget);

                                        mLoadMore = true;
                                        // Uses the same shared request and listener as the game
                                        // branch; only the adapter differs.
                                        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
                                    }
                                }, MyApplication.mLoadMoreShowTime);

                            }
                        });
                    }

                    //判断是否为加载更多
                    if (mLoadMore) {
                        //加载更多的情况，增加数据
                        searchCollectionAdapter.addData(searchCollectionBean.getData().getCollection_list());
                        //判断获得数据量是否小于分页大小，分页加载完成
                        if (searchCollectionBean.getData().getCollection_list().size() < 10) {
                            // A short collection page ends paging.
                            searchCollectionAdapter.loadMoreEnd();
                            //分页加载没有完成
                        } else {

                            // A full page re-arms load-more.
                            searchCollectionAdapter.loadMoreComplete();
                        }
                        //将加载更多标识设置为fale,以便接受新的加载
                        mLoadMore = false;
                    } else {
                        //刷新或是第一次网络请求
                        if (searchCollectionBean.getData().getCollection_list().size() > 0) {

                            // Replaces all earlier collection rows on a refresh.
                            searchCollectionAdapter.setNewData(searchCollectionBean.getData().getCollection_list());
                        } else {
                            //没有数据
                            searchCollectionAdapter.setEmptyView("没有找到你要的内容");

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Routes a parse error into the failure path. onFailed never reads the response,
                // so passing null is fine there; if the failed reply was a load-more, the page is
                // stepped back as well.
                onFailed(0, null);
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure that arrives after the fragment is detached has no screen to report to.
            if (getActivity() == null) return;
            // 加载更多失败，页码退回，重试时再请求同一页
            if (mLoadMore) mPageTarget--;
            // Every failure shows the same empty view, built with code 0, whatever the cause.
            ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView(0, getActivity());
            itemEmptyFactoryView.setOnclickView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap restarts from page 1 with the current keyword and shows the spinner
                    // again.
                    onRefresh();
                    mRefreshLayout.setRefreshing(true);
                }
            });
            // Type 1 updates the collection adapter and every other type updates the game adapter.
            // In both cases loadMoreFail lets the footer retry the page that was stepped back.
            if (type == 1) {
                searchCollectionAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
                searchCollectionAdapter.loadMoreFail();
            } else {
                searchGameListAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
                searchGameListAdapter.loadMoreFail();
            }
        }

        @Override
        public void onFinish(int what) {
            // Clears the spinner after every request, whatever the outcome.
            mRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void updateText(String text) {
        mSearchText = text;
        // Writes the new keyword onto the existing request, so it needs onCreateView to have
        // created doRequest first. onRefresh then sends it from page 1.
        doRequest.set("keyword", mSearchText);
        onRefresh();
        mRefreshLayout.setRefreshing(true);
    }

    private void searchData() {
        // Type 0 uses the game search endpoint and any other type uses the collection search
        // endpoint. The same keyword, page and pageSize parameters go to both.
        if (type == 0) {
            doRequest = NoHttp.createJsonObjectRequest("https://api.playhub.example/v1/search-game", RequestMethod.GET);
            doRequest.add("keyword", mSearchText);
            // mPageTarget is 0 on the first call. The page value added here is replaced by set in
            // onRefresh before anything is sent.
            doRequest.add("page", mPageTarget);
            // The page size of 10 is the same number onSucceed uses to decide whether a page was
            // full.
            doRequest.add("pageSize", 10);
            mRecyclerView.setAdapter(searchGameListAdapter);

        } else {

            doRequest = NoHttp.createJsonObjectRequest("https://api.playhub.example/v1/search-collection", RequestMethod.GET);
            doRequest.add("keyword", mSearchText);
            doRequest.add("page", mPageTarget);
            doRequest.add("pageSize", 10);
            mRecyclerView.setAdapter(searchCollectionAdapter);

        }
        if (doRequest != null) {
            // The TLS socket factory is installed only when a default SSL context exists; the
            // hostname verifier is always set.
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        }

    }
    /**
     * 刷新网络数据
     */
    @Override
    public void onRefresh() {
        //将加载更多标识设置为false,默认从第一页开始
        mLoadMore = false;
        mPageTarget = 1;
        // Resets the page to 1 and enqueues the request with whatever keyword it currently holds.
        doRequest.set("page", "" + mPageTarget);
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);

    }
}
