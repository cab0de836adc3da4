/*
 * Sends one paged request as soon as it is built, and ends the adapter's load-more when a page
 * comes back short. The Builder collects the Pagination screen, the request and the adapter, and
 * build() runs the private constructor, which queues the request with CallServer under what 0. On
 * success the response JSON is logged and the screen's getDataSize() is compared with the page
 * size, calling loadMoreEnd on the adapter when it falls short.
 */
package com.sysavia.danmu.base;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sysavia.danmu.utils.CallServer;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 加载更多
 */
public class RequestLoadMoreListener<T> {

    private WeakReference<Pagination> mPagination;
    private RecyclerView mRecyclerView;

    private int mDelayMillis; //执行延时
    private int mPageSize;
    private BaseQuickAdapter mAdapter;
    Request<JSONObject> doRequest;
    private String mUrl;
    private RequestLoadMoreListener(Builder builder) {
        mPagination = builder.mPagination;
        mRecyclerView = builder.mRecyclerView;
        mDelayMillis = builder.mDelayMillis;
        mPageSize = builder.mPageSize;
        mUrl = builder.mUrl;
        doRequest = builder.doRequest;
        mAdapter = builder.mAdapter;
        // The request is queued the moment the object is built, so setAdapter must be called on
        // the Builder before build(), because no setter exists afterwards.
        CallServer.getRequestInstance().add(0,doRequest,mOnResponseListener);
        type =(Class<T>) this.getClass();
    }

    /**
     * Only affects responses that arrive after this call, since the size check reads mPageSize
     * when a response comes in.
     */
    public void setPageSize(int pageSize){
        mPageSize = pageSize;
    }


    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            Log.d("FIND_NEW_GAME", "onSucceed: "+jsonObject.toString());
            Gson gson = new Gson();
            try {
                gson.fromJson(jsonObject.toString(),type);

                // With the default page size of 10, a Pagination reporting 7 items ends load-more,
                // and 10 or more leaves it open; if the weak reference has been cleared, get()
                // returns null and the exception lands in the catch below.
                if(mPagination.get().getDataSize() < mPageSize){
                    mAdapter.loadMoreEnd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
    Class<T> type;

    public static class Builder {
        private final WeakReference<Pagination> mPagination;
        private final RecyclerView mRecyclerView;
        /**
         * These defaults apply because the Builder has no setters for them. Page size can be
         * changed after build with setPageSize.
         */
        private int mDelayMillis = 1000;//默认延时
        private int mPageSize = Pagination.dataCount;
        private String mUrl;
        private Request<JSONObject> doRequest;
        private BaseQuickAdapter mAdapter;
        /**
         * Only the Pagination is held weakly; the RecyclerView, the request and the adapter are
         * held as strong references.
         */
        public Builder(String url,Pagination pagination, RecyclerView recyclerView, Request<JSONObject> request) {
            this.mPagination = new WeakReference<>(pagination);
            mRecyclerView = recyclerView;
            mUrl = url;
            doRequest = request;
        }
        public Builder setAdapter(BaseQuickAdapter adapter){
            mAdapter = adapter;
            return this;
        }
        /**
         * Each call creates a new listener and queues the request again.
         */
        public RequestLoadMoreListener build() {
            RequestLoadMoreListener requestLoadMoreListener = new RequestLoadMoreListener(this);
            return requestLoadMoreListener;
        }
    }

}
