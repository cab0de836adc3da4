// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), written for this project from its callers.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone {

    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }
}
