/*
 * Shows a paged list of follow notifications fetched over HTTPS, with pull-to-refresh and
 * load-more on scroll. onViewCreated builds the list, the request queue and the adapter, then a
 * posted onRefresh calls initData, which resets paging and calls initHttp to queue page one.
 * onResponseListener parses each reply into M_guanzhuBean items appended to mList, records every
 * notice id through ReviewBeanDao, and switches between the list and three full-screen state
 * panels. The shared fields page, next_page, tag_pag, kaiguan_tag and shangla_http_tag carry
 * paging state between the request, the callbacks and the scroll listener.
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
import com.sysavia.danmu.adapter.MessageGuanzhuAdapter;
import com.sysavia.danmu.bean.M_guanzhuBean;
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
 * Swipe gestures go to mOnRefreshListener, while this class's own onRefresh is only reached by the
 * posted first load in initVisible.
 */
public class MessageGuanZhuFragment extends Fragment implements View.OnClickListener , SwipeRefreshLayout.OnRefreshListener{
    private View view;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;                    //Rc的布局
    private MessageGuanzhuAdapter mAdapter;                    //Rc的适配器
    private RequestQueue requestQueue;                               //请求队列
    private ReviewBeanDao mReviewBeanDao;
    private static final int INFO_WHAT = 32;
    /**
     * Holds the parsed notifications; it is passed to the adapter in initView and cleared when a
     * page-one reply arrives.
     */
    private List<M_guanzhuBean> mList;
    /**
     * Set in onScrolled and compared with the adapter's last index when scrolling stops, to detect
     * that the end of the list was reached.
     */
    private int mLastVisPosition;                                //记录最后可见子项的位置（position）

    //-------------------------上拉加载
    Handler  han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.removeFootView();
            if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Last page number that got a reply, with 0 meaning none yet; each request asks for page + 1.
     */
    private int page = 0;
    /**
     * -2 until a reply sets it from data.next_page. Scroll loading stops only when it equals 0, so
     * -2 and any positive value still allow it.
     */
    private int next_page = -2;
    /**
     * Becomes true once a reply carries a non-empty notice_list. While it is false, page-one
     * errors and empty results replace the list with a full-screen panel.
     */
    private boolean kaiguan_tag = false;//在请求成功后将会置为 　　true;
    /**
     * True from initHttp until onFinish, so the scroll listener never queues a second request
     * while one is pending.
     */
    private boolean shangla_http_tag = false;

    //--------------------下拉刷新
    private SwipeRefreshLayout sw_layout;

