/*
 * Receives the list a background parse built, on the main thread.
 */
package app.callbacks;

public interface LoadCallback {
    void onLoaded(Object value);
}
