/*
 * Holds the database file names, the two table names and the 13 column names that SQLiteDBHelper
 * and DownLoadInfoDao use to build their SQL.
 */
package com.sysavia.danmu.utils.sqlite;

/**
 * @Description 这是给 DownLoadInfo 类使用的
 */
public class SQLiteConstants {
    /**
     * File name that SQLiteDBHelper passes to SQLiteOpenHelper.
     */
    public static final String DBNAME = "wanyagamec.db";
    public static final String DBNAMENODELETE = "wanyagameb.db";
    public static final String TABLE = "downloadinfotable";
    public static final String TABLE_NODELETE = "downloadinfotable_nodelete";
    /**
     * Integer primary key of TABLE, and the match key for every delete, update and find in
     * DownLoadInfoDao.
     */
    public static final String GAMEID = "gameId";
    public static final String DOWNLOADURL = "downloadUrl";
    public static final String GAMEICONURL = "gameIconUrl";
    public static final String GAMENAME = "gameName";
    public static final String PACKAGENAME = "packageName";
    public static final String FILECOUNT = "fileCount";
    public static final String FILENAME = "fileName";
    public static final String FILEPATH = "filePath";
    public static final String IMAGEFILENAME = "imagename";
    public static final String IMAGEPATH = "imagepath";
    public static final String GAMEVERSIONCODE = "gameVersionCode";
    public static final String CATEGORY = "category";
    public static final String LANGUAGE = "language";
}
