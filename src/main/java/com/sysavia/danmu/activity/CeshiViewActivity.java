/*
 * Test screen with two tabs, details and comments, that share one RecyclerView hosted in a
 * ScrollableLayout. Tapping a tab recolours the two underline views, sets mFlag and calls
 * changeAdapter, which swaps the list between mAdapter1 (showing thirty sample integers) and
 * mAdapter2 (built with an empty list). The scroll listener records the last visible position
 * while the list moves. When scrolling stops on the last row, it calls loadMore, which acts only
 * after the comments tab has set mFlag.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sysavia.danmu.R;
import com.sysavia.danmu.adapter.PingLunAdapter;
import com.sysavia.danmu.adapter.ThirdRecyclerViewAdapter;
import com.sysavia.danmu.bean.GameDetailsHsBean;
import com.sysavia.danmu.bean.GameDetailsPingLunListBean;
import com.sysavia.danmu.bean.StarRateBean;
import com.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;

public class CeshiViewActivity extends BaseActivity implements View.OnClickListener {
    public final String TAG = CeshiViewActivity.class.getSimpleName();

    private LinearLayout mXiangqingLl;
    private LinearLayout mPinglunLayout;
    private View mPinglunLine;
    private View mXiangqingLine;

    private ScrollableLayout mScrollableLayout;


    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;

    /**
     * Written in onScrolled and read in onScrollStateChanged, so it holds the position from the
     * latest scroll movement when the list comes to rest.
     */
    private int mLastVisiblePosition;

    private ThirdRecyclerViewAdapter mAdapter1;
    private PingLunAdapter mAdapter2;


    private ArrayList<Integer> mDatas;

    private boolean mFlag = false;//标记是否允许上拉加载（评论页）

    /**
     * Starts as the details tab because initView shows mAdapter1 first, so a first tap on details
     * does not set the same adapter again.
     */
    private int mPreviousId = R.id.gd_xiangqing_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_details_comment_item02);
        initView();


    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        // Each call posts its own delayed task, so reaching the bottom twice within three seconds
        // queues two batches.
        if (mFlag) {
            Log.d(TAG, "loadMore: ");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Three seconds later, appends the values 0 to 9 to mDatas and tells mAdapter2
                    // to redraw.
                    for (int i = 0; i < 10; i++) {
                        mDatas.add(i);
                    }
                    mAdapter2.notifyDataSetChanged();
                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gd_xiangqing_ll:
                mXiangqingLine.setBackgroundResource(R.color.colorGameOrange);
                mPinglunLine.setBackgroundResource(R.color.colorWhite);
                mFlag = false;
                changeAdapter(v.getId());
                break;
            case R.id.gd_pinglun_ll:
                mXiangqingLine.setBackgroundResource(R.color.colorWhite);
                mPinglunLine.setBackgroundResource(R.color.colorGameOrange);
                // Only this tab enables loadMore; choosing details sets the flag back to false.
                mFlag = true;
                changeAdapter(v.getId());
                break;
        }
    }

    /**
     * 切换RecyclerView的adaper的方法
     *
     * @param id
     */
    public void changeAdapter(int id) {
        // Example: tapping comments and then comments again swaps the adapter once, because the
        // second tap finds the same id; mPreviousId is updated either way.
        if (mPreviousId != id) {
            if (id == R.id.gd_pinglun_ll) {
                mRecyclerView.setAdapter(mAdapter2);
            } else {
                mRecyclerView.setAdapter(mAdapter1);
            }
            Log.d(TAG, "changeAdapter: 切换适配器");
        }
        mPreviousId = id;
    }


    private PingLunAdapter.AdapterOnClickListener mOnClickListener = new PingLunAdapter.AdapterOnClickListener() {
        @Override
        public void onClick(View v, Object obj) {

        }
    };

    private void initView() {
        mXiangqingLl = (LinearLayout) findViewById(R.id.gd_xiangqing_ll);
        mXiangqingLl.setOnClickListener(this);
        mPinglunLayout = (LinearLayout) findViewById(R.id.gd_pinglun_ll);
        mPinglunLayout.setOnClickListener(this);
        mPinglunLine = findViewById(R.id.gd_pinglun_line_view);
        mXiangqingLine = findViewById(R.id.gd_xiangqing_line_view);
        //recyclerView创建
        mRecyclerView = (RecyclerView) findViewById(R.id.ry);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        mDatas = new ArrayList<>();

        //测试代码
        for (int i = 0; i < 30; i++) {
            mDatas.add(i);
        }
        // mAdapter1 shows mDatas, while mAdapter2 starts empty and is shown only after the
        // comments tab is chosen.
        mAdapter1 = new ThirdRecyclerViewAdapter(this, mDatas, new GameDetailsHsBean(), null, null);
        mAdapter2 = new PingLunAdapter(new ArrayList<GameDetailsPingLunListBean>(), mOnClickListener, new StarRateBean(), this, new GameDetailsPingLunListBean());
        mRecyclerView.setAdapter(mAdapter1);

        mScrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        //设置recyclerView添加到父布局中
        mScrollableLayout.getHelper().setCurrentScrollableContainer(mRecyclerView);


        //设置recyclerview已 实现上拉加载
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //上拉加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisiblePosition == mLayoutManager.getItemCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取当前最后一个显示的数据的位置
                mLastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


}
