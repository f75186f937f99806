/*
 * Passes a changed VPN state from ProApplication to its listener on the main thread.
 */
package runnables;

import com.velromex.tv.app.ProApplication;

public final class NetworkStateRunnable implements Runnable {
    public final ProApplication app;
    public final boolean vpnActive;

    public NetworkStateRunnable(ProApplication app, boolean vpnActive, int kind) {
        this.app = app;
        this.vpnActive = vpnActive;
    }

    @Override
    public void run() {
        if (app.networkListener != null) {
            app.networkListener.onNetworkStateChanged(vpnActive);
        }
    }
}
