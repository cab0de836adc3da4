/*
 * Tabbed feature screen. Tab names may arrive in the "teseitem" string-list extra; onSuccess then
 * builds fifteen TeSeFragment pages, each with a "urlid" argument, and binds them to a ViewPager
 * that TabLayout mirrors as tabs. Each page comes from mFragmentList and its title from
 * mItemNameList at the same index.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sysavia.danmu.R;
import com.sysavia.danmu.fragment.TeSeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色
 */
public class TeSeActivity extends BaseActivity {

    public static final String TAG = TeSeActivity.class.getSimpleName();


    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mItemNameList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_te_se);
        packageName = "特色";
        getBundle();
        initView();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Replaces the initial empty list with the names passed by the caller.
            mItemNameList = bundle.getStringArrayList("teseitem");
        }
    }


    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tl_tese);
        mViewPager = (ViewPager) findViewById(R.id.vp_tese);
        onSuccess();
    }

    private void onSuccess() {
        // Fifteen pages are built no matter how many names arrived.
        for (int i = 0; i < 15; i++) {

            TeSeFragment mTestFragment = new TeSeFragment();
            //使用Bundle传递数据
            Bundle bundle = new Bundle();
            bundle.putString("urlid", "对应的网址");
            mTestFragment.setArguments(bundle);
            // Generated names are appended after any names passed in, and getPageTitle reads this
            // combined list by page index.
            mItemNameList.add("第" + i + "个");
            mFragmentList.add(mTestFragment);
        }
        mFragmentManager = getSupportFragmentManager();
        MyAdapter mAdapter = new MyAdapter(mFragmentManager);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter's count and page titles, so the
        // adapter has to be set first.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Serves the prebuilt fragments. getCount follows mFragmentList, so mItemNameList needs at
     * least that many entries for getPageTitle.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItemNameList.get(position);
        }
    }


}
