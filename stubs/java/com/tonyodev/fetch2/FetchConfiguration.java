/*
 * Stand-in for the download library Fetch2 (com.tonyodev.fetch2), which is not served. It holds
 * only the members the app calls: a configuration built from a context through Builder (the
 * stand-in needs no setting of it).
 */
package com.tonyodev.fetch2;

import android.content.Context;

public final class FetchConfiguration {
    private FetchConfiguration() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public FetchConfiguration build() {
            return new FetchConfiguration();
        }
    }
}
