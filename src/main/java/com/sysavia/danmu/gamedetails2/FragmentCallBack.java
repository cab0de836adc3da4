/*
 * Lets a fragment pass a count string to onPingLunCount and forward a clicked view to its host.
 */
package com.sysavia.danmu.gamedetails2;

import android.view.View;

public interface FragmentCallBack {
    void onPingLunCount(String count);
    void onFragmentViewClick(View view);
}
