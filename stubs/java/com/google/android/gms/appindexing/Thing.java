// Stand-in for Google app indexing's Thing (com.google.android.gms.appindexing), written for this project from its callers.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * The content an Action is about.
 */
public class Thing {

    private final String mName;
    private final Uri mUrl;

    private Thing(String name, Uri url) {
        mName = name;
        mUrl = url;
    }

    public static class Builder {
        private String mName;
        private Uri mUrl;

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            mUrl = url;
            return this;
        }

        public Thing build() {
            return new Thing(mName, mUrl);
        }
    }
}
