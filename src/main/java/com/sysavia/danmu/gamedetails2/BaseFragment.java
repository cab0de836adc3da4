/*
 * Abstract fragment that requires subclasses to supply refreshData, so a holder can reload any
 * subclass through one call.
 */
package com.sysavia.danmu.gamedetails2;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();
    public abstract void refreshData();
}
