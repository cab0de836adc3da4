/*
 * Shows a list of subject items in a RecyclerView with pull-to-refresh. The list starts with a
 * placeholder adapter built on null and is replaced by a new JingXuanAdapter each time a GET to
 * the subject endpoint succeeds and JsonParseJingXuanUtils.parse turns the JSON reply into beans.
 * The request goes out on every onResume and on every pull gesture. The refresh spinner is turned
 * off when a request succeeds, fails or finishes. The queue is created in onCreateView and stopped
 * in onDestroyView.
 */
package com.sysavia.danmu.fragment;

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

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.JingXuanAdapter;
import com.sysavia.danmu.bean.JingXuanBean;
import com.sysavia.danmu.utils.JsonParseJingXuanUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

public class TeSeFragment extends Fragment {
    public static final String TAG = TeSeFragment.class.getSimpleName();
    private RequestQueue mRequestQueue;
    private String mUrl;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tese, container, false);
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRequestQueue.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        request();
    }

    private void init(View view) {
        mRequestQueue = NoHttp.newRequestQueue();
        getBundle();
        initView(view);
    }

    private void getBundle() {
        // Requires arguments holding a urlid string; getArguments() returns null when no Bundle
        // was set, and this line then throws a NullPointerException.
        mUrl = getArguments().getString("urlid");
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rc_fragment_tese);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Placeholder adapter, so the list has one before the first reply; each successful reply
        // swaps in a new one.
        JingXuanAdapter adapter = new JingXuanAdapter(null);
        mRecyclerView.setAdapter(adapter);
        mSrl = view.findViewById(R.id.srl_fragment_tese);
        mSrl.setOnRefreshListener(mOnRefreshListener);
    }

    private void request() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("http://content.app.example/v1/subject", RequestMethod.GET);
        doRequest.setConnectTimeout(10000);
        doRequest.setReadTimeout(10000);
        // The query always carries id 1; the listener receives 1 as what but ignores it.
        doRequest.add("id", "1");
        mRequestQueue.add(1, doRequest, mOnResponseListener);
    }

    private OnResponseListener<JSONObject> mOnResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            mSrl.setRefreshing(false);
            JSONObject jsonObject = response.get();
            Log.d(TAG, "onSucceed: " + jsonObject);
            // A fresh adapter is built for each reply, so a refresh replaces the whole list
            // instead of appending to it.
            List<JingXuanBean> list = JsonParseJingXuanUtils.parse(jsonObject);
            JingXuanAdapter adapter = new JingXuanAdapter(list);
            mRecyclerView.setAdapter(adapter);

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            mSrl.setRefreshing(false);
        }

        @Override
        public void onFinish(int what) {
            // Also clears the spinner here, so it stops however the request ends.
            mSrl.setRefreshing(false);
        }
    };

    //下拉刷新回调
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Log.d(TAG, "onRefresh: 下拉刷新回调");
            // A pull gesture sends the same request as onResume; the response listener stops the
            // spinner.
            request();
        }
    };
}
