/*
 * Shows a paged list of like notices fetched from a server, with pull-to-refresh, load-more on
 * scroll, and full-screen panels for no network, no content and server maintenance. onViewCreated
 * builds the list, the request queue and the views, then posts a first load. initHttp sends a GET
 * for page page + 1, and onResponseListener parses the reply into mList, recording each notice id
 * through ReviewBeanDao. The scroll listener, the refresh paths and the response callbacks share
 * page, tag_pag, next_page, kaiguan_tag and shangla_http_tag. Every request ends in onFinish,
 * which clears the in-flight flag and schedules a delayed adapter redraw through han.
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
import com.sysavia.danmu.adapter.MessageZanAdapter;
import com.sysavia.danmu.bean.M_zanBean;
import com.sysavia.danmu.utils.EncryptionUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageZanFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MessageZanAdapter mAdapter;
    private List<M_zanBean> mList;
    private View view;
    private Context mContext;
    private int mLastVisPosition;
    private ReviewBeanDao mReviewBeanDao;
    private SwipeRefreshLayout sw_layout;

    private RelativeLayout nerror_rr,uncontent_rr,unservice_rr;
    private Button nerror_btn,uncontent_btn,unservice_btn;

    /**
     * Runs one second after each request finishes (see onFinish). Dropping the footer and
     * redrawing here is what shows rows from later batches, because onSucceed notifies the adapter
     * only for the first batch shown.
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

    /**
     * page is the last page loaded (0 means none), tag_pag is the page being requested (always
     * page + 1), and next_page is the server's next page value. The start value -2 is never 0, so
     * load-more stays enabled until the server replies with 0.
     */
    private int page = 0, next_page = -2, tag_pag;

    private static final int INFO_WHAT = 32;
    /**
     * kaiguan_tag turns true after the first non-empty batch is added, and from then on keeps the
     * error, empty and maintenance panels from replacing the list on screen. shangla_http_tag is
     * true while a request is in flight, so scrolling does not send a second one.
     */
    private  boolean kaiguan_tag = false,shangla_http_tag = false;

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
        // The queue gives three concurrent request slots and lives as long as the view: it is
        // stopped in onDestroyView.
        this.requestQueue = NoHttp.newRequestQueue(3);
        // initView runs first because every panel switch and every response uses mRecyclerView and
        // mAdapter.
        initView();
        initVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    /**
     * Pull-to-refresh comes here rather than to initData. It leaves kaiguan_tag as it is, so once
     * a list has been shown, empty or error replies keep it visible.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 0;
            next_page = -2;
            initHttp();
        }
    };

    private void initVisible(){
        sw_layout = (SwipeRefreshLayout)view.findViewById(R.id.mess_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // The first load is posted rather than called directly. It goes through the fragment's own
        // onRefresh and initData, so unlike a pull it resets kaiguan_tag.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        sw_layout.setOnRefreshListener(mOnRefreshListener);
        nerror_rr = (RelativeLayout) view.findViewById(R.id.mess_nerror);
        uncontent_rr = (RelativeLayout) view.findViewById(R.id.mess_uncontent);
        unservice_rr = (RelativeLayout) view.findViewById(R.id.mess_unservice);
        nerror_btn = (Button) view.findViewById(R.id.request_networkerror_btn);                      //无网络重试
        // Both retry buttons do a full reload through initData, which clears kaiguan_tag, so a
        // panel can appear again if the retry fails too.
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        unservice_btn = (Button) view.findViewById(R.id.request_unservice_btn);                      //维护界面刷新
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }


    /**
     * Each of these four methods shows exactly one of the list and the three status panels and
     * hides the other three.
     */
    public void setMoren_Visible(){
        mRecyclerView.setVisibility(View.VISIBLE);
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }

    public void setNerror_Visible(){
        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    public void setUnContent_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }


    public void setUnService_Visible(){
        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    /**
     * Returns false only when adapter position 0 and the last position are both completely
     * visible, that is, everything fits on one screen. With 5 items, fp = 0 and lp = 4 give ds = 4
     * and false, while lp = 3 gives true.
     */
    public boolean isItemFullOfScreen() {        //item是否超出一屏
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount() - 1;               //最后一个item的位置
        boolean flag;
        if (fp == 0 && lp == ds) {
            flag = false;
        } else
            flag = true;
        return flag;
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Resetting to page 0 makes the next request ask for page 1, which the response handler treats
     * as a fresh load that clears mList. kaiguan_tag is cleared after the request is queued, and
     * the reply is handled later by the listener, so it sees false.
     */
    public void initData() {
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;
        initHttp();
        kaiguan_tag = false;
    }

    /**
     * init View
     */
    private void initView() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mess_rc);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MessageZanAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new MessageZanAdapter.ItemClickListener() {
            @Override
            public void OnClick(View v, Object object) {
                M_zanBean zanBean = new M_zanBean();
                if (object instanceof M_zanBean) {
                    zanBean = (M_zanBean) object;
                }
                switch (v.getId()) {
                    default:
                        return;
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is loaded only when scrolling settles on the last item, the list
                // is longer than one screen, and the server has not reported a next_page of 0. The
                // footer is added and scrolled to even while a request is in flight; only the
                // request itself is skipped then.
                if (mLastVisPosition == mAdapter.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen() && next_page != 0) {
                    mAdapter.addFootView();
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    if (!shangla_http_tag){
                        initHttp();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is the last visible position, even if partly shown, and the check above
                // compares it against the last adapter index.
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });

    }


    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            mAdapter.removeFootView();
            // An HTTP 500 shows the maintenance panel only for a page-1 load while no list is
            // shown. Every other reply shows the list.
            if (tag_pag == 1 && response.responseCode() == 500 && !kaiguan_tag){
                setUnService_Visible();
            }else {
                setMoren_Visible();
            }
            // Page-1 replies replace the list, while later pages append to it.
            if (tag_pag == 1) {       //下拉刷新时，清除所有item，应该清除bean数据
                mList.clear();
                if (mAdapter != null){
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang","mAdapter-----------------------------1");
                }

            }

            // page moves to the requested page before the body is parsed. A reply with an error
            // code or unparsable JSON still moves load-more past that page.
            page = tag_pag;           //上拉刷新时，起作用
            sw_layout.setRefreshing(false);
            JSONObject mJsonObject = response.get();
            try {
                // The body's own code field, not the HTTP status, picks the branch. A missing or
                // non-numeric field lands in the catch and leaves the views as set above.
                int code = Integer.parseInt(mJsonObject.getString("code"));
                mJsonObject.getString("message");
                switch (code) {
                    case 200:
                        JSONObject data = mJsonObject.getJSONObject("data");
                        // next_page is stored exactly as the server sends it, and a value of 0
                        // disables load-more in the scroll listener.
                        next_page = Integer.parseInt(data.getString("next_page"));
                        data.getString("notice_count");
                        JSONArray notice_list = data.getJSONArray("notice_list");
                        if (notice_list != null) {
                            if (notice_list.length() > 0) {
                                for (int i = 0; i < notice_list.length(); i++) {
                                    M_zanBean m_zanBean = new M_zanBean();
                                    JSONObject jsonObject1 = (JSONObject) notice_list.get(i);
                                    int id_dao = Integer.parseInt(jsonObject1.getString("id"));
                                    // Each notice id goes to ReviewBeanDao before its other fields
                                    // are read. An entry whose later fields fail to parse is
                                    // therefore still recorded, and the loop stops there, keeping
                                    // the rows already added to mList.
                                    mReviewBeanDao.insert(id_dao);
                                    JSONObject review = jsonObject1.getJSONObject("review");
                                    String id = review.getString("id");
                                    m_zanBean.setReview_id(id);
                                    String content = review.getString("content");
                                    m_zanBean.setReview_content(content);
                                    JSONObject from_user = jsonObject1.getJSONObject("from_user");
                                    String uid = from_user.getString("uid");
                                    m_zanBean.setFrom_uid(uid);
                                    String nickname = from_user.getString("nickname");
                                    m_zanBean.setFrom_nickname(nickname);
                                    String avatar = from_user.getString("avatar");
                                    m_zanBean.setFrom_avatar(avatar);
                                    String time = jsonObject1.getString("time");
                                    m_zanBean.setTime(time);
                                    String read = jsonObject1.getString("read");

                                    m_zanBean.setRead(read);
                                    mList.add(m_zanBean);
                                }
                                // Only the first non-empty batch notifies the adapter here. Later
                                // batches are drawn by han's delayed redraw after onFinish.
                                if (mAdapter != null && !kaiguan_tag)
                                    mAdapter.notifyDataSetChanged();
                                kaiguan_tag = true;

                            }else {
                                // An empty page leaves an existing list on screen and shows the
                                // empty panel only when nothing has been shown yet.
                                if (!kaiguan_tag){
                                    setUnContent_Visible();
                                }

                            }

                        }else {
                            if (!kaiguan_tag){
                                setUnContent_Visible();
                            }
                        }
                        break;

                    // A 404 changes the view only on a page-1 load with no list shown.
                    case 404:
                        if (tag_pag == 1 && !kaiguan_tag){
                            setUnContent_Visible();
                        }
                        break;

                    // Any other code also changes the view only on a page-1 load with no list
                    // shown, and then shows the maintenance panel.
                    default:
                        if (tag_pag == 1 && !kaiguan_tag){
                            setUnService_Visible();
                        }
                        break;
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only NetworkError is handled, and other failures just stop the spinner. On a page-1
            // load with no list shown, the no-network panel appears; otherwise a short toast
            // appears and the current list stays in place.
            sw_layout.setRefreshing(false);
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                if (tag_pag == 1 && !kaiguan_tag){
                    setNerror_Visible();
                }else {
                    Toast.makeText(getContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFinish(int what) {
            sw_layout.setRefreshing(false);
            // han drops the footer and redraws one second later. Clearing the in-flight flag lets
            // the scroll listener request again.
            han.sendEmptyMessageDelayed(1, 1000);
            shangla_http_tag = false;
        }
    };

    private RequestQueue requestQueue;

    /**
     * Requests page page + 1 and shows the footer for every load after the first. uid and auth_key
     * are read from shared preferences with an empty default and sent encrypted.
     */
    private void initHttp() {
        shangla_http_tag = true;
        if (page != 0){
            mAdapter.addFootView();
        }
        tag_pag = page + 1;
        Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.sample-host.example/v1/like-notice", RequestMethod.GET);
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);
        String uid = (String)SharedPreferencesUtil.get(getContext(),"uid","");
        String auth_key = (String)SharedPreferencesUtil.get(getContext(),"auth_key","");
        request.add("uid", EncryptionUtils.doEncryption(uid));
        request.add("auth_key", EncryptionUtils.doEncryption(auth_key));
        request.add("page",tag_pag);
        requestQueue.add(INFO_WHAT, request, onResponseListener);
    }

    @Override
    public void onClick(View view) {
    }
}
