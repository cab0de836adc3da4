// Stand-in for NoHttp's DownloadRequest (com.yolanda.nohttp.download), written for this project from its callers.
package com.yolanda.nohttp.download;

import android.os.Handler;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * A file to fetch into fileFolder/fileName. Resuming (isRange) is not done: every download starts
 * from the first byte.
 */
public class DownloadRequest {

    private final String mUrl;
    private final String mFileFolder;
    private final String mFileName;
    private final boolean mDeleteOld;
    volatile boolean canceled;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFileName = fileName;
        mDeleteOld = isDeleteOld;
    }

    /** Runs the download on the calling thread and posts the listener's calls to handler. */
    void download(final int what, final DownloadListener listener, Handler handler) {
        final File file = new File(mFileFolder, mFileName);
        File temp = new File(mFileFolder, mFileName + ".nohttp");
        try {
            if (canceled) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(what);
                    }
                });
                return;
            }
            if (file.exists() && !mDeleteOld) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(what, file.getAbsolutePath());
                    }
                });
                return;
            }
            HttpURLConnection connection = NoHttp.openConnection(mUrl);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("Download failed, the server answered " + code);
            }
            final long allCount = connection.getContentLengthLong();
            final Headers headers = new Headers();
            headers.putAll(connection.getHeaderFields());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // isResume is always false and rangeSize always 0 in this stub, where the
                    // library reports the part already on disk.
                    listener.onStart(what, false, 0, headers, allCount);
                }
            });
            file.getParentFile().mkdirs();
            long count = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    count += n;
                    final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long fileCount = count;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, fileCount);
                            }
                        });
                    }
                }
            }
            connection.disconnect();
            if (canceled) {
                temp.delete();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(what);
                    }
                });
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Could not write " + file);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, file.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            temp.delete();
            final Exception error = NoHttp.error(e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, error);
                }
            });
        }
    }
}
