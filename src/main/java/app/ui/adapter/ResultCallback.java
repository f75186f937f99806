/*
 * Callback that gets a result key together with a LinkedHashMap snapshot that keeps insertion
 * order.
 */
package app.ui.adapter;

import java.util.LinkedHashMap;

public interface ResultCallback {
    void onResult(String key, LinkedHashMap snapshot);
}
