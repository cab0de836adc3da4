// Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata), written for this project from its callers.
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Analytics are not sent anywhere here: every call does nothing.
 */
public class TCAgent {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
    }
}
