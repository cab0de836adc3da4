/*
 * Opens a second SQLite file named by SQLiteConstants.DBNAMENODELETE holding one table whose
 * columns mirror the regular download table; onCreate builds it and onUpgrade rebuilds it empty.
 */
package com.sysavia.danmu.utils.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * @Description 保存不随下载记录删除的下载信息
 */
public class SQLiteDBHelperNoDelete extends SQLiteOpenHelper {
    public static final String TAG = SQLiteDBHelper.class.getSimpleName();

    Context mContext;

    public SQLiteDBHelperNoDelete(Context context) {
        // This is a separate file from SQLiteDBHelper, so the two tables open, close and upgrade
        // independently. Version 1.
        super(context, SQLiteConstants.DBNAMENODELETE, null, 1);
        mContext = context;
    }

    //创建数据库文件的时候调用，创建表 downloadinfotable_nodelete
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Same columns as TABLE in SQLiteDBHelper. Keep the two in step, because DownLoadInfoDao
        // inserts one shared column list into both.
        String sqlnodelete = "create table if not exists " + SQLiteConstants.TABLE_NODELETE + " (" + SQLiteConstants.GAMEID + " integer primary key autoincrement, " + SQLiteConstants.DOWNLOADURL + " varchar(60), " + SQLiteConstants.GAMEICONURL + " varchar(60), " + SQLiteConstants.GAMENAME + " varchar(60), " + SQLiteConstants.PACKAGENAME + " varchar(20), " + SQLiteConstants.GAMEVERSIONCODE + " varchar(10), " + SQLiteConstants.FILECOUNT + " varchar(20), " + SQLiteConstants.FILENAME + " varchar(20), " + SQLiteConstants.FILEPATH + " vachar(20), " + SQLiteConstants.IMAGEPATH + " varchar(20), " + SQLiteConstants.IMAGEFILENAME + " varchar(20), " + SQLiteConstants.CATEGORY + " varchar(20), " + SQLiteConstants.LANGUAGE + " varchar(20))";
        // GAMEID is an autoincrement integer key, so inserts that leave it out get a new id; the
        // other columns hold text, and SQLite does not enforce their declared sizes.
        Log.d(TAG, "onCreate: " + sqlnodelete);
        // if not exists keeps a repeated call from failing when the table is already there.
        db.execSQL(sqlnodelete);

        Log.d(TAG, "onCreate 我只执行一次");
    }

    //版本升级的时候调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops this table too, so the no-delete copy does not survive a version bump.
        db.execSQL("drop table if exists " + SQLiteConstants.TABLE_NODELETE);
        // onCreate is reused after the drop, so the rebuilt table has exactly the columns of a
        // fresh install.
        onCreate(db);
        Log.d(TAG, " --- onUpgrade 被执行 ");
    }
}
