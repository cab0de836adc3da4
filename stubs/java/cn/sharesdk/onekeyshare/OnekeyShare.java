// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written for this project from its callers.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

/**
 * The share panel. Sharing is not available here, so show() only says so and what was set is
 * not used.
 */
public class OnekeyShare {

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /**
     * Only shows a toast in this stub, unlike ShareSDK, whose panel lets the user pick a platform.
     */
    public void show(Context context) {
        Toast.makeText(context, "Sharing is not available here", Toast.LENGTH_SHORT).show();
    }
}
