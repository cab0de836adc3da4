/*
 * Loads the signed-in user's favourites once at creation and shows them in a ListView, while a
 * separate RecyclerView shows placeholder items with a simulated load-more. doShouCangHttp sends a
 * single GET carrying the encrypted uid. The response listener parses the "favorite_list" entries
 * into ShouCangBean objects and appends them to list, the same list that ShouCangAdapter was built
 * over. The RecyclerView's scroll listener records the last visible position on each scroll. When
 * scrolling stops on the last item and the items overflow the screen, loadMore adds a footer and,
 * 2 seconds later, appends two items, at most five times.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.ShouCangAdapter;
import com.sysavia.danmu.adapter.ShoucangRcAdapter;
import com.sysavia.danmu.bean.ShouCangBean;
import com.sysavia.danmu.bean.StarRateBean;
import com.sysavia.danmu.utils.EncryptionUtils;
import com.sysavia.danmu.utils.SSLContextUtil;
import com.sysavia.danmu.utils.SharedPreferencesUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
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

public class ShouCangActivity extends BaseActivity implements View.OnClickListener{
    private ShouCangAdapter shouCangAdapter = null;
    private RequestQueue requestQueue;
    private List<ShouCangBean> list;
    private ListView mListView;
    private RelativeLayout shoucang_title_rr;
    private ImageView shoucang_back_image;
    /**
     * Passed to the queue as the request's what code; the listener receives it but never branches
     * on it.
     */
    private static final int SHOUCANG_WHAT = 0x40;
    public static final String TAG = ShouCangActivity.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private ArrayList<Object> mDatas;
    private LinearLayoutManager mLayoutManager;
    private ShoucangRcAdapter mAdapter;

    /**
     * Refreshed only in onScrolled, so the idle check in onScrollStateChanged uses the value from
     * the most recent scroll.
     */
    private int mLastVisPosition;  //最后可见item
    /**
     * Incremented once per finished simulated load, and load-more stops at 5, so the list holds at
     * most 4 + 5 × 2 = 14 placeholder items.
     */
    private int mLoadCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_cang);
        packageName = "收藏";
        requestQueue = NoHttp.newRequestQueue(3);  //3个并发任务的队列，其余往后排队
        list = new ArrayList<ShouCangBean>();
        // The request is queued before the views are bound; its results reach the screen only
        // through onShouCangResponseListener.
        doShouCangHttp();
        initView();
    }

    private void initView() {
        /*
         * 标题
         */
        shoucang_title_rr = (RelativeLayout) findViewById(R.id.shoucang_title_rr);
        findViewById(R.id.shoucang_back_rr).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.shoucang_listview);
        // Built over the same list instance the listener appends to, so notifyDataSetChanged sees
        // new rows. It is attached to mListView only after a successful, non-empty response.
        shouCangAdapter = new ShouCangAdapter(this, list);

        mRecyclerView = (RecyclerView) findViewById(R.id.shoucang_rc);
        //创建线性布局
        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        //初始化数据
        mDatas = new ArrayList<>();
        // Seeds the RecyclerView with the Integers 0 to 3, so the adapter starts with four items.
        for (int i=0; i<4;i++){
            mDatas.add(i);
        }

        mAdapter = new ShoucangRcAdapter(mDatas, null);
        //设置item点击监听器
        mAdapter.setItemClickListener(new ShoucangRcAdapter.ItemClickListener() {
            @Override
            public void OnClick(View view, Object object) {
                // Falls back to an empty bean when the clicked object is not a StarRateBean; each
                // handled view id just shows a toast, and other ids are ignored.
                StarRateBean bean = new StarRateBean();
                if (object instanceof StarRateBean) {
                    bean = (StarRateBean) object;
                }
                switch (view.getId()) {
                    case R.id.pinglun_icon_item:     //评论条目头像
                        showToast("点击评论条目头像");
                        break;
                    case R.id.item_pinglun_bobo:
                        showToast("点击头部条目");
                        break;
                    case R.id.imageView:
                        showToast("HeadView头像点击了");
                        break;
                    case R.id.pinglun_item_rr:
                        showToast("点击评论条目");
                        break;
                }

            }
        });

        mRecyclerView.setAdapter(mAdapter);
        //设置加载更多监听器
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //当最后一个item可见，滚动停止，item布满屏幕且加载次数未满5次时，执行加载更多
                if (mLastVisPosition == mAdapter.getItemCount() - 1 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && isItemFullOfScreen() && mLoadCount < 5) {
                    loadMore();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //将每次滑动的最后一个可见item项赋给mLastVisPosition,进行加载更多时的判断
                mLastVisPosition = mLayoutManager.findLastVisibleItemPosition();

            }
        });

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //模拟加载更多
    private void loadMore() {
        // The footer is shown at once and is removed inside the delayed runnable, before the new
        // items are added.
        mAdapter.addFootView();
        // The Handler is created on the UI thread here, so the runnable runs on it 2000 ms later
        // and may touch mDatas and mAdapter directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.removeFootView();  //移除FootView

                //往集合中添加两条数据
                for (int i=0; i<2; i++){

                    // Appends the Integers 0 and 1 again; the values only serve as placeholders.
                    mDatas.add(i);

                }
                mAdapter.notifyDataSetChanged();
                mLoadCount++;  //模拟异步请求了多少次

            }
        }, 2000);
    }

    /**
     * Returns false only when item 0 and the last item are both fully visible, meaning the whole
     * list fits on screen. Example: four items, fp = 0, lp = 3, ds = 3 gives false, so no
     * load-more. With fp = 1, the first row has scrolled off, so the result is true.
     */
    public boolean isItemFullOfScreen() {
        boolean flag;
        // 判断当前屏幕上能不能全部显示Item的方式是:
        // 1. 看屏幕上第一个完整显示的Item position 是否为0
        // 2. 看屏幕上最后一个完整显示的Item position 是否为 ds
        // 只要上面两个条件有一个不满足,就返回true,说明Item的布局已经超过了屏幕

        int fp = mLayoutManager.findFirstCompletelyVisibleItemPosition();   //屏幕上显示的第一个（完整显示了的）item的position
        int lp = mLayoutManager.findLastCompletelyVisibleItemPosition();   //屏幕上最后一个（完整显示了的）item的position
        int ds = mAdapter.getItemCount() - 1;

        Log.d(TAG, "isItmeFullOfScreen:  fp = " + fp + " lp = " + lp + " ds = " + ds );

        if (fp == 0 && lp == ds){
            flag = false;
        } else {
            flag = true;
        }

        Log.d(TAG, "isItmeFullOfScreen: flag = " + flag );
        return flag;

    }

    /*
     *获得收藏列表
     */
    private void doShouCangHttp() {
        Request<JSONObject> doRequest = NoHttp.createJsonObjectRequest("https://api-old.example/v1/favorite-list", RequestMethod.GET);

        // The custom socket factory is applied only when the util returns a context, but the
        // hostname verifier is always set.
        SSLContext sslContext = SSLContextUtil.getDefaultSSLContext();
        if (sslContext != null) {
            doRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        doRequest.setHostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);  //设置主机名验证器
        doRequest.setConnectTimeout(10000); //设置连接超时
        doRequest.setReadTimeout(10000);   //设置服务器读写超时
        // Reads the uid from shared preferences, defaulting to an empty string, and encrypts it
        // before sending it as the "uid" parameter.
        String uid = (String) SharedPreferencesUtil.get(getBaseContext(), "uid", "");
        doRequest.add("uid",EncryptionUtils.doEncryption(uid));
        requestQueue.add(SHOUCANG_WHAT, doRequest, onShouCangResponseListener);  //用整形表示请求
    }



    /**
     * Only onSucceed does any work, so a failed request leaves list empty with no message to the
     * user.
     */
    private OnResponseListener<JSONObject> onShouCangResponseListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            try{
                JSONObject jsonObject = response.get();
                int code = Integer.parseInt(jsonObject.getString("code"));
                // The value is discarded, but getString throws JSONException if "message" is
                // missing, which aborts parsing before any item is added.
                jsonObject.getString("message");
                if (code == 200) {
                    JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                    // Read and discarded, yet it still requires "favorite_count" to be present in
                    // data.
                    data_jsonObject.getString("favorite_count");
                    JSONArray favorite_list_Array = data_jsonObject.getJSONArray("favorite_list");
                    if (favorite_list_Array != null && favorite_list_Array.length() != 0) {
                        // Every entry must carry all five keys. A missing key throws inside the
                        // loop, so items parsed earlier stay in list but the adapter is never
                        // notified or attached.
                        for (int i=0; i<favorite_list_Array.length();i++) {
                            ShouCangBean shouCangBean = new ShouCangBean();
                            JSONObject jsonObject1 = favorite_list_Array.getJSONObject(i);
                            String game_id = jsonObject1.getString("game_id");
                            shouCangBean.setGame_id(game_id);
                            String game_name = jsonObject1.getString("game_name");
                            shouCangBean.setGame_name(game_name);
                            String game_category = jsonObject1.getString("game_category");
                            shouCangBean.setGame_category(game_category);
                            String game_rate = jsonObject1.getString("game_rate");
                            shouCangBean.setGame_rate(game_rate);
                            String game_icon = jsonObject1.getString("game_icon");
                            shouCangBean.setGame_icon(game_icon);
                            list.add(shouCangBean);
                        }
                        // Notifies the adapter, then attaches it to the ListView; before this
                        // point the ListView has no adapter.
                        if (shouCangAdapter != null) {
                            shouCangAdapter.notifyDataSetChanged();
                            mListView.setAdapter(shouCangAdapter);
                        }
                    }
                }
                // Logs the whole response body after parsing, whatever the code was.
                Log.i("fvggbghbhn","get()" + String.valueOf(response.get()));
            }catch (JSONException e) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoucang_back_rr:
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request queue created in onCreate when the activity is destroyed.
        requestQueue.stop();
    }

}
