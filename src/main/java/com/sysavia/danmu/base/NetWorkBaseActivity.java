/*
 * Keeps the last known network state of an activity and answers whether it counts as connected.
 * onCreate reads the state through NetUtil and stores the activity in the static event field as
 * the NetEvent; onNetChange then replaces the stored state. isNetConnect only compares that stored
 * value with the NetUtil constants.
 */
package com.sysavia.danmu.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sysavia.danmu.receiver.NetBroadcastReceiver;
import com.sysavia.danmu.utils.NetUtil;

/**
 * 用来判断网络状态的Activity基类
 *
 */

public class NetWorkBaseActivity extends AppCompatActivity implements  NetBroadcastReceiver.NetEvent {

    /**
     * Static, so it holds whichever subclass instance ran onCreate most recently.
     */
    public static NetBroadcastReceiver.NetEvent event;
    private int netMobile;
    protected String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The package of the concrete subclass, not of this base class.
        packageName = this.getClass().getPackage().getName();
        event = this;
        inspectNet();
    }


    /**
     * 检测网络是否连接
     */
    public boolean inspectNet() {
        this.netMobile = NetUtil.getNetWorkState(this);
        return isNetConnect();


    }

    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        isNetConnect();
    }
    /**
     * 判读网络是否连接
     *
     */
    public boolean isNetConnect() {
        // Wifi and mobile count as connected; NETWORK_NONE and any other value count as not
        // connected.
        if (netMobile == NetUtil.NETWORK_WIFI) {
            return true;

        } else if (netMobile == NetUtil.NETWORK_MOBILE) {
            return true;
        } else if (netMobile == NetUtil.NETWORK_NONE) {
            return false;
        }

        return false;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
