/*
 * Opens review.db through OrmLite with one table built from ReviewBean, shared as a lazily created
 * singleton over the application context.
 */
package com.sysavia.danmu.utils.orm_dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sysavia.danmu.bean.ReviewBean;

import java.sql.SQLException;

/**
 * ORM 数据库：保存已收到的通知 id（ReviewBean，表 updatetable），进入消息页时统一标记为已读。
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "review.db";
    private static final int DB_VERSION = 1;
    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to the activity
            // that first asked for it.
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ReviewBean.class);
        } catch (SQLException e) {
            // A failed create is only printed; opening carries on without the table.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // A version change drops the table, ignoring errors, then recreates it empty, so
            // stored ids are lost.
            TableUtils.dropTable(connectionSource, ReviewBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
