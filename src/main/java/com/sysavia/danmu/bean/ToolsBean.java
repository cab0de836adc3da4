/*
 * Holder for one downloadable tool entry: string metadata behind getters and setters, an int
 * position, and public download fields that callers update directly. calcSpeed turns successive
 * downloadFileCount values into downLoadSpeed and keeps the previous count and time in private
 * fields between calls.
 */
package com.sysavia.danmu.bean;

import android.util.Log;

// 专题实体的工具

public class ToolsBean {

    public static final String TAG = ToolsBean.class.getSimpleName();
    String download_url;
    String tools_id;
    String file_name;
    String file_size;
    String file_hash;
    String tool_icon;
    String package_name;
    String version;
    String support_system;
    String version_intro;
    String version_update_at;
    /**
     * position is the only field that is not text, yet toString still prints it inside quotes.
     */
    int position;
    String show_tag;
    /**
     * Written by callers as decimal text; calcSpeed parses it with Long.valueOf, so it must hold a
     * long whenever calcSpeed runs.
     */
    public String downloadFileCount;
    public String downLoadSpeed;


    /**
     * Baseline left by the previous calcSpeed call; null and 0 until the first call.
     */
    private String preDownloadFileCount = null;
    private long preCalcTime = 0;
    public String progress;


    public int getPosition() {
        return position;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public String getShow_tag() {
        return show_tag;
    }

    public void setShow_tag(String show_tag) {
        this.show_tag = show_tag;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getFile_hash() {
        return file_hash;
    }

    public void setFile_hash(String file_hash) {
        this.file_hash = file_hash;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getSupport_system() {
        return support_system;
    }

    public void setSupport_system(String support_system) {
        this.support_system = support_system;
    }

    public String getTool_icon() {
        return tool_icon;
    }

    public void setTool_icon(String tool_icon) {
        this.tool_icon = tool_icon;
    }

    public String getTools_id() {
        return tools_id;
    }

    public void setTools_id(String tools_id) {
        this.tools_id = tools_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_intro() {
        return version_intro;
    }

    public void setVersion_intro(String version_intro) {
        this.version_intro = version_intro;
    }

    public String getVersion_update_at() {
        return version_update_at;
    }

    public void setVersion_update_at(String version_update_at) {
        this.version_update_at = version_update_at;
    }

    /**
     * Unlike DownLoadInfo.calcSpeed, every call replaces both the speed and the baseline, even
     * when the result is zero or negative. Speed is the count gained divided by the milliseconds
     * since the last call, using integer division: 200000 followed by 700000 one second later
     * gives 500. On the first call the baseline is count 0 at time 0, so the divisor is the whole
     * clock value and the result is normally 0.
     */
    public void calcSpeed() {
        //减上次的文件下载
        long prefilecount = 0;
        if (preDownloadFileCount != null) {
            prefilecount = Long.valueOf(preDownloadFileCount);

        }

        long currentFileCount = Long.valueOf(downloadFileCount);
        long currentTime = System.currentTimeMillis();

        long duringTime = currentTime - preCalcTime;

        long speed = 0;

        // Two calls in the same millisecond skip the division and report 0.
        if (duringTime > 0) {
            speed = (currentFileCount - prefilecount) / duringTime;

        }

        // Because the baseline moves on every call, a count that falls is written out as a
        // negative speed rather than ignored.
        downLoadSpeed = String.valueOf(speed);
        preDownloadFileCount = downloadFileCount;
        preCalcTime = currentTime;
        Log.d(TAG, "calcSpeed: speed" + speed);
    }


    @Override
    public String toString() {
        return "ToolsBean{" +
                "download_url='" + download_url + '\'' +
                ", tools_id='" + tools_id + '\'' +
                ", file_name='" + file_name + '\'' +
                ", file_size='" + file_size + '\'' +
                ", file_hash='" + file_hash + '\'' +
                ", tool_icon='" + tool_icon + '\'' +
                ", package_name='" + package_name + '\'' +
                ", version='" + version + '\'' +
                ", support_system='" + support_system + '\'' +
                ", version_intro='" + version_intro + '\'' +
                ", version_update_at='" + version_update_at + '\'' +
                ", position='" + position + '\'' +
                ", show_tag='" + show_tag + '\'' +
                ", preDownloadFileCount='" + preDownloadFileCount + '\'' +
                ", preCalcTime=" + preCalcTime +
                ", downloadFileCount='" + downloadFileCount + '\'' +
                ", downLoadSpeed='" + downLoadSpeed + '\'' +
                ", progress='" + progress + '\'' +
                '}';
    }
}
