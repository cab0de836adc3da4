/*
 * Shows a paged list of games for either a tag (type 1, keyed by id) or a category (keyed by tag),
 * fetched over HTTPS with NoHttp. initHttp asks for page + 1 and uses that page number as the
 * request id. The listener ignores any reply whose number is no longer tag_pag; on success it
 * advances page, and on page 1 it clears the list before adding the parsed games. Pull-to-refresh,
 * the retry buttons and the refresh posted at start all restart at page 1. Scrolling to rest on
 * the last row of a list taller than the screen asks for the next page, and kaiguan_tag decides
 * whether an error replaces the list with a full-screen view or only shows a toast.
 */
package com.sysavia.danmu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.ClassifyListAdapter;
import com.sysavia.danmu.bean.ShouCangBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.StatusBar;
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
 * 分类或标签 数据列表
 */
public class ClassifyListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    /**
     * Shared with mAdapter; onSucceed appends parsed games to it and empties it when a page 1
     * reply arrives.
     */
    private List<ShouCangBean> mList; //数据集合
    private ClassifyListAdapter mAdapter;//适配器

    private LinearLayoutManager mLayoutManager;// 获得管理器
    /**
     * Updated in onScrolled and compared with the adapter's last index when scrolling stops.
     */
    private int mLastVisPosition; //最后的可见item的位置


    private SwipeRefreshLayout sw_layout; //下拉刷新的组件
    private RequestQueue requestQueue;

    /**
     * Parsed from the "type" extra; 1 selects the tag request and any other number the category
     * request. Integer.parseInt throws if the extra is missing or not a number.
     */
    private int type;

    /**
     * Last page whose reply was applied; 0 means none yet, so the next request asks for page 1.
     */
    private int page = 0; //页码
    private String id;
    /**
     * next_page from the latest successful reply. Load-more stops only when it is 0; -2 is set
     * before the first reply and on each refresh, so loading is not blocked.
     */
    private int next_page = -2;

    //界面
    private RelativeLayout nerror_rr;
    private RelativeLayout uncontent_rr;
    private RelativeLayout unservice_rr;

    private Button nerror_btn;
    private Button uncontent_btn;
    private Button unservice_btn;

    private String category_name;//标签或分类的 名字
    private String tag;//标签的标签

    //用于标志 是否是标签数据列表 true 为标签数据列表，false为分类共数据列表

    private boolean tag_b;
    /**
     * Page number of the most recent request, also passed as its request id; callbacks carrying
     * any other number are ignored.
     */
    private int tag_pag;//用于标志网络请求之前的page值


    private TextView classify_activity_title_text;//手游标题
    private RelativeLayout classify_activity_back_rr; // 返回布局
    private ImageView classify_activity_back_image; //返回图标


    /**
     * Becomes true once a non-empty page has been added, and false when a first-page reply clears
     * the list. While true, failed requests and empty later pages keep the current list instead of
     * switching to a full-screen error or empty view.
     */
    private boolean kaiguan_tag = false;//网络回调开关

    /**
     * True from initHttp until onFinish of the current request, so scrolling to the bottom sends
     * no second page request while one is pending.
     */
    private boolean shangla_http_tag = false;//上拉加载开关


    //更新处理数据
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdapter.removeFootView();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    //下拉刷新监听
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Serves the user's pull gesture, which already shows the spinner; unlike initData it
        // leaves kaiguan_tag as it is, so a failed refresh over a filled list only shows a toast.
        @Override
        public void onRefresh() {
            page = 0;
            next_page = -2;
            initHttp(tag_b);
        }
    };

    //创建沉浸式 状态栏
    StatusBar stu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_list);
        // Queue with four worker threads, stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue(4);
        if (stu == null) {
            stu = new StatusBar();
        }
        stu.fullscreen(this); //创建沉浸式状态栏

        mList = new ArrayList<>();
        category_name = getIntent().getStringExtra("category_name");
        type = Integer.parseInt(getIntent().getStringExtra("type"));

        initView();
        // Only the field matching type is set, id for tags or tag for categories, and initHttp
        // sends whichever one type selects.
        if (type == 1) {
            tag_b = true;
            id = getIntent().getStringExtra("id");//标签
            initHttp(true);

        } else {
            tag_b = false;
            tag = getIntent().getStringExtra("tag");//分类
            initHttp(false);

        }
        // Runs after the first request is queued; sw_layout and the error views are looked up
        // here, before any reply can use them.
        initVisible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void initVisible() {
        //下拉刷新
        sw_layout = (SwipeRefreshLayout) findViewById(R.id.classify_activity_sw);
        sw_layout.setColorSchemeResources(R.color.colorGameYellow);
        // Posted so it runs once the view is attached. It calls initData, which shows the spinner
        // and sends another first-page request besides the one from onCreate.
        sw_layout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        sw_layout.setOnRefreshListener(mOnRefreshListener);


        nerror_rr = (RelativeLayout) findViewById(R.id.classify_activity_nerror);
        uncontent_rr = (RelativeLayout) findViewById(R.id.classify_activity_uncontent);
        unservice_rr = (RelativeLayout) findViewById(R.id.classify_activity_unservice);


        nerror_btn = (Button) findViewById(R.id.request_networkerror_btn);
        // Both retry buttons restart from page 1 with the spinner shown, as a pull-to-refresh
        // does.
        nerror_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });

        unservice_btn = (Button) findViewById(R.id.request_unservice_btn);
        unservice_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    //设置正常可见
    public void setMoren_Visible(){

        mRecyclerView.setVisibility(View.VISIBLE);

        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
    }

    //网络异常情况
    public void setNerror_Visible(){

        nerror_rr.setVisibility(View.VISIBLE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }


    //无内容的情况
    public void setUnContent_Visible(){

        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.VISIBLE);
        unservice_rr.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    //服务器异常情况
    public void setUnService_Visible(){

        nerror_rr.setVisibility(View.GONE);
        uncontent_rr.setVisibility(View.GONE);
        unservice_rr.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    /**
     * 条目是否占满屏幕
     *
     * @return
     */
    public boolean isItemFullOfScreen() {
        // Example: if the adapter counts 5 rows and all are fully visible, fp is 0 and lp is 4, so
        // it returns false and no load-more starts for a list that fits the screen.
        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();
        int ds = mAdapter.getItemCount() - 1;

        if (fp == 0 && lp == ds) {//集合大小小于屏幕
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRefresh() {
        initData();
    }

    public void initData(){
        // Shows the spinner itself, because this is called from code and not only by the pull
        // gesture.
        sw_layout.setRefreshing(true);
        page = 0;
        next_page = -2;

        initHttp(tag_b);

        // Cleared so that, if the page 1 reply fails or is empty, the full-screen error or empty
        // view replaces the list.
        kaiguan_tag = false;
    }



    /**
     * 控件的初始化
     */
    private void initView() {
        classify_activity_back_rr = (RelativeLayout) findViewById(R.id.classify_activity_back_rr);
        classify_activity_back_rr.setOnClickListener(this);
        classify_activity_title_text = (TextView) findViewById(R.id.classify_activity_title_text);
        classify_activity_title_text.setText(category_name);

        mRecyclerView = (RecyclerView) findViewById(R.id.classify_activity_rc);
        mLayoutManager = new LinearLayoutManager(this); // 默认线性布局，垂直方向
        mRecyclerView.setLayoutManager(mLayoutManager); //设置布局

        mAdapter = new ClassifyListAdapter(this, mList); //创建适配器
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new ClassifyListAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                ShouCangBean bean = new ShouCangBean();
                if (object instanceof ShouCangBean) {
                    bean = (ShouCangBean) object;
                }
                // Only taps on the row view open GameDetailsActivity, passing the game id under
                // "gameid".
                switch (view.getId()) {
                    case R.id.shoucang_item:
                        if (bean != null) {
                            Intent intent = new Intent(getBaseContext(), GameDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("gameid", bean.getGame_id());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        //添加滚动监听
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动事件
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //当 最后的可见数量为 相对应的屏幕上可见可见的最后一个Item，才运行代码
                if (mLastVisPosition == mAdapter.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        isItemFullOfScreen() && next_page != 0) {
                    mAdapter.addFootView();
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                    //当网络请求还没发送时，才可以发送新的网络请求
                    if (!shangla_http_tag) {
                        initHttp(tag_b);
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见Item的位置
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();

            }
        });
    }

    private void initHttp(boolean ss) {
        // Cleared in onFinish of this request; while it is set, the scroll listener sends no
        // further page request.
        shangla_http_tag = true;
        // A footer marks a later-page load; page 0 means a refresh, which uses the swipe spinner
        // instead.
        if (page != 0) {
            mAdapter.addFootView();
        }

        // Example: once page 2 has been applied, page is 2, so this asks for 3; after a refresh
        // resets page to 0, it asks for 1. page moves only on success, so a failed page is asked
        // for again next time.
        tag_pag = page + 1;
        //标签
        if (type == 1) {
            // Tag list request sending id and page; the category branch below differs only in its
            // address and the tag parameter.
            Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.catalog.example/v1/tag", RequestMethod.GET);
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSL。
            }
            request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);    // 配置主机名验证。
            // Connect and read each time out after ten seconds.
            request.setConnectTimeout(10 * 1000);    // 设置连接超时时间
            request.setReadTimeout(10 * 1000);
            request.add("id", id);
            request.add("page", tag_pag);
            // what carries the page asked, so a reply to a page asked before a refresh is known.
            requestQueue.add(tag_pag, request, onResponseListener);
        } else {
            Request<JSONObject> request = NoHttp.createJsonObjectRequest("https://api.catalog.example/v1/category", RequestMethod.GET);
            SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
            if (sslContext != null) {
                request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSL。
            }
            request.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);    // 配置主机名验证。
            request.setConnectTimeout(10 * 1000);    // 设置连接超时时间
            request.setReadTimeout(10 * 1000);
            request.add("tag", tag);
            request.add("page", tag_pag);

            requestQueue.add(tag_pag, request, onResponseListener);
        }
    }

    private static final int INFO_WHAT = 0x02;


    private OnResponseListener<JSONObject> onResponseListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            if (what != tag_pag) {
                return; // a refresh came since: only its reply may fill the list
            }

            // Drops the loading footer before deciding which view to show.
            mAdapter.removeFootView();
            //判断 是否是一刷新 且网络有异常，且界面 的开关没有打开
            if (tag_pag == 1 && response.responseCode() == 500 && kaiguan_tag == false) {
                setUnService_Visible();
            } else {
                setMoren_Visible();
            }

            //判断 是否是一刷新 且数据已经被添加到集合中
            if (tag_pag == 1) {
                // A first-page response clears the list, so refreshed results are not appended
                // after old items; with the list empty again, an error or empty page shows its view.
                mList.clear();
                // Reset so that, if this reply brings no games, the empty or error view below can
                // show.
                kaiguan_tag = false;

                //更新数据
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    Log.i("shoucang", "mAdapter-----------------------------1");
                }
            }

            // Only a reply to the current request reaches this line, so page advances by exactly
            // one step per applied page.
            page = tag_pag; //下次自增
            sw_layout.setRefreshing(false);

            try {
                JSONObject jsonObject = response.get();
                // The status code is read from the JSON body, apart from the HTTP response code
                // checked above.
                int code =Integer.parseInt(  jsonObject.getString("code"));
                jsonObject.getString("message");
                if(code==200){

                    JSONObject jsonObject2=jsonObject.getJSONObject("data");
                    // Kept for the scroll listener, where 0 stops further load-more requests.
                    next_page=Integer  .parseInt( jsonObject2.getString("next_page"));
                    if(type==1){
                        jsonObject2.getString("tag_name");
                    }else{
                        jsonObject2.getString("category_name");
                    }



                    JSONArray jsonArray1=  jsonObject2.getJSONArray("game_list");
                    if(jsonArray1!=null){
                        if(jsonArray1.length()>0){
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                ShouCangBean shouCangBean=new ShouCangBean();
                                // Each entry supplies id, icon.url, name, a category list and
                                // rate. A missing key throws JSONException, which leaves entries
                                // added before it in mList and leaves kaiguan_tag unchanged.
                                JSONObject jsonObject3= (JSONObject) jsonArray1.get(i);
                                shouCangBean.setGame_id( jsonObject3.getString("id"));
                                shouCangBean.setGame_icon(jsonObject3.getJSONObject("icon").getString("url"));
                                shouCangBean.setGame_name(jsonObject3.getString("name"));

                                String category="";

                                JSONArray jsonArray2=jsonObject3.getJSONArray("category");
                                if(jsonArray2!=null){
                                    if(jsonArray2.length()>0){
                                        // Joins category names with "/": ["RPG", "Card"] becomes
                                        // "RPG/Card", and a single name stays as it is.
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            JSONObject jsonObject4= jsonArray2.getJSONObject(j);
                                            jsonObject4.getString("category_id");
                                            String categoryname= jsonObject4.getString("category_name");
                                            if(jsonArray2.length()==1){
                                                category=categoryname;
                                            }else{
                                                if(j==0){
                                                    category=categoryname;
                                                }else{
                                                    category=category+"/"+categoryname;
                                                }
                                            }
                                        }

                                        if(category==null){

                                            shouCangBean.setGame_rate("");
                                        }else{
                                            shouCangBean.setGame_category(category);
                                        }
                                    }
                                }

                                shouCangBean.setGame_rate(jsonObject3.getString("rate"));

                               mList.add(shouCangBean);
                            }
                            Log.i("classify","list的大小size：------------"+mList.size());
                            Log.i("classify","list的内容：------------"+mList.toString());
                            // Set only when this reply added games, so later failures keep the
                            // list and show a toast instead.
                            kaiguan_tag =true;
                        }else{
                            // An empty later page keeps the current list; only an empty first page
                            // with nothing shown gets the empty view.
                            if (tag_pag == 1) {
                                if (kaiguan_tag == false) {
                                    setUnContent_Visible();
                                }
                            }
                        }

                    }else{
                        if (tag_pag == 1) {
                            if (kaiguan_tag == false) {
                                setUnContent_Visible();
                            }
                        }
                    }


                }else if(code==404){
                    if (tag_pag == 1) {
                        if (kaiguan_tag == false) {
                            setUnContent_Visible();
                        }
                    }
                }else{
                    if (tag_pag == 1) {
                        if (kaiguan_tag == false) {
                            setUnService_Visible();
                        }
                    }
                }

            } catch (JSONException e) {
                // A malformed body is only logged; the spinner was already stopped above.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            if (what != tag_pag) {
                return; // a refresh came since: its own reply ends the load
            }
            sw_layout.setRefreshing(false);//停止刷新
            Exception exception = response.getException();
            // Only NetworkError is handled, and other failures just stop the spinner. On page 1
            // with nothing shown, the network error view appears; otherwise the list stays and a
            // toast is shown.
            if (exception instanceof NetworkError) {
                //判断 是否是一刷新 且数据还未被添加到集合中
                if (tag_pag == 1 && kaiguan_tag == false) {
                    setNerror_Visible();
                } else {
                    Toast.makeText(getBaseContext(), "似乎已与互联网断开连接", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onFinish(int what) {
            if (what != tag_pag) {
                return; // a refresh came since: its own reply ends the load
            }
            sw_layout.setRefreshing(false);
            // Footer removal and redraw wait one second through han.
            han.sendEmptyMessageDelayed(1, 1000);
            // Reopens load-more for the next time the list rests at the bottom.
            shangla_http_tag=false;


        }
    };






    @Override
    public void onClick(View view) {
        // The back area closes this screen.
        switch (view.getId()) {
            case R.id.classify_activity_back_rr:
                finish();
                break;
        }
    }
}
