/*
 * Reports page start and end events to TCAgent under the fragment's class name. Changes from
 * setUserVisibleHint send events directly, while onResume and onPause send them only when the
 * fragment is marked visible to the user, so a fragment that is attached but hidden sends no
 * lifecycle events.
 */
package com.sysavia.danmu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.tendcloud.tenddata.TCAgent;

public class BaseFragment extends Fragment {

    protected boolean isCreated;
    protected String pageName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        // Fully qualified class name, so each subclass reports under its own name.
        pageName = this.getClass().getName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreate. This check keeps events from being sent
        // before pageName is set.
        if (isCreated) {
            //判断是否可见
            if (isVisibleToUser) {
                if (getActivity() != null) {
                    TCAgent.onPageStart(getActivity(), pageName);
                }

            } else {
                if (getActivity() != null) {
                    TCAgent.onPageEnd(getActivity(), pageName);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //只统计当前可见的Fragment页面
        if (getActivity() != null && getUserVisibleHint()) {
            TCAgent.onPageStart(getActivity(), pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so each start sent there is matched by an end when paused.
        if (getActivity() != null && getUserVisibleHint()) {
            TCAgent.onPageEnd(getActivity(), pageName);
        }
    }
}
