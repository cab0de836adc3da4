/*
 * Callback told the position of the item that was selected.
 */
package com.sysavia.danmu.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
