// Stand-in for NoHttp's RequestQueue (com.yolanda.nohttp.rest), written for this project from its callers.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on its worker threads and delivers onStart, onSucceed or onFailed, then onFinish
 * on the main looper.
 */
public class RequestQueue {

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mStopped;

    /**
     * Requests start running as soon as add is called, while NoHttp's queue runs nothing until
     * start(), which NoHttp.newRequestQueue calls for you.
     */
    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-request");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Queues the request with its parameters as they are now. A request that is still in the
     * queue is not added a second time; a stopped queue takes none.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.inQueue || mStopped) {
            return;
        }
        request.inQueue = true;
        final String url = request.url();
        final String body = request.body();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = request.execute(url, body);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.inQueue = false;
                        if (mStopped) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** Stops the worker threads; requests still queued or running deliver nothing. */
    public void stop() {
        // NoHttp's queue also offers cancelAll and cancelBySign; in this stub, stop is the only
        // way to keep queued requests from delivering.
        mStopped = true;
        mExecutor.shutdownNow();
    }
}
