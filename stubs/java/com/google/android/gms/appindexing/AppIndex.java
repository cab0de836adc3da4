// Stand-in for Google app indexing's AppIndex (com.google.android.gms.appindexing), written for this project from its callers.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * App indexing is not used here: start and end report nothing.
 */
public class AppIndex {

    public static final Object API = new Object();
    public static final AppIndex AppIndexApi = new AppIndex();

    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
