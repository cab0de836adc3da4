package com.sysavia.danmu.utils;

import android.content.Context;
import android.util.Log;

import com.sysavia.danmu.bean.ToolsBean;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a NoHttp download queue for tools. A map from numeric tools_id (used as the queue's
 * "what") to bean sits beside an ordered list that is pushed to the listener.
 */
public class ToolsDownload {
    public static final String TAG = ToolsDownload.class.getSimpleName();
    private static ToolsDownload mToolsDownload = null;
    /**
     * The map and the list hold the same bean objects. Each finished, failed or cancelled download
     * is removed from both.
     */
    private Map<Integer, ToolsBean> mDownLoadMap = new HashMap<>();
    private List<ToolsBean> mDownLoadList = new ArrayList<>();

    private DownloadQueue mDownQueue;
    private Listener mListener = null;
    /**
     * 下载开始前是否删除旧文件
     */
    private static final boolean ISDELETEOLDER = true;

    private DownloadListener mDownLoadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            noticeError(what, exception);
        }

        /**
         *
         * @param what 下载的id
         * @param isResume true 中断续传；false 不是中断续传
         * @param rangeSize 不是中断续传会为0；是中断续传会为相应值
         * @param responseHeaders responseHeaders
         * @param allCount allCount
         */
        @Override
        public void onStart(int what, boolean isResume, long rangeSize,
                            Headers responseHeaders, long allCount) {
            noticeStart(what);
        }

        /**
         * @param what          what.
         * @param progress      progress: 0 - 100.
         * @param fileCount     had download sum size.
         */
        @Override
        public void onProgress(int what, int progress, long fileCount) {
            noticeProgress(what, progress, fileCount);
        }

        @Override
        public void onFinish(int what, String filePath) {
            noticeFinish(what, filePath);
        }

        @Override
        public void onCancel(int what) {
            noticeCancel(what);
        }
    };

    public ToolsDownload(Context context) {

        // The constructor initializes NoHttp and creates a new queue. getInstance limits this to
        // the first construction.
        NoHttp.initialize(context);
        mDownQueue = NoHttp.newDownloadQueue();

    }

    /**
     * Map and list cleanup here runs whether or not a listener is set; the same holds in
     * noticeFinish.
     */
    private void noticeCancel(int what) {
        ToolsBean toolsBean = mDownLoadMap.get(what);
        mDownLoadMap.remove(what);
        mDownLoadList.remove(toolsBean);
        if (mListener != null) {
            mListener.onPushInfo(mDownLoadList);
        }
    }

    private void noticeFinish(int what, String filePath) {
        // The bean is fetched before removal so its tools_id can still be reported after it
        // leaves the list.
        ToolsBean toolsBean = mDownLoadMap.get(what);
        mDownLoadMap.remove(what);
        mDownLoadList.remove(toolsBean);
        if (mListener != null) {
            mListener.onFinish(toolsBean.getTools_id(), filePath);
            mListener.onPushInfo(mDownLoadList);
        }
    }

    private void noticeProgress(int what, int progress, long fileCount) {
        Log.d(TAG, "noticeProgress: " + progress);
        // The bean is updated in place. The list pushed to the listener holds these same objects,
        // so the listener sees the new values.
        ToolsBean toolsBean = mDownLoadMap.get(what);
        toolsBean.progress = String.valueOf(progress);
        Log.d(TAG, "noticeProgress: toolsbean.progress " + toolsBean.progress);

        toolsBean.downloadFileCount = String.valueOf(fileCount);
        toolsBean.calcSpeed();

        if (mListener != null) {
            mListener.onProgress(toolsBean.getTools_id(), progress, fileCount);
            mListener.onPushInfo(mDownLoadList);
        }
    }

    private void noticeStart(int what) {
        if (mListener != null) {
            // Reports the numeric "what" as a string. It matches tools_id only when tools_id is in
            // canonical form: "007" is reported as "7".
            mListener.onStart(String.valueOf(what));
            mListener.onPushInfo(mDownLoadList);
        }
    }

    private void noticeError(int what, Exception exception) {
        // Like cancel and finish, an error removes the entry whether or not a listener is set.
        ToolsBean toolsBean = mDownLoadMap.get(what);
        mDownLoadMap.remove(what);
        mDownLoadList.remove(toolsBean);
        if (mListener != null) {
            mListener.onError(toolsBean.getTools_id(), exception);
            mListener.onPushInfo(mDownLoadList);
        }
    }

    /**
     * The Context passed on the first call wins; later Contexts are ignored.
     */
    public static ToolsDownload getInstance(Context context) {
        if (mToolsDownload == null)
            mToolsDownload = new ToolsDownload(context);
        return mToolsDownload;
    }

    /**
     * @param toolsBean   要下载的工具
     */
    public void downLoad(ToolsBean toolsBean) {
        // A tool that is still downloading is not started a second time.
        if (mDownLoadMap.containsKey(Integer.valueOf(toolsBean.getTools_id()))) {
            return;
        }
        //设置下载的地址
        //设置文件的保存路径
        //设置文件的保存名字
        //设置是否断点下载
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(toolsBean.getDownload_url(),
                Constants.FILE_TOOLS_DOWNLOAD_PATH, toolsBean.getFile_name(), false, true);

        // The request saves to Constants.FILE_TOOLS_DOWNLOAD_PATH under the bean's file name, with
        // no range resume and deletion of any old file. tools_id must parse as an int because it
        // becomes the queue id.
        Log.d(TAG, "downLoad: " + toolsBean.toString());
        //第一个参数what  id唯一
        mDownQueue.add(Integer.valueOf(toolsBean.getTools_id()), downloadRequest, mDownLoadListener);
        mDownLoadMap.put(Integer.valueOf(toolsBean.getTools_id()), toolsBean);
        mDownLoadList.add(toolsBean);

    }

    /**
     * Map and list entries are removed only through the onCancel callbacks that cancelAll
     * produces.
     */
    public void cancel() {
        mDownQueue.cancelAll();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Callbacks identify downloads by tools_id. onPushInfo receives the live internal list after
     * every event.
     */
    public interface Listener {
        /**
         * 开始下载
         *
         * @param tools_id
         */
        void onStart(String tools_id);

        /**
         * 下载进度
         *
         * @param tools_id
         * @param progress
         * @param fileCount
         */
        void onProgress(String tools_id, int progress, long fileCount);

        /**
         * 下载异常
         *
         * @param tools_id
         * @param exception
         */
        void onError(String tools_id, Exception exception);

        /**
         * 下载完成
         *
         * @param tools_id
         * @param filePath
         *            带有文件名的绝对路径
         */
        void onFinish(String tools_id, String filePath);

        /**
         * 下载中的所有信息
         *
         * @param downloadInfoList
         */
        void onPushInfo(List<ToolsBean> downloadInfoList);
    }
}
