/*
 * Serializable holder for one game download: catalogue details, the local file location, and live
 * progress and speed kept as text. It is built either from a bare file name, which places the file
 * under Constants.FILE_DOWNLOAD_PATH, or from the full set of catalogue fields. Callers write
 * downloadFileCount and call calcSpeed, which compares it with a private count-and-time baseline
 * to set downLoadSpeed. calcProgress lets progress only rise.
 */
package com.sysavia.danmu.bean;

import android.util.Log;

import com.sysavia.danmu.utils.Constants;

import java.io.File;
import java.io.Serializable;

/**
 * 下载的游戏信息打包实体
 */

public class DownLoadInfo implements Serializable {

    public static final String TAG = DownLoadInfo.class.getSimpleName();
    public String downLoadUrl;
    public String gameIconUrl;//游戏图片
    public String gameName;//游戏名字
    public String gameVersionCode;//版本号
    public String fileCount;//文件的总大小
    public String fileName;//下载后本地的文件的名字
    public String filePath;//文件本地的全路径+文件名字
    public String packageName;//包名
    public String category;//游戏类型
    public String language;//语言
    public int gameId;//游戏ID

    public int android_status = 1;


    public String progress;
    public String downloadFileCount;
    /**
     * Stays "0" after the first calcSpeed call and whenever a computed speed is not positive.
     */
    public String downLoadSpeed = "0";

    public int what;

    public String imageCacheFileName;//缓存文件的名字
    public String imageCacheFilePath;//缓存文件的路径

    /**
     * Baseline for calcSpeed: the count and time of the first sample, or of the last sample that
     * gave a positive speed.
     */
    private String preDownloadFileCount = "0";
    private long preCalcTime = 0;
    private int downloadCount = 0; //calcSpeed 调用次数


    /**
     * Only the file name is given here. The full path is built from Constants.FILE_DOWNLOAD_PATH,
     * and every other field keeps its default: downLoadSpeed "0", android_status 1, the rest null
     * or 0.
     */
    public DownLoadInfo(String fileName) {
        this.fileName = fileName;
        this.filePath = Constants.FILE_DOWNLOAD_PATH + File.separator + fileName;
        Log.d(TAG, "DownLoadInfo: " + this.filePath);
    }


    /**
     * filePath is taken as given rather than built from fileName, and progress starts null, so
     * progress must be set before calcProgress runs.
     */
    public DownLoadInfo(String downLoadUrl, String gameIconUrl, String gameName, String gameVersionCode, String fileCount, String fileName, String filePath,
                        String packageName, int gameId, String imageCacheFileName, String imageCacheFilePath, String category, String language) {
        this.downLoadUrl = downLoadUrl;
        this.gameIconUrl = gameIconUrl;
        this.gameName = gameName;
        this.gameVersionCode = gameVersionCode;
        this.fileCount = fileCount;
        this.fileName = fileName;
        this.filePath = filePath;
        this.packageName = packageName;
        this.gameId = gameId;
        this.imageCacheFileName = imageCacheFileName;
        this.imageCacheFilePath = imageCacheFilePath;
        this.category = category;
        this.language = language;
    }


    @Override
    public String toString() {
        return "DownLoadInfo{" +
                "downLoadUrl='" + downLoadUrl + '\'' +
                ", gameIconUrl='" + gameIconUrl + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameVersionCode='" + gameVersionCode + '\'' +
                ", fileCount='" + fileCount + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", packageName='" + packageName + '\'' +
                ", category='" + category + '\'' +
                ", language='" + language + '\'' +
                ", gameId=" + gameId +
                ", android_status=" + android_status +
                ", progress='" + progress + '\'' +
                ", downloadFileCount='" + downloadFileCount + '\'' +
                ", downLoadSpeed='" + downLoadSpeed + '\'' +
                ", what=" + what +
                ", imageCacheFileName='" + imageCacheFileName + '\'' +
                ", imageCacheFilePath='" + imageCacheFilePath + '\'' +
                ", preDownloadFileCount='" + preDownloadFileCount + '\'' +
                ", preCalcTime=" + preCalcTime +
                '}';
    }

    /**
     * Speed is (current count − baseline count) / milliseconds since the baseline, using integer
     * division. The first call only records the baseline, and downloadFileCount must parse as a
     * long on every call after it.
     */
    public void calcSpeed() {
        downloadCount = downloadCount + 1;
        if (downloadCount == 1) {
            preDownloadFileCount = downloadFileCount;
            preCalcTime = System.currentTimeMillis();
        } else {

            //减上次的文件下载
            long prefilecount = 0;
            if (preDownloadFileCount != null) {
                prefilecount = Long.valueOf(preDownloadFileCount);

            }

            long currentFileCount = Long.valueOf(downloadFileCount);
            long currentTime = System.currentTimeMillis();

            //时间差
            long duringTime = currentTime - preCalcTime;

            //速度
            long speed = 0;

            Log.d(TAG, "calcSpeed: preDownloadFileCount = " + preDownloadFileCount + " downloadFileCount = " + downloadFileCount + " preCalcTime = " + preCalcTime);
            // Two calls in the same millisecond leave speed at 0 rather than dividing by zero.
            if (duringTime > 0) {
                speed = (currentFileCount - prefilecount) / duringTime;

            }

            // Only a positive result moves the baseline, so slow intervals widen the window: 300
            // units in 500 ms gives 0 and keeps the baseline, then 1300 units over 1000 ms from
            // that same baseline gives 1 and resets it.
            if (speed > 0) {

                downLoadSpeed = String.valueOf(speed);
                preDownloadFileCount = downloadFileCount;
                preCalcTime = currentTime;
            }

            Log.d(TAG, "calcSpeed: speed" + speed);


        }
    }

    /**
     * this.progress is parsed first, so it must already hold an integer string, and a lower value
     * is ignored. For example, with "40" stored, a call with 35 keeps "40" and a call with 60
     * stores "60".
     */
    public void calcProgress(int progress) {
        if (Integer.valueOf(this.progress) <= Integer.valueOf(progress)) {
            this.progress = String.valueOf(progress);
        }
    }


}