    //--------界面显示控件
    private RelativeLayout nerror_rr,uncontent_rr,unservice_rr;
    private Button nerror_btn,uncontent_btn,unservice_btn;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_rc,container,false);
        // The application context is kept rather than the activity.
        mContext = getActivity().getApplicationContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mList = new ArrayList<>();
        mReviewBeanDao = ReviewBeanDao.getInstance(getContext());
        requestQueue = NoHttp.newRequestQueue(3);
        // initView must run before initVisible, because the posted refresh and the visibility
        // helpers use mRecyclerView and mAdapter.
        initView();
        initVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    private void initVisible(){
        //初始化下拉SwipeReFreshLayout
        sw_layout = (SwipeRefreshLayout) view.findViewById(R.id.mess_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posting runs the first load after the layout is attached, so the refresh indicator
        // started in initData can show.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        // A swipe resets page and next_page but, unlike initData, leaves kaiguan_tag as it is.
        sw_layout.setOnRefreshListener(mOnRefreshListener);

        // Each of the four set..._Visible methods shows exactly one of these panels or the list
        // and hides the other three.
        nerror_rr = (RelativeLayout) view.findViewById(R.id.mess_nerror);
        uncontent_rr = (RelativeLayout) view.findViewById(R.id.mess_uncontent);
        unservice_rr = (RelativeLayout) view.findViewById(R.id.mess_unservice);

        // Both retry buttons reload from page one through initData.
        nerror_btn = (Button) view.findViewById(R.id.request_networkerror_btn);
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


    //-----------------控制列表可见-----------------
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
    //------------------------------------------------------------------
    //-----------------下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener(){

        @Override
        public void onRefresh() {
            page = 0;
            next_page = -2;
            initHttp();
        }
    };
    //---------判断子项是否占满屏幕
    public boolean isItemFullOfScreen(){
        boolean flag = false;
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount()-1;
        if(fp==0&&lp==ds){
            flag=false;
        }else{
            flag=true;
        }
        return flag;
    }
    //----------------------------------
    @Override
    public void onRefresh() {
        initData();
    }
    /**
     * Shows the spinner, resets paging to before page one, and queues the first page.
     */
    public void initData(){
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;
        initHttp();
        // The reset happens after queuing, but the reply arrives later through a callback, so the
        // handler still sees false.
        kaiguan_tag = false;
    }
    /**
     * Page number of the request most recently sent; the callbacks read it to tell a first-page
     * reply from a load-more reply.
     */
    private int tag_pag ;
    //--------Https请求和请求回调
    private void initHttp(){
        shangla_http_tag = true;
        // The footer is only added when loading beyond page one; the first load uses the swipe
        // spinner instead.
        if (page!=0){
            mAdapter.addFootView();
        }
        // For example, after page 2 has loaded, the request asks for page 3.
        tag_pag = page + 1;
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api.app.example/v1/subscribe-notice", RequestMethod.GET);
        //设置httpHttps
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if(sslContext!=null){
            //为Request设置SSLSocketFactory
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //为Request设置HostnameVerifier
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        //设置超时时间
        doRequest.setConnectTimeout(10 * 1000);  //设置连接超时为10秒
        doRequest.setReadTimeout(10 * 1000); //设置服务器响应超时为10秒

        // The stored uid and auth_key default to empty strings and are sent only after
        // EncryptionUtils.doEncryption.
        String uid = (String) SharedPreferencesUtil.get(getContext(), "uid", "");
        String auth_key = (String)SharedPreferencesUtil.get(getContext(),"auth_key","");

        //加入请求队列
        doRequest.add("uid", EncryptionUtils.doEncryption(uid));           //传入当前用户的id
        doRequest.add("auth_key", EncryptionUtils.doEncryption(auth_key)); //传入用户auth_key
        doRequest.add("page",tag_pag);
        requestQueue.add(INFO_WHAT,doRequest,onResponseListener);
    }
    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            mAdapter.removeFootView();
            // An HTTP 500 on page one, before any data, shows the server-error panel. Any other
            // reply shows the list first, even if the body checks below later switch to another
            // panel.
            if(tag_pag==1&&response.responseCode()==500&&kaiguan_tag == false){  //代表服务器错误
                setUnService_Visible();
            }else{
                setMoren_Visible();
            }
            // A first-page reply replaces the list, so old items are cleared before the new ones
            // are appended.
            if(tag_pag == 1){
                mList.clear();
                if(mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang","mAdapter-----------------------------1");
                }
            }

            // page advances whenever a reply arrives, even when the body code is not 200.
            page = tag_pag;
            sw_layout.setRefreshing(false);
            JSONObject mJsonObject = response.get();
            try {
                // code and next_page come as strings and are parsed. A missing key or a
                // non-numeric value jumps to the catch and leaves the items parsed so far in
                // mList.
                int code = Integer.parseInt(mJsonObject.getString("code"));
                String message = mJsonObject.getString("message");
                if(code==200){
                    JSONObject data = mJsonObject.getJSONObject("data");
                    next_page =  Integer.parseInt(data.getString("next_page"));
                    String notice_count = data.getString("notice_count");   //返回新消息个数//--------暂时用不到
                    JSONArray notice_list = data.getJSONArray("notice_list");
                    if(notice_list!=null){
                        if(notice_list.length()>0){                //代表有通知就添加进来
                            for (int i = 0 ; i < notice_list.length();i++){
                                M_guanzhuBean m_guanzhuBean = new M_guanzhuBean();
                                JSONObject jsonObject1 = (JSONObject) notice_list.get(i);
                                int id  = Integer.parseInt(jsonObject1.getString("id"));
                                // Each id is stored before its user fields are read. If a later
                                // field is missing, earlier items are already in mList and their
                                // ids already in the database.
                                mReviewBeanDao.insert(id);     //将当前获取到的通知id存入数据库中
                                JSONObject from_user = jsonObject1.getJSONObject("from_user");   //获取from_user
                                String uid = from_user.getString("uid");
                                m_guanzhuBean.setFrom_uid(uid);
                                String nickname = from_user.getString("nickname");
                                m_guanzhuBean.setFrom_nickname(nickname);
                                String avatar = from_user.getString("avatar");
                                m_guanzhuBean.setFrom_avatar(avatar);
                                String time = jsonObject1.getString("time");  //当前通知的时间
                                m_guanzhuBean.setTime(time);
                                String read = jsonObject1.getString("read");  //代表是否被阅读   ---------还没用
                                m_guanzhuBean.setRead(read);
                                mList.add(m_guanzhuBean);
                            }
                            // Items are redrawn here only before the first data load; later pages
                            // are shown by the delayed han message from onFinish.
                            if(mAdapter!=null&&kaiguan_tag == false)
                            mAdapter.notifyDataSetChanged();
                            kaiguan_tag = true;
                        }else{
                            // An empty list shows the no-content panel only if nothing has loaded
                            // yet; otherwise the current items stay.
                            if(kaiguan_tag == false)//代表没有通知就显示无内容界面
                            setUnContent_Visible();
                        }
                    }else{
                        if(kaiguan_tag == false)
                        setUnContent_Visible();
                    }
                }else if(code==404){
                    if(tag_pag==1&&kaiguan_tag == false)
                    setUnContent_Visible();
                }else{
                    if(tag_pag==1&&kaiguan_tag == false)
                    setUnService_Visible();
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Only a NetworkError changes the screen; other failures just stop the spinner.
            sw_layout.setRefreshing(false);
            Exception exception = response.getException();
            if(exception instanceof NetworkError){  //网络错误有两中情况一种是网络差 一种是无网络
                // On page one before any data, the whole screen turns into the network-error
                // panel; otherwise a toast appears and the loaded items stay.
                if(tag_pag==1&&kaiguan_tag == false)  //代表网络错误
                setNerror_Visible();
                else{
                    Toast.makeText(getContext(),"似乎已与互联网断开连接",Toast.LENGTH_SHORT).show();
                }

            }
        }

        @Override
        public void onFinish(int what) {
            sw_layout.setRefreshing(false);
            // Sent after every request, success or failure, so the footer is always removed about
            // one second later.
            han.sendEmptyMessageDelayed(1,1000);
            // Clearing the flag lets the next scroll to the end start another request.
            shangla_http_tag = false;

        }
    };
    private void initView(){
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mess_rc);
        mLayoutManager = new LinearLayoutManager(getContext());   //创建布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MessageGuanzhuAdapter(getContext(),mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new MessageGuanzhuAdapter.ItemClickListener(){
            @Override
            public void OnClick(View view, Object obj) {
                M_guanzhuBean m_guanzhuBean = new M_guanzhuBean();
                if(obj instanceof  M_guanzhuBean){
                    m_guanzhuBean = (M_guanzhuBean)obj;
                }
                switch (view.getId()){
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped on the last item, the items overflow
                // the screen, and the server has not reported next_page 0. The footer and scroll
                // happen even while a request is pending, but initHttp runs only if none is.
                if( mLastVisPosition == (mAdapter.getItemCount() - 1) && newState == RecyclerView.SCROLL_STATE_IDLE && isItemFullOfScreen() && next_page!=0){
                    mAdapter.addFootView();
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    if(shangla_http_tag == false){
                        initHttp();
                    }

                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取最后一个可见的ItemPosition
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }
    @Override
    public void onClick(View view) {

    }
}
