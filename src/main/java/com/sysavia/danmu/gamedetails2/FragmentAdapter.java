/*
 * Supplies a pager with a fixed list of fragments; the page count comes from the list, and each
 * title comes from the same position in titles. A position is used as an index into both, so each
 * page with a title needs a matching entry in the two-entry titles array. The methods only log and
 * look up values; they never create or copy fragments.
 */
package com.sysavia.danmu.gamedetails2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    public static final String TAG = FragmentAdapter.class.getSimpleName();
    private List<Fragment> fragments;
    /**
     * Holds two entries, so titles exist only for positions 0 and 1.
     */
    private String[] titles = new String[]{"详情","评论"};
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        Log.d(TAG, "FragmentAdapter: list.size " + fragments.size());
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem:  position" + position);
        Log.d(TAG, "getItem: list.size " + fragments.size());
        // Returns the same instance each time, so the pager reuses the fragments that were passed
        // in rather than building new ones.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d(TAG, "getPageTitle: position = "+position+"title = " + titles[position]);
        return titles[position];
    }

    @Override
    public int getCount() {
        Log.d(TAG, "getCount: list.size " + fragments.size());
        return fragments.size();
    }
}
