/*
 * Hands load results to their callbacks on the main thread: a response through DispatchTask kind
 * 17, a failure through DeferredAction's default delivery.
 */
package app.extract;

import android.os.Handler;
import android.os.Looper;

import app.DeferredAction;
import app.tasks.DispatchTask;

public final class Callbacks {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Callbacks() {
    }

    public static void respond(String response, ResultCallback callback) {
        MAIN.post(new DispatchTask(response, callback, null, 17));
    }

    public static void fail(String message, ResultCallback callback) {
        MAIN.post(new DeferredAction(callback, message, false, 4));
    }

    /**
     * Hands the link lookup's result to its callback on the main thread.
     */
    public static void deliver(LinkCallback callback, boolean found, String result) {
        MAIN.post(() -> callback.onLinkResolved(result, found));
    }
}
