/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served: a request
 * to download url into file; the priority and network type the app sets change nothing here.
 */
package com.tonyodev.fetch2;

public final class Request {
    private final String url;
    private final String file;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public void setPriority(Priority priority) {
    }

    public void setNetworkType(NetworkType networkType) {
    }
}
