// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo), written for this project from its callers.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
