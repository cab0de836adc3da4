/*
 * Saves and reads game download records in two SQLite databases, each opened through its own
 * helper: the main table that SQLiteDBHelper creates and a second TABLE_NODELETE table. insert
 * replaces the record for a gameId in both tables, while delete, deleteAll and update touch only
 * the main table, so the second table keeps a copy of every record ever inserted. find and findAll
 * read the main table and findAllFromNodeleteTable reads the second, each building DownLoadInfo
 * objects column by column. Every method opens its database handle, runs its statements and closes
 * the handle before returning.
 */
package com.sysavia.danmu.utils.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sysavia.danmu.bean.DownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownLoadInfoDao {

    public static final String TAG = DownLoadInfoDao.class.getSimpleName();

    /**
     * Opens the DBNAME file, whose onCreate builds TABLE with gameId as its integer primary key.
     */
    private SQLiteDBHelper helper;
    private static DownLoadInfoDao mDownLoadInfoDao = null;
    /**
     * Handle for the database holding TABLE_NODELETE, which in this class only insert writes and
     * only findAllFromNodeleteTable reads.
     */
    private SQLiteDBHelperNoDelete noDeleteHelper;

    //构造函数
    public DownLoadInfoDao(Context context) {
        // SQLiteOpenHelper does not open the files here; each opens on the first get...Database
        // call.
        helper = new SQLiteDBHelper(context);
        noDeleteHelper = new SQLiteDBHelperNoDelete(context);
    }

    //单例模式
    public static DownLoadInfoDao getInstance(Context context) {
        if (mDownLoadInfoDao == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (DownLoadInfoDao.class) {
                if (mDownLoadInfoDao == null)
                    mDownLoadInfoDao = new DownLoadInfoDao(context);
            }
        }
        return mDownLoadInfoDao;
    }

    //数据库基本操作

    public boolean insert(DownLoadInfo downLoadInfo) {
        // A null record writes nothing to either table and reports false.
        if (downLoadInfo == null)
            return false;
        // getReadableDatabase normally hands back the same writable database as
        // getWritableDatabase, which the delete and insert statements below rely on.
        SQLiteDatabase db = helper.getReadableDatabase();

        //先删除两张表中同一 gameId 的旧记录
        String sqltable = "delete from " + SQLiteConstants.TABLE + " where gameId = ?";
        // Removing the old row first keeps one row per gameId; without it, inserting an existing
        // gameId would break the primary key constraint on the main table.
        db.execSQL(sqltable, new Object[]{downLoadInfo.gameId});

        SQLiteDatabase noDeleteDb = noDeleteHelper.getReadableDatabase();
        String sqltablenodelete = "delete from " + SQLiteConstants.TABLE_NODELETE + " where gameId = ?";
        noDeleteDb.execSQL(sqltablenodelete, new Object[]{downLoadInfo.gameId});

        // These 13 column names are shared by both inserts and line up with the 13 placeholders
        // and the value arrays below.
        String columns = SQLiteConstants.GAMEID + ","
                + SQLiteConstants.DOWNLOADURL + ","
                + SQLiteConstants.GAMEICONURL + ","
                + SQLiteConstants.GAMENAME + ","
                + SQLiteConstants.PACKAGENAME + ","
                + SQLiteConstants.GAMEVERSIONCODE + ","
                + SQLiteConstants.FILECOUNT + ","
                + SQLiteConstants.FILENAME + ","
                + SQLiteConstants.FILEPATH + ","
                + SQLiteConstants.IMAGEPATH + ","
                + SQLiteConstants.IMAGEFILENAME + ","
                + SQLiteConstants.CATEGORY + "," +
                SQLiteConstants.LANGUAGE;

        String sql = "insert into " + SQLiteConstants.TABLE
                + " (" + columns + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Values follow the order of columns, from gameId first to language last.
        db.execSQL(sql, new Object[]{
                downLoadInfo.gameId,
                downLoadInfo.downLoadUrl,
                downLoadInfo.gameIconUrl,
                downLoadInfo.gameName,
                downLoadInfo.packageName,
                downLoadInfo.gameVersionCode,
                downLoadInfo.fileCount,
                downLoadInfo.fileName,
                downLoadInfo.filePath,
                downLoadInfo.imageCacheFilePath,
                downLoadInfo.imageCacheFileName,
                downLoadInfo.category,
                downLoadInfo.language
        });
        // Only the SQL with its placeholders is logged, not the bound values.
        Log.d(TAG, "insert: " + sql);

        String sqlnodelete = "insert into " + SQLiteConstants.TABLE_NODELETE
                + " (" + columns + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Same columns and values as the main insert, so both tables end with identical rows for
        // this gameId.
        noDeleteDb.execSQL(sqlnodelete, new Object[]{
                downLoadInfo.gameId,
                downLoadInfo.downLoadUrl,
                downLoadInfo.gameIconUrl,
                downLoadInfo.gameName,
                downLoadInfo.packageName,
                downLoadInfo.gameVersionCode,
                downLoadInfo.fileCount,
                downLoadInfo.fileName,
                downLoadInfo.filePath,
                downLoadInfo.imageCacheFilePath,
                downLoadInfo.imageCacheFileName,
                downLoadInfo.category,
                downLoadInfo.language
        });

        db.close();
        noDeleteDb.close();
        // Reaching here means every statement ran; execSQL reports a failure by throwing
        // SQLException, which is not caught, so false is returned only for null input.
        return true;
    }

    /**
     * Removes the row only from the main table, and the TABLE_NODELETE copy stays; a gameId with
     * no row changes nothing and raises no error.
     */
    public void delete(int gameId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "delete from " + SQLiteConstants.TABLE + " where gameId = ?";
        Log.d(TAG, "delete: " + sql);
        db.execSQL(sql, new Object[]{gameId});
        db.close();
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows are removed one gameId at a time through delete, so the TABLE_NODELETE table keeps
        // all of them.
        List<DownLoadInfo> downLoadInfoList = findAll();
        for (DownLoadInfo downLoadInfo : downLoadInfoList) {
            delete(downLoadInfo.gameId);
        }
        db.close();
    }

    public void update(DownLoadInfo downloadInfo) {
        if (downloadInfo == null)
            return;

        SQLiteDatabase db = helper.getReadableDatabase();
        // Sets ten columns on the row matching gameId; category and language keep their stored
        // values, and a gameId with no row changes nothing.
        String sql = "update " + SQLiteConstants.TABLE
                + " set "
                + SQLiteConstants.DOWNLOADURL + "=?,"
                + SQLiteConstants.GAMEICONURL + "=?,"
                + SQLiteConstants.GAMENAME + "=?,"
                + SQLiteConstants.PACKAGENAME + "=?,"
                + SQLiteConstants.GAMEVERSIONCODE + "=?,"
                + SQLiteConstants.FILECOUNT + "=?,"
                + SQLiteConstants.FILENAME + "=?,"
                + SQLiteConstants.FILEPATH + "=?,"
                + SQLiteConstants.IMAGEPATH + "=?,"
                + SQLiteConstants.IMAGEFILENAME + "=? "
                + "where " + SQLiteConstants.GAMEID + " = ?";
        // Values follow the SET list in order, with gameId last to fill the where placeholder.
        db.execSQL(sql, new Object[]{
                downloadInfo.downLoadUrl,
                downloadInfo.gameIconUrl,
                downloadInfo.gameName,
                downloadInfo.packageName,
                downloadInfo.gameVersionCode,
                downloadInfo.fileCount,
                downloadInfo.fileName,
                downloadInfo.filePath,
                downloadInfo.imageCacheFilePath,
                downloadInfo.imageCacheFileName,
                downloadInfo.gameId
        });
        db.close();
    }

    public DownLoadInfo find(int gameId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id is bound as text because rawQuery takes String arguments; the integer affinity of
        // gameId still lets "5" match a stored 5.
        Cursor cursor = db.rawQuery("select * from " + SQLiteConstants.TABLE + " where " + SQLiteConstants.GAMEID
                + " = ?", new String[]{gameId + ""});
        // Stays null when no row matches; gameId is the primary key, so the loop runs at most
        // once.
        DownLoadInfo downLoadInfo = null;
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so their position in the table does not matter.
            int gameid = cursor.getInt(cursor.getColumnIndex(SQLiteConstants.GAMEID));
            String downloadurl = cursor.getString(cursor.getColumnIndex(SQLiteConstants.DOWNLOADURL));
            String gameiconurl = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMEICONURL));
            String gamename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMENAME));
            String packagename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.PACKAGENAME));
            // gameVersionCode and fileCount are read as strings, matching their varchar columns.
            String gameversioncode = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMEVERSIONCODE));
            String filecount = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILECOUNT));
            String filename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILENAME));
            String filepath = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILEPATH));
            String imagename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.IMAGEFILENAME));
            String imagepath = cursor.getString(cursor.getColumnIndex(SQLiteConstants.IMAGEPATH));
            String category = cursor.getString(cursor.getColumnIndex(SQLiteConstants.CATEGORY));
            String language = cursor.getString(cursor.getColumnIndex(SQLiteConstants.LANGUAGE));
            // The constructor takes fields in its own order, not the column order: packagename
            // comes after filepath, gameid ninth, and imagename before imagepath.
            downLoadInfo = new DownLoadInfo(downloadurl, gameiconurl, gamename,
                    gameversioncode, filecount, filename, filepath,
                    packagename, gameid, imagename, imagepath, category,language);
        }
        db.close();
        return downLoadInfo;
    }

    /**
     * Returns an empty list, never null, for an empty table; with no order by, row order is
     * whatever SQLite yields.
     */
    public List<DownLoadInfo> findAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + SQLiteConstants.TABLE, null);
        List<DownLoadInfo> downLoadInfoList = new ArrayList<DownLoadInfo>();
        // Each row becomes one DownLoadInfo, built with the same argument order as in find.
        while (cursor.moveToNext()) {
            int gameid = cursor.getInt(cursor.getColumnIndex(SQLiteConstants.GAMEID));
            String downloadurl = cursor.getString(cursor.getColumnIndex(SQLiteConstants.DOWNLOADURL));
            String gameiconurl = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMEICONURL));
            String gamename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMENAME));
            String packagename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.PACKAGENAME));
            String gameversioncode = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMEVERSIONCODE));
            String filecount = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILECOUNT));
            String filename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILENAME));
            String filepath = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILEPATH));
            String imagename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.IMAGEFILENAME));
            String imagepath = cursor.getString(cursor.getColumnIndex(SQLiteConstants.IMAGEPATH));
            String category = cursor.getString(cursor.getColumnIndex(SQLiteConstants.CATEGORY));
            String language = cursor.getString(cursor.getColumnIndex(SQLiteConstants.LANGUAGE));
            DownLoadInfo downLoadInfo = new DownLoadInfo(downloadurl, gameiconurl, gamename, gameversioncode,
                    filecount, filename, filepath, packagename, gameid, imagename, imagepath,category,language);
            downLoadInfoList.add(downLoadInfo);
        }
        db.close();
        return downLoadInfoList;
    }

    /**
     * Reads the second table, which still holds records later removed from the main table by
     * delete or deleteAll, each in the version last inserted for its gameId.
     */
    public List<DownLoadInfo> findAllFromNodeleteTable() {
        SQLiteDatabase db = noDeleteHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + SQLiteConstants.TABLE_NODELETE, null);
        List<DownLoadInfo> downLoadInfoList = new ArrayList<DownLoadInfo>();
        while (cursor.moveToNext()) {
            int gameid = cursor.getInt(cursor.getColumnIndex(SQLiteConstants.GAMEID));
            String downloadurl = cursor.getString(cursor.getColumnIndex(SQLiteConstants.DOWNLOADURL));
            String gameiconurl = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMEICONURL));
            String gamename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMENAME));
            String packagename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.PACKAGENAME));
            String gameversioncode = cursor.getString(cursor.getColumnIndex(SQLiteConstants.GAMEVERSIONCODE));
            String filecount = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILECOUNT));
            String filename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILENAME));
            String filepath = cursor.getString(cursor.getColumnIndex(SQLiteConstants.FILEPATH));
            String imagename = cursor.getString(cursor.getColumnIndex(SQLiteConstants.IMAGEFILENAME));
            String imagepath = cursor.getString(cursor.getColumnIndex(SQLiteConstants.IMAGEPATH));
            String category = cursor.getString(cursor.getColumnIndex(SQLiteConstants.CATEGORY));
            String language = cursor.getString(cursor.getColumnIndex(SQLiteConstants.LANGUAGE));
            DownLoadInfo downLoadInfo = new DownLoadInfo(downloadurl, gameiconurl, gamename, gameversioncode,
                    filecount, filename, filepath, packagename, gameid, imagename, imagepath,category,language);
            downLoadInfoList.add(downLoadInfo);
        }
        db.close();
        return downLoadInfoList;
    }
}
