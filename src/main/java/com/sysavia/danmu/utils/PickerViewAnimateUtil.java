package com.sysavia.danmu.utils;

import android.view.Gravity;

import com.sysavia.danmu.R;

/**
 * Only Gravity.BOTTOM has animations. Any other position returns INVALID (-1), which is not a
 * resource id and must be checked before use.
 */
public class PickerViewAnimateUtil {
    /**  invalid anim */
    private static final int INVALID = -1;
    /**
     *
     * @param position  set anim to position
     * @param isInAnim  is in anim or out anim
     * @return  anim res id
     */
    public static int getAnimationResource(int position, boolean isInAnim) {
        int res;
        switch (position) {
            case Gravity.BOTTOM:
                res = isInAnim ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            default:
                res = INVALID;
                break;
        }
        return res;
    }
}
