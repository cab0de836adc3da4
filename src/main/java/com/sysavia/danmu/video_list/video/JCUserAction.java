package com.sysavia.danmu.video_list.video;

/**
 * User actions on a player; JCUserActionStandard adds the standard player's own.
 */
public interface JCUserAction {
}
