/*
 * Creates and versions the SQLite file named DBNAME, which holds the download table that
 * DownLoadInfoDao reads and writes. On a version change that table is dropped and rebuilt empty.
 */
package com.sysavia.danmu.utils.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteDBHelper extends SQLiteOpenHelper {
    public static final String TAG = SQLiteDBHelper.class.getSimpleName();
    Context mContext;

    public SQLiteDBHelper(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper call onUpgrade on the next
        // open, and the null factory gives default cursors.
        super(context, SQLiteConstants.DBNAME, null, 1);
        mContext = context;
    }

    //创建数据库文件的时候调用，创建表 downloadinfotable
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce varchar lengths, so longer strings are stored whole; an explicit
        // gameId given on insert is kept as the row id.
        String sql = "create table if not exists " + SQLiteConstants.TABLE + "("
                + SQLiteConstants.GAMEID + " integer primary key autoincrement,"
                + SQLiteConstants.DOWNLOADURL + " varchar(60),"
                + SQLiteConstants.GAMEICONURL + " varchar(60),"
                + SQLiteConstants.GAMENAME + " varchar(60),"
                + SQLiteConstants.PACKAGENAME + " varchar(20),"
                + SQLiteConstants.GAMEVERSIONCODE + " varchar(10),"
                + SQLiteConstants.FILECOUNT + " varchar(20),"
                + SQLiteConstants.FILENAME + " varchar(20),"
                + SQLiteConstants.FILEPATH + " vachar(20),"
                + SQLiteConstants.IMAGEPATH + " varchar(20),"
                + SQLiteConstants.IMAGEFILENAME + " varchar(20),"
                + SQLiteConstants.CATEGORY + " varchar(20),"
                + SQLiteConstants.LANGUAGE + " varchar(20))";

        Log.d(TAG, "onCreate: " + sql);
        db.execSQL(sql);

        Log.d(TAG, "onCreate 我只执行一次");
    }

    //版本升级的时候调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping loses every stored row in this file; the TABLE_NODELETE copies live in the
        // other helper's database and are untouched here.
        db.execSQL("drop table if exists " + SQLiteConstants.TABLE);
        onCreate(db);
        Log.d(TAG, " --- onUpgrade 被执行 ");
    }
}
