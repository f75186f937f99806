/*
 * Default-network callback that has ProApplication check for a VPN again on every change.
 */
package connectivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.velromex.tv.app.ProApplication;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final ProApplication app;

    public ConnectivityCallback(int kind, ProApplication app) {
        this.app = app;
    }

    /**
     * Availability, loss and capability changes all run the same check, which gets no network
     * argument, so each change re-reads the current state rather than trusting the network this
     * callback was handed.
     */
    @Override
    public void onAvailable(Network network) {
        app.checkVpn();
    }

    @Override
    public void onLost(Network network) {
        app.checkVpn();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        app.checkVpn();
    }
}
