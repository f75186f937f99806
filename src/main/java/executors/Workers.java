/*
 * Shared background executor for the app's file reads, network requests and parsing.
 */
package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Workers {
    public static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private Workers() {
    }
}
