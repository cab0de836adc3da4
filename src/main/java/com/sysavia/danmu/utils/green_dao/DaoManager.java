/*
 * Keeps one app-wide greenDAO session for search_history.db: initManager opens it from a context
 * and getDaoSession hands it out, returning null until initManager has run.
 */
package com.sysavia.danmu.utils.green_dao;

import android.content.Context;

/**
 * Holds the one greenDAO session of the app, opened on the first initManager call.
 */
public class DaoManager {
    private static final String DB_NAME = "search_history.db";
    private static final DaoManager INSTANCE = new DaoManager();
    private Context mContext;
    private DaoSession mDaoSession;

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    /** Opens the database once per application; later calls keep the open session. */
    public synchronized void initManager(Context context) {
        // A different application context reopens the database and replaces the session;
        // synchronized keeps two first callers from opening it twice.
        if (mDaoSession == null || mContext != context.getApplicationContext()) {
            mContext = context.getApplicationContext();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
