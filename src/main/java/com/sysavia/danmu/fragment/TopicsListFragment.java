/*
 * Shows a paged list of topics fetched as JSON over HTTPS, with pull-to-refresh and
 * scroll-to-load-more. Refresh and load-more both reuse the single request in doRequest, changing
 * only its "page" parameter, and both send replies to mOnResponseListener. mLoadMore tells that
 * listener whether a reply replaces the list or appends a page, and mPageTarget holds the page
 * last asked for. onActivityCreated configures the request and views and then starts the first
 * refresh. Tapping an item opens VideoRecyclerViewActivity with that item's subject id.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.sysavia.danmu.adapter.TopicsAdapter;
import com.sysavia.danmu.adapter.item_decoration.TopicsItemDecoration;
import com.sysavia.danmu.base.BaseFragment;
import com.sysavia.danmu.bean.TopicsListBean;
import com.sysavia.danmu.utils.CallServer;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.video_list.VideoRecyclerViewActivity;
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

public class TopicsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Root view inflated in onCreateView; onActivityCreated later looks up the RecyclerView and
     * refresh layout inside it.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private TopicsAdapter mTopicsAdapter;
    /**
     * True only while a load-more reply is awaited; onSucceed uses it to choose append over
     * replace, and onFailed uses it to give the page number back.
     */
    private boolean mLoadMore;
    private TopicsListBean mDataBean;
    /**
     * Page number sent as the "page" parameter: refresh resets it to 1 and each load-more raises
     * it first, so after a refresh and two load-mores it is 3.
     */
    private int mPageTarget;
    private TopicsListBean.Subject_list mItemBean;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * One GET request reused for every page; its parameters persist between sends, which is why
     * later code changes "page" with set rather than add.
     */
    private final Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest(
            "https://api.game-host.example/v1/subject-list", RequestMethod.GET);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is not attached here (attachToRoot is false); the fragment machinery attaches
        // the returned view.
        mView = inflater.inflate(R.layout.fragment_recy, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageName = "精选-专题";
        // The request uses the default SSL context's socket factory when one is available, and the
        // utility's hostname verifier in every case.
        if (doRequest != null) {
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        }
        // The three query parameters are added once here; onRefresh and the load-more runnable
        // only overwrite "page".
        doRequest.add("id", "1");
        doRequest.add("page", "1");
        doRequest.add("platform", "android");

        // 初始化RecyclerView和Adapter
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mRecyclerView.addItemDecoration(new TopicsItemDecoration(getActivity()));
        // The adapter starts with no data; the first successful reply fills it through setNewData.
        mTopicsAdapter = new TopicsAdapter(getActivity(), R.layout.item_topics_list, null);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which includes every appended page.
                mItemBean = mTopicsAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), VideoRecyclerViewActivity.class);
                startActivity(intent.putExtra("subject_id", mItemBean.getSubject_id() + ""));
            }
        });
        // 网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // 线性布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 刷新
        mRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.colorGameYellow);
        // Posting delays the first refresh until the layout is attached, so the spinner can show
        // while page 1 loads.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);// 设置RefreshLayout的OnRefreshListener回调

        // 设置 Adapter
        mRecyclerView.setAdapter(mTopicsAdapter);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 with what set to 0, and its reply replaces whatever the
        // list held.
        mLoadMore = false;
        mPageTarget = 1;
        doRequest.set("page", mPageTarget + "");
        CallServer.getRequestInstance().add(0, doRequest, mOnResponseListener);
    }



    /**
     * Shared by refresh and load-more; both send what as 0, so the listener relies on mLoadMore
     * rather than what to tell the replies apart.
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
                // If parsing fails or the reply lacks data or subject_list, the exception is
                // caught and the method returns before the list changes.
                mDataBean = gson.fromJson(jsonObject.toString(), TopicsListBean.class);
                // A page of 10 or more items suggests more pages exist, so the load-more listener
                // is installed; a shorter page leaves the current listener in place.
                if (mDataBean.getData().getSubject_list().size() >= 10) {
                    mTopicsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // The delay of MyApplication.mLoadMoreShowTime keeps the loading
                            // footer visible; the getActivity check skips the send if the fragment
                            // has been detached in the meantime.
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPageTarget++;
                                    doRequest.set("page", mPageTarget + "");
                                    mLoadMore = true;
                                    if (getActivity() != null) {
                                        CallServer.getRequestInstance().add(0, doRequest,
                                                mOnResponseListener);
                                    }

                                }
                            }, MyApplication.mLoadMoreShowTime);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // In append mode, a page of fewer than 10 items ends load-more and any other page
            // re-arms it; for example, a page of 7 items calls loadMoreEnd.
            if (mLoadMore) {
                mTopicsAdapter.addData(mDataBean.getData().getSubject_list());
                if (mDataBean.getData().getSubject_list().size() < 10) {
                    mTopicsAdapter.loadMoreEnd();
                } else {
                    mTopicsAdapter.loadMoreComplete();
                }
                // Cleared so the next refresh reply replaces the list instead of appending to it.
                mLoadMore = false;
            } else {
                // A non-empty first page replaces the data; an empty one installs a type-2 empty
                // view.
                if (mDataBean.getData().getSubject_list().size() > 0) {
                    mTopicsAdapter.setNewData(mDataBean.getData().getSubject_list());
                } else {
                    ItemEmptyFactoryView itemEmptyFactoryView = new
                            ItemEmptyFactoryView(2,
                            getActivity());
                    mTopicsAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // A failure that arrives after the fragment is detached has no screen to report to.
            if (getActivity() == null) return;
            Log.d("Failed what", what + "");
            // A failed load-more gives its page number back, so the retry asks for the same page.
            if (mLoadMore) mPageTarget--;
            // A NetworkError shows a toast and a type-1 empty view whose click reruns onRefresh,
            // but only when no items are loaded, so rows already shown stay visible; a
            // TimeoutError installs a type-2 empty view.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {
                Toast.makeText(getActivity(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                final ItemEmptyFactoryView itemEmptyFactoryView = new ItemEmptyFactoryView
                        (1, getActivity());
                itemEmptyFactoryView.setOnclickView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                });
                if (mTopicsAdapter.getData().size() == 0) {
                    mTopicsAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
                }
            } else if (exception instanceof TimeoutError) {
                ItemEmptyFactoryView itemEmptyFactoryView = new
                        ItemEmptyFactoryView(2,
                        getActivity());
                mTopicsAdapter.setEmptyView(itemEmptyFactoryView.getEmptyView());
            }
            // Called on every failure, whether it came from a refresh or a load-more.
            mTopicsAdapter.loadMoreFail();
        }

        @Override
        public void onFinish(int what) {
            // Runs after every reply, so the spinner that refresh or the initial post turned on
            // stops whether the request succeeded or failed.
            Log.d("onFinish what", what + "");
            //结束刷新
            mRefreshLayout.setRefreshing(false);
        }
    };
}
