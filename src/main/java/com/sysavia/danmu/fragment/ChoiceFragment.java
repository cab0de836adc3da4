/*
 * Hosts a two-page tab screen, with ChoicenessFragment first and TopicsListFragment second, shown
 * in a ViewPager whose tab strip is a SlidingTabLayout. onCreateView inflates the layout and hands
 * it to init. init builds the page list, wires the search icon to SearchActivity, then binds the
 * adapter, pager and tab strip in that order. A request queue of five is opened in init and
 * stopped in onDestroyView, so each view lifetime opens and stops its own queue.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.SearchActivity;
import com.sysavia.danmu.adapter.FragmentAdapter;
import com.sysavia.danmu.adapter.JingXuanAdapter;
import com.sysavia.danmu.bean.JingXuanBean;
import com.sysavia.danmu.gamedetails2.GameDetailsActivity;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一个界面  精选专题Fragment
 */
public class ChoiceFragment extends Fragment {

    public static final String TAG = ChoiceFragment.class.getSimpleName();
    private static final int INFO_WHAT = 2;

    private RequestQueue mRequestQueue;
    private ViewPager mViewPager;
    private View mSubjectView;


    /**
     * Holds the pages given to FragmentAdapter and the tab strip; it belongs to the fragment
     * rather than the view, so it outlives a view recreation.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    private SlidingTabLayout mTablayout;
    private ImageView mIvSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice, container, false);
        init(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created in init; the next onCreateView runs init again and creates a
        // fresh one.
        mRequestQueue.stop();
    }

    private void init(View view) {
        //RequestQueue 最好只创建一个请求队列，这个请求队列用 NoHttp 类获取
        mRequestQueue = NoHttp.newRequestQueue(5);
        if (mViewList.isEmpty()) {//视图重建时沿用已有的两页
            mViewList.add(new ChoicenessFragment());//精选游戏
            mViewList.add(new TopicsListFragment());//专题列表
        }
        // Titles match mViewList by index: 好游 labels ChoicenessFragment and 专题 labels
        // TopicsListFragment, so both must keep the same length and order.
        String[] tabTitles = new String[]{"好游","专题"};
        mIvSearch = (ImageView) view.findViewById(R.id.choice_search_img);
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到搜索界面
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        mTablayout = (SlidingTabLayout) view.findViewById(R.id.choice_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.choice_viewpager);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(),mViewList,tabTitles);
        mViewPager.setAdapter(adapter);
        // The tab strip is given the pager only after the adapter is set; the cast holds because
        // mViewList is created as an ArrayList.
        mTablayout.setViewPager(mViewPager,tabTitles,getActivity(), (ArrayList<Fragment>) mViewList);
    }

    private JingXuanAdapter mJxAdapter;
    private List<JingXuanBean> mJingXuanList = new ArrayList<>();
    /**
     * A click on the row layout opens GameDetailsActivity with the item's game_id under the key
     * gameid; a null bean does nothing.
     */
    private JingXuanAdapter.ItemClickListener mItemClickListener = new JingXuanAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View v,JingXuanBean bean) {
            switch (v.getId()){
                case R.id.shouye_item_rl:
                    if (bean!=null){
                        Intent intent = new Intent(getActivity(),GameDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("gameid", bean.game_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
}
