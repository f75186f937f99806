/*
 * Passes a changed network state from ProApplication to its listener on the main thread.
 */
package runnables;

import com.velromex.tv.app.ProApplication;

public final class NetworkStateRunnable implements Runnable {
    public final ProApplication app;
    public final boolean connected;

    public NetworkStateRunnable(ProApplication app, boolean connected, int kind) {
        this.app = app;
        this.connected = connected;
    }

    @Override
    public void run() {
        if (app.networkListener != null) {
            app.networkListener.onNetworkStateChanged(connected);
        }
    }
}
