/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served: the
 * listener callbacks the app implements (progress, completed, error), called on the main thread.
 */
package com.tonyodev.fetch2;

public interface FetchListener {
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);
}
