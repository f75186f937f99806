/*
 * Told on the main thread when ProApplication's VPN state changes.
 */
package app.listeners;

public interface NetworkListener {
    void onNetworkStateChanged(boolean vpnActive);
}
