/*
 * Serves the caller's fragment list to a ViewPager through FragmentPagerAdapter, and takes the
 * page count from that list.
 */
package com.sysavia.danmu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over the caller's fragments, with the caller's tab titles in the same order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, because getCount uses the
        // fragment list and a shorter array throws here.
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
