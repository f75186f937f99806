/*
 * Callback that receives a named event with its Bundle of parameters.
 */
package app.update;

import android.os.Bundle;

public interface BundleListener {
    void onEvent(String name, Bundle params);
}
