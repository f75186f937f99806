/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served. It holds
 * only the members the app calls: Impl.getInstance, addListener and enqueue. An enqueued request
 * is downloaded for real over HttpURLConnection on a background thread into the request's file;
 * the listeners hear progress, completion or the error on the main thread, as Fetch2 delivers them.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface Fetch {

    Fetch addListener(FetchListener listener);

    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    final class Impl implements Fetch {
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
        private final Handler uiHandler = new Handler(Looper.getMainLooper());
        private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();

        /**
         * The configuration is ignored here; each call returns a new Impl with its own listener
         * list.
         */
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl();
        }

        @Override
        public Fetch addListener(FetchListener listener) {
            listeners.add(listener);
            return this;
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
            // The two callbacks are never called here, while Fetch2 passes the enqueued request to
            // func and an enqueue failure to func2. Each request starts at once on a cached thread
            // pool.
            EXECUTOR.execute(() -> download(request));
            return this;
        }

        private void download(Request request) {
            DownloadInfo info = new DownloadInfo();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    fail(info, Error.REQUEST_NOT_SUCCESSFUL, null);
                    return;
                }
                info.total = connection.getContentLengthLong();
                File file = new File(request.getFile());
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long started = System.currentTimeMillis();
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        info.downloaded += read;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            progress(info, started, now);
                        }
                    }
                }
                if (info.total <= 0) {
                    info.total = info.downloaded;
                }
                progress(info, started, System.currentTimeMillis());
                DownloadInfo done = info.copy();
                uiHandler.post(() -> {
                    for (FetchListener listener : listeners) {
                        listener.onCompleted(done);
                    }
                });
            } catch (IOException e) {
                fail(info, Error.UNKNOWN, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void progress(DownloadInfo info, long started, long now) {
            long seconds = Math.max(1, (now - started) / 1000);
            long perSecond = info.downloaded / seconds;
            long eta = info.total > 0 && perSecond > 0 ? (info.total - info.downloaded) * 1000 / perSecond : -1;
            DownloadInfo snapshot = info.copy();
            uiHandler.post(() -> {
                for (FetchListener listener : listeners) {
                    listener.onProgress(snapshot, eta, perSecond);
                }
            });
        }

        private void fail(DownloadInfo info, Error error, Throwable throwable) {
            DownloadInfo snapshot = info.copy();
            uiHandler.post(() -> {
                for (FetchListener listener : listeners) {
                    listener.onError(snapshot, error, throwable);
                }
            });
        }
    }

    final class DownloadInfo implements Download {
        long downloaded;
        long total = -1;

        DownloadInfo copy() {
            DownloadInfo copy = new DownloadInfo();
            copy.downloaded = downloaded;
            copy.total = total;
            return copy;
        }

        @Override
        public long getDownloaded() {
            return downloaded;
        }

        @Override
        public long getTotal() {
            return total;
        }

        @Override
        public int getProgress() {
            return total > 0 ? (int) (downloaded * 100 / total) : -1;
        }
    }
}
