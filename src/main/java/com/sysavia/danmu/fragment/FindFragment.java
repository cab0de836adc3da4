/*
 * Builds the discovery tab: three child pages in a ViewPager tied to a TabLayout, and a search
 * icon that opens SearchActivity. The page fragments are created once in onCreate and kept in
 * mViewList, so a view rebuilt later reuses the same instances. The pager's adapter works through
 * the child fragment manager, so the pages live inside this fragment. Switching to the second page
 * asks the new-games page to load again.
 */
package com.sysavia.danmu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysavia.danmu.R;
import com.sysavia.danmu.activity.SearchActivity;
import com.sysavia.danmu.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二个界面 发现Fragment: the pages 发现, 新游 and 玩主, and the search icon.
 */
public class FindFragment extends Fragment {

    /**
     * Order matters: it must match tabTitles in onCreateView, since index 1 is both the 新游 title
     * and the page refreshed in onPageSelected.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    /**
     * Kept apart from the list so the page listener can call onRefresh on it without a lookup or
     * cast.
     */
    private FindNewGameFragment mFindNewGameFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFindNewGameFragment = new FindNewGameFragment();
        mViewList.add(new FindFindFragment());//发现
        mViewList.add(mFindNewGameFragment);//新游
        mViewList.add(new HotPlayerFragment());//玩主
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        String[] tabTitles = new String[]{"发现", "新游", "玩主"};
        ImageView ivSearch = (ImageView) view.findViewById(R.id.find_search_img);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.find_tablayout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.find_viewpager);
        // getChildFragmentManager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mViewList, tabTitles));
        // The tabs take their labels from the adapter's page titles, so their order follows
        // mViewList and tabTitles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 新游 is created beside 发现, before the discovery answer names its collection:
                // it loads again when shown.
                if (position == 1 && mFindNewGameFragment.isAdded()) {
                    mFindNewGameFragment.onRefresh();
                }
            }
        });
        return view;
    }
}
