/*
 * Process-wide state of the start-up fetch of the feed files: started once, the splash settled on
 * its api host, ready when the files are in the cache, the runnables waiting for that, and the
 * latest parsed events.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Triple;

public final class EventsCache {
    public static volatile boolean started;
    /** Set by SplashActivity.onConfigLoaded: api_host holds the host the splash settled on. */
    public static volatile boolean hostSettled;
    public static volatile boolean ready;
    public static int mode;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final List<Runnable> pending = new ArrayList<>();
    /** The events array, the category config and the events by section, as last parsed. */
    public static volatile Triple latest;

    private EventsCache() {
    }
}
