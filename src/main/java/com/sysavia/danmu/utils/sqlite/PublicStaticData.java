package com.sysavia.danmu.utils.sqlite;

import cn.sharesdk.framework.ShareSDK;

/**
 * Class Purpose: 此类负责保存一些公用的数据，比如share SDK 的数据内容
 */

public class PublicStaticData {

    /**
     * Shared process-wide. Nothing here assigns it, so it is null until set.
     */
    public static ShareSDK myShareSDK;      //共享sharesdk数据


}
