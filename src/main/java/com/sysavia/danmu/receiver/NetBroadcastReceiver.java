/*
 * Listens for the system connectivity broadcast, reads the current network type through NetUtil
 * and hands it to whatever listener NetWorkBaseActivity.event holds at that moment.
 */
package com.sysavia.danmu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sysavia.danmu.base.NetWorkBaseActivity;
import com.sysavia.danmu.utils.NetUtil;

/**
 * Passes each connectivity change, as NetUtil's state, to NetWorkBaseActivity.event.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action this receiver gets is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetUtil.getNetWorkState(context);
            // event is a static field, so it is null until an activity sets it, and the change is
            // dropped then.
            if (NetWorkBaseActivity.event != null) {
                NetWorkBaseActivity.event.onNetChange(netWorkState);
            }
        }
    }

    public interface NetEvent {
        /**
         * @param netMobile -1 no network, 0 mobile, 1 wifi
         */
        void onNetChange(int netMobile);
    }
}
