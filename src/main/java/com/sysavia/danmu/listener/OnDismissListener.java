/*
 * Callback handed the key of whatever was dismissed; the key is typed as Object, so any kind of
 * key fits.
 */
package com.sysavia.danmu.listener;

public interface OnDismissListener {
    void onDismiss(Object key);
}
