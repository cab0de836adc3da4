/*
 * Shows a paged list of notices fetched from a remote endpoint, with pull-to-refresh and loading
 * more pages when the list is scrolled to its end. After the view is created, a posted refresh
 * calls initData, which resets paging and calls initHttp to request page page+1. The response
 * listener parses the JSON, stores each notice id through ReviewBeanDao, appends rows to mList and
 * switches between the list and three overlays (network error, empty, service error). The shared
 * fields page, next_page, tag_pag, kaiguan_tag and shangla_http_tag carry paging state between the
 * request, the response callbacks and the scroll listener. onFinish schedules han, which removes
 * the loading footer and refreshes the adapter a second later.
 */
package com.sysavia.danmu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.sysavia.danmu.adapter.MessageInformAdapter;
import com.sysavia.danmu.bean.M_informBean;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.sysavia.danmu.utils.orm_dao.ReviewBeanDao;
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

/**
 * 消息中心 RecyclerView
 */

public class MessageInformFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private View view;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MessageInformAdapter mAdapter;
    private List<M_informBean> mList;
    private int mLastVisPosition;
    private SwipeRefreshLayout sw_layout;
    private RequestQueue requestQueue;
    /**
     * Request id passed to the queue; the callbacks below ignore it, so every response is treated
     * as a notice page.
     */
    private static final int INFO_WHAT = 32;
    private RelativeLayout nerror_rr, uncontent_rr, unservice_rr;
    private Button nerror_btn, uncontent_btn, unservice_btn;
    private ReviewBeanDao mReviewBeanDao;
    /**
     * Page number of the request in flight, set to page+1 in initHttp; the value 1 marks a
     * first-page load, which clears old rows on success and is the only case that may show an
     * overlay.
     */
    private int tag_pag;
    /**
     * Receives the delayed message sent from onFinish after every request and removes the footer
     * and redraws the list, which is how pages after the first become visible.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.removeFootView();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    };

    public MessageInformFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_rc, container, false);
        mContext = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = new ArrayList<>();
        mReviewBeanDao = ReviewBeanDao.getInstance(getContext());
        // Queue with three worker threads; it is stopped in onDestroyView.
        requestQueue = NoHttp.newRequestQueue(3);
        // initView must run first, because the posted refresh scheduled in initVisible reaches
        // initHttp and onSucceed, which use mAdapter and mRecyclerView.
        initView();
        initVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    private void initVisible() {
        sw_layout = (SwipeRefreshLayout) view.findViewById(R.id.mess_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posted so the first load runs once the layout is attached. It goes through initData,
        // which also shows the spinner.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        sw_layout.setOnRefreshListener(mOnRefreshListener);

        // Overlays shown instead of the list; each set*_Visible method below shows exactly one of
        // them or the list and hides the rest.
        nerror_rr = (RelativeLayout) view.findViewById(R.id.mess_nerror);
        uncontent_rr = (RelativeLayout) view.findViewById(R.id.mess_uncontent);
        unservice_rr = (RelativeLayout) view.findViewById(R.id.mess_unservice);

        // Both retry buttons call initData, which also resets kaiguan_tag so that an overlay can
        // be shown again.
        nerror_btn = (Button) view.findViewById(R.id.request_networkerror_btn);//网络错误页面
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        unservice_btn = (Button) view.findViewById(R.id.request_unservice_btn); //数据错误页面
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /*********************************************刷新*************************************/

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Used by the swipe gesture, which already shows the spinner itself. Unlike initData, it
        // leaves kaiguan_tag unchanged.
        @Override
        public void onRefresh() {
            // Restarts paging from the first page, so the next response clears mList.
            page = 0;
            next_page = -2;
            initHttp();
        }
    };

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
     * 判断列表数据是否达到一屏
     */
    public boolean isItemFullOfScreen() {
        // Returns false only when item 0 and the last adapter item are both fully visible, i.e.
        // the whole list fits on screen. Example: 5 items all shown gives fp=0, lp=4, ds=4, so
        // false and no load-more is triggered.
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount() - 1;

        if (fp == 0 && lp == ds) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    public void initData() {
        // kaiguan_tag is cleared after initHttp returns, but the response arrives later on the
        // queue, so onSucceed already sees it as false.
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;
        initHttp();
        kaiguan_tag = false;
    }
    /*****************************************刷新*************************************************/

    private int page = 0;// 记录当前是第几页
    /**
     * Value reported by the server; -2 means none received yet, and 0 stops the scroll listener
     * from requesting more pages.
     */
    private int next_page = -2;//-2为初始页,

    /**
     * Becomes true once a non-empty page has been added. While it is true, the empty, error and
     * service views are not shown, so rows already loaded stay visible. Only initData resets it;
     * the swipe gesture does not.
     */
    private boolean kaiguan_tag = false;
    /**
     * True from initHttp until onFinish, so a scroll does not start a second request while one is
     * running.
     */
    private boolean shangla_http_tag = false;

    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // The service overlay appears only for a first-page 500 while nothing has been shown
            // yet; otherwise the list is made visible before parsing.
            mAdapter.removeFootView();
            if (tag_pag == 1 && response.responseCode() == 500 && !kaiguan_tag) {
                setUnService_Visible();
            } else {
                setMoren_Visible();
            }

            // A first-page response replaces the list: old rows are removed before the new page is
            // added.
            if (tag_pag == 1) {
                mList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang", "mAdapter-----------------------------1");
                }
            }
            // page only advances on a delivered response; after onFailed it is unchanged, so the
            // next request asks for the same page again.
            page = tag_pag;
            sw_layout.setRefreshing(false);
            JSONObject mJsonObject = response.get();
            try {
                // The status code comes as a string in the body; a non-numeric value is caught
                // below and leaves the current display as it is.
                int code = Integer.parseInt(mJsonObject.getString("code"));//状态码
                String msg = mJsonObject.getString("message");       //返回消息
                if (code == 200) {   //获取数据成功后进行的一些操作

                    JSONObject data = mJsonObject.getJSONObject("data");

                    // Example: a reply with next_page "0" makes the scroll listener stop adding
                    // footers and requesting further pages.
                    next_page = Integer.parseInt(data.getString("next_page"));
                    String mCount = data.getString("notice_count");

                    JSONArray mArray = data.getJSONArray("notice_list");
                    if (mArray != null) {
                        if (mArray.length() > 0) {
                            for (int i = 0; i < mArray.length(); i++) {
                                M_informBean mBean = new M_informBean();
                                JSONObject mObject = (JSONObject) mArray.get(i);

                                // Each id is parsed and written to ReviewBeanDao before the row is
                                // built; a non-numeric id aborts the rest of this page through the
                                // catch below.
                                int id = Integer.parseInt(mObject.getString("id"));
                                mReviewBeanDao.insert(id);
                                mBean.setId(String.valueOf(id));

                                String game_id = mObject.getString("game_id");
                                mBean.setGame_id(game_id);

                                String game_name = mObject.getString("game_name");
                                mBean.setGame_name(game_name);

                                String time = mObject.getString("time");
                                mBean.setTime(time);

                                String read = mObject.getString("read");
                                mBean.setRead(read);

                                String platform = mObject.getString("platform");
                                mBean.setPlatform(platform);

                                mList.add(mBean);
                            }
                            // The adapter is notified here only for the first filled page; later
                            // pages are drawn when han runs after onFinish.
                            if (mAdapter != null) {
                                if (!kaiguan_tag)
                                    mAdapter.notifyDataSetChanged();
                            }
                            kaiguan_tag = true;
                        } else {
                            // An empty page shows the empty overlay only if no rows have been
                            // shown yet; otherwise existing rows stay.
                            if (!kaiguan_tag)
                                setUnContent_Visible();
                        }
                    } else {
                        if (!kaiguan_tag)
                            setUnContent_Visible();
                    }
                } else if (code == 404) {
                    // A 404 affects the display only on the first page; for later pages it is
                    // ignored.
                    if (tag_pag == 1) {
                        if (!kaiguan_tag)
                            setUnContent_Visible();
                    }
                } else {
                    // Any other status code on the first page, with nothing shown yet, shows the
                    // service overlay.
                    if (tag_pag == 1) {
                        if (!kaiguan_tag)
                            setUnService_Visible();
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only NetworkError is handled: with nothing shown on the first page the network
            // overlay appears; otherwise a toast keeps the loaded rows in view. Other exceptions
            // change nothing but the spinner.
            sw_layout.setRefreshing(false);
            Exception ex = response.getException();
            if (ex instanceof NetworkError) {// 网络不好
                if (tag_pag == 1 && !kaiguan_tag) {
                    setNerror_Visible();
                } else {
                    Toast.makeText(getContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after both success and failure, so it always stops the spinner, schedules
            // footer removal and allows the next load-more request.
            sw_layout.setRefreshing(false);
            han.sendEmptyMessageDelayed(1, 1000);
            shangla_http_tag = false;
        }
    };

    private void initHttp() {
        shangla_http_tag = true;
        // The footer is shown only for pages after the first; the first load uses the swipe
        // spinner instead.
        if (page != 0)
            mAdapter.addFootView();
        // Example: after page 2 has been delivered, page is 2 and this request asks for page 3.
        tag_pag = page + 1;
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.service.example/v1/reservation-notice", RequestMethod.GET);

        // A custom SSL socket factory is used only when SSLContextUtil supplies a context;
        // otherwise the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);// 设置主机名验证
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);

        // Credentials are read from preferences, defaulting to an empty string, and passed through
        // EncryptionUtils before being sent.
        String uid = (String) SharedPreferencesUtil.get(getContext(), "uid", "");
        String auth_key = (String) SharedPreferencesUtil.get(getContext(), "auth_key", "");

        request.add("uid", EncryptionUtils.doEncryption(uid));
        request.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        request.add("platform", 2);
        request.add("page", tag_pag);

        requestQueue.add(INFO_WHAT, request, onResponseListener);
    }


    private void initView() {
        //消息列表
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mess_rc);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MessageInformAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new MessageInformAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                M_informBean mBean = new M_informBean();
                if (object instanceof M_informBean) {
                    mBean = (M_informBean) object;
                }
                switch (view.getId()) {
                    default:
                        break;
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires when scrolling stops with the last adapter position visible, the
                // list taller than the screen and the server not having reported next_page 0.
                // Example: 20 rows, last visible index 19, idle state gives a footer, a scroll to
                // it and a request.
                if (mLastVisPosition == (mAdapter.getItemCount() - 1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        isItemFullOfScreen() && next_page != 0) {
                    mAdapter.addFootView();
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    // The footer is added even while a request is running, but a new request is
                    // only sent when none is in flight.
                    if (!shangla_http_tag) {
                        initHttp();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so onScrollStateChanged can check it when movement
                // stops.
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

}
