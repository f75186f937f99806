/*
 * Receives the text of a finished load on the main thread: the body when isSuccess is true, an
 * error message otherwise.
 */
package app.extract;

public interface ResultCallback {
    void onResult(String result, boolean isSuccess);
}
