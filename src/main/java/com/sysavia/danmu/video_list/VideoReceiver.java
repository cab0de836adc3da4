/*
 * Filters broadcasts down to connectivity changes and hands subclasses the code from
 * NetUtil.getNetWorkState, so each subclass implements only changeNetStatus.
 */
package com.sysavia.danmu.video_list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sysavia.danmu.utils.NetUtil;

/**
 * Network change receiver of the video list: each connectivity change is passed on as
 * NetUtil.NETWORK_NONE, NETWORK_MOBILE or NETWORK_WIFI.
 */
public abstract class VideoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            changeNetStatus(NetUtil.getNetWorkState(context));
        }
    }

    public abstract void changeNetStatus(int netWorkState);
}
