package com.sysavia.danmu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sysavia.danmu.base.NetWorkBaseActivity;
import com.sysavia.danmu.utils.NetUtil;

/**
 * Passes each connectivity change, as NetUtil's state, to NetWorkBaseActivity.evevt.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetUtil.getNetWorkState(context);
            if (NetWorkBaseActivity.evevt != null) {
                NetWorkBaseActivity.evevt.onNetChange(netWorkState);
            }
        }
    }

    public interface NetEvevt {
        /**
         * @param netMobile -1 no network, 0 mobile, 1 wifi
         */
        void onNetChange(int netMobile);
    }
}
