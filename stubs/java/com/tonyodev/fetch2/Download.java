/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served: the state
 * of one download as the listeners see it (only the members the app reads).
 */
package com.tonyodev.fetch2;

public interface Download {
    long getDownloaded();

    /** -1 while the size is unknown. */
    long getTotal();

    /** 0 to 100, or -1 while the size is unknown. */
    int getProgress();
}
