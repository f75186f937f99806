/*
 * Holds process-wide state and runs startup work. onCreate sets up Pins, publishes the static
 * instance, runs a screen check, installs global TLS handling, queues a one-time preload task,
 * runs AppInitializer, then checks VPN state and registers a default network callback. VPN state
 * comes from the active network's transport or, failing that, a scan of interface names;
 * updateNetworkState records it under the object's lock and posts a NetworkStateRunnable to the
 * main thread only on the first report or a change, and only when a listener is set. The list,
 * text and UI fields are not assigned in this class.
 */
package com.velromex.tv.app;

import common.ConfigRepo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.template.extension.playfy.Pins;

import app.tasks.PreloadTask;

import com.velromex.tv.activities.LandscapeActivity;
import com.velromex.tv.utils.ScreenCheck;

import runnables.NetworkStateRunnable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import setup.AppInitializer;

import app.listeners.NetworkListener;

import connectivity.ConnectivityCallback;

import app.events.EventsCache;

import app.data.AppConfig;
import app.data.Event;
import app.extract.DelegatingTrustManager;

public class ProApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    public static ProApplication instance;
    public final AppConfig config = new AppConfig();
    public Event event;
    /**
     * Bound to the main looper, so network state changes are delivered on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ConfigRepo configRepo;
    public AppCompatActivity activity;
    public View view;
    public ConnectivityCallback networkMonitor;
    public NetworkListener networkListener;
    /**
     * False until the first updateNetworkState, which makes the first report always count as a
     * change.
     */
    public boolean networkStateKnown;
    /**
     * Volatile so reads outside the lock see the latest value.
     */
    public volatile boolean vpnConnected;
    /**
     * Zero by default; applyBottomPadding skips only negative values.
     */
    public int bottomPadding;
    public String statusText;
    public String messageText;
    public String lastUrl;
    public String errorText;
    public LandscapeActivity landscapeActivity;
    public List entries, groups, sections, categories, channels, favorites;
    public List events, highlights, latestEvents, sourceEvents, sourceChannels, sourceFavourites, sourceHighlights;
    public String currentLink;
    /** The current section's title, observed by the main screen's toolbar. */
    public final MutableLiveData<String> titleBar = new MutableLiveData<>();
    public int counter;
    public ArrayList items;
    public ArrayList extraItems;

    /**
     * Returns true at the first interface that is up and whose lowercased name starts with a
     * tunnel prefix, such as "tun0" or "wg0"; any exception, including one from an absent
     * interface list, yields false.
     */
    public static boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                if (!iface.isUp()) continue;
                // interface name prefixes used by tunnelling clients
                String name = iface.getName().toLowerCase();
                if (name.startsWith("tun")
                        || name.startsWith("ppp")
                        || name.startsWith("tap")
                        || name.startsWith("pptp")
                        || name.startsWith("ipsec")
                        || name.startsWith("wg")
                        || name.startsWith("utun")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final void updateNetworkState(boolean vpnActive) {
        boolean notify;
        // Reading and writing both fields in one locked block means two concurrent calls reporting
        // the same value notify at most once.
        synchronized (this) {
            // Calls with false, false, true notify on the first call (state unknown), skip the
            // second and notify on the third (value changed).
            notify = !networkStateKnown || vpnConnected != vpnActive;
            networkStateKnown = true;
            vpnConnected = vpnActive;
        }
        if (!notify) return;
        // With no listener the new value is still recorded, so it is not reported later unless it
        // changes again.
        if (networkListener == null) return;
        handler.post(new NetworkStateRunnable(this, vpnActive, 1));
    }

    public final void applyBottomPadding(RecyclerView recyclerView) {
        // Turning off clipToPadding lets items draw into the bottom padding while the last item
        // can scroll clear of it.
        if (recyclerView == null || bottomPadding < 0) return;
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                bottomPadding);
    }

    /**
     * The connectivity service check runs first; the interface-name scan is only a fallback when
     * the active network lacks VPN transport.
     */
    public final void checkVpn() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean vpnActive = false;
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null
                        && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpnActive = true;
                }
            }
        }
        if (!vpnActive && isVpnActive()) vpnActive = true;
        updateNetworkState(vpnActive);
    }

    @Override
    public final void onCreate() {
        // Pins is set up before super.onCreate and before the instance is published.
        Pins.init(this);
        Pins.useProfile(2);
        super.onCreate();
        instance = this;
        ScreenCheck.check(getApplicationContext());
        DelegatingTrustManager.installGlobalTls();
        // start the background task only once
        if (!EventsCache.started) {
            // The static flag is set before the task is queued.
            EventsCache.started = true;
            Context appContext = getApplicationContext();
            int mode = EventsCache.mode;
            EventsCache.executor.execute(new PreloadTask(mode, 4, appContext));
        }
        AppInitializer.initialize(getApplicationContext());
        // If networkListener is still null here, this call only records the state.
        checkVpn();
        // registerDefaultNetworkCallback needs API 24; any failure is swallowed, leaving only the
        // state from checkVpn above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                ConnectivityCallback callback = new ConnectivityCallback(0, this);
                try {
                    cm.registerDefaultNetworkCallback(callback);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
