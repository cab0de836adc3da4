/*
 * Keeps the game downloads in one shared instance: downLoad records a DownLoadInfo in both a map
 * and a list and queues a NoHttp request, and the shared DownloadListener updates that record and
 * fans each event out to the registered listeners. The map answers lookups by game id, while the
 * list keeps the order in which downloads were added and is what onPushInfo hands out. remove
 * drops an entry from both at once so they stay in step.
 */
package com.sysavia.danmu.utils;

import android.content.Context;

import com.sysavia.danmu.bean.DownLoadInfo;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps a NoHttp download queue for games, like ToolsDownload does for tools. The game id is the
 * queue's "what"; the running downloads are kept by game id until they finish, fail or are
 * cancelled, and every event is passed to all registered listeners on the main thread.
 */
public class DownLoadManager {
    private static DownLoadManager mDownLoadManager = null;
    /**
     * Within this class the map and list always hold the same DownLoadInfo objects: downLoad adds
     * to both and remove takes from both.
     */
    private HashMap<Integer, DownLoadInfo> mDownLoadMap = new HashMap<>();
    private List<DownLoadInfo> mDownLoadList = new ArrayList<>();
    private List<Listener> mListeners = new ArrayList<>();
    private DownloadQueue mDownQueue;

    private DownloadListener mDownLoadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            remove(what);
            // Listeners are walked over a copy, so one that registers or unregisters inside its
            // callback does not cause a ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onError(String.valueOf(what), exception);
                // onPushInfo receives the live list, not a copy, with the failed entry already
                // removed.
                listener.onPushInfo(mDownLoadList);
            }
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            DownLoadInfo downLoadInfo = mDownLoadMap.get(what);
            if (downLoadInfo != null) {
                // allCount is the total size the queue reports at start; it is stored as text.
                downLoadInfo.fileCount = String.valueOf(allCount);
            }
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onStart(String.valueOf(what));
                listener.onPushInfo(mDownLoadList);
            }
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            DownLoadInfo downLoadInfo = mDownLoadMap.get(what);
            // Progress for a download no longer in the map is dropped without telling any
            // listener.
            if (downLoadInfo == null) {
                return;
            }
            // The record is updated in place, so the list passed to onPushInfo below already
            // carries the new values.
            downLoadInfo.calcProgress(progress);
            downLoadInfo.downloadFileCount = String.valueOf(fileCount);
            downLoadInfo.calcSpeed();
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onProgress(String.valueOf(what), progress, fileCount);
                listener.onPushInfo(mDownLoadList);
            }
        }

        @Override
        public void onFinish(int what, String filePath) {
            remove(what);
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onFinish(String.valueOf(what), filePath);
                listener.onPushInfo(mDownLoadList);
            }
        }

        @Override
        public void onCancel(int what) {
            // A cancelled download triggers only onPushInfo; no per-game callback in Listener
            // reports it.
            remove(what);
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onPushInfo(mDownLoadList);
            }
        }
    };

    private DownLoadManager(Context context) {
        // Runs once, with the context of the first getInstance call.
        NoHttp.initialize(context);
        mDownQueue = NoHttp.newDownloadQueue();
    }

    public static synchronized DownLoadManager getInstance(Context context) {
        // Later calls ignore their context argument and return the existing instance.
        if (mDownLoadManager == null)
            mDownLoadManager = new DownLoadManager(context);
        return mDownLoadManager;
    }

    /**
     * Saves downLoadUrl to Constants.FILE_DOWNLOAD_PATH under the info's file name, replacing an old
     * file. A game that is already downloading is not queued again.
     */
    public void downLoad(DownLoadInfo downLoadInfo) {
        // The game id doubles as the queue's what, so a second request for the same game could not
        // be told apart in callbacks; this check keeps one per id.
        if (mDownLoadMap.containsKey(downLoadInfo.gameId)) {
            return;
        }
        downLoadInfo.progress = "0";
        downLoadInfo.what = downLoadInfo.gameId;
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(downLoadInfo.downLoadUrl,
                Constants.FILE_DOWNLOAD_PATH, downLoadInfo.fileName, false, true);
        // The record is stored before the request is queued, so onStart and onProgress already
        // find it in the map.
        mDownLoadMap.put(downLoadInfo.gameId, downLoadInfo);
        mDownLoadList.add(downLoadInfo);
        mDownQueue.add(downLoadInfo.gameId, downloadRequest, mDownLoadListener);
    }

    private void remove(int what) {
        // The argument is a DownLoadInfo, so this is List.remove(Object), not removal by index;
        // for an unknown id the map returns null and the list is left unchanged.
        mDownLoadList.remove(mDownLoadMap.remove(what));
    }

    /** The running downloads by game id. */
    public HashMap<Integer, DownLoadInfo> getDownLoadMap() {
        // The live map is returned, not a copy, so a change by a caller alters what downLoad
        // checks for duplicates.
        return mDownLoadMap;
    }

    /** Each running download stops and reports through onPushInfo. */
    public void cancel() {
        // Records are not cleared here; each one goes as its onCancel arrives.
        mDownQueue.cancelAll();
    }

    public void addListener(Listener listener) {
        // The contains check keeps one listener from receiving each event twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        // The next event's copy of the list leaves this listener out; an event already being
        // delivered may still reach it.
        mListeners.remove(listener);
    }

    /**
     * Callbacks identify downloads by the game id as a String. onPushInfo receives the running
     * downloads after every event.
     */
    public interface Listener {
        void onStart(String gameId);

        void onProgress(String gameId, int progress, long fileCount);

        void onFinish(String gameId, String filePath);

        void onError(String gameId, Exception e);

        void onPushInfo(List<DownLoadInfo> downLoadInfos);
    }
}
