// Stand-in for NoHttp's DownloadQueue (com.yolanda.nohttp.download), written for this project from its callers.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs downloads on its worker threads; the listener is called on the main looper.
 */
public class DownloadQueue {

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> mRequests = new CopyOnWriteArrayList<>();

    public DownloadQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-download");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        request.canceled = false;
        mRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request.download(what, listener, mMainHandler);
                mRequests.remove(request);
            }
        });
    }

    /** Stops every queued or running download; each reports onCancel. */
    public void cancelAll() {
        for (DownloadRequest request : mRequests) {
            request.canceled = true;
        }
    }
}
