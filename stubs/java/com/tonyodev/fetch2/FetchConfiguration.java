/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served. It holds
 * only the members the app calls: a configuration built from a context through Builder.
 */
package com.tonyodev.fetch2;

import android.content.Context;

public final class FetchConfiguration {
    public final Context appContext;
    public final String namespace;

    private FetchConfiguration(Context appContext, String namespace) {
        this.appContext = appContext;
        this.namespace = namespace;
    }

    public static final class Builder {
        private final Context appContext;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(appContext, "LibGlobalFetchLib");
        }
    }
}
