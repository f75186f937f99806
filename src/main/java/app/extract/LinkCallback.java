/*
 * Receives the link JSON that the link lookup (app.tasks.DispatchTask default case) built, on the
 * main thread through Callbacks.deliver.
 */
package app.extract;

public interface LinkCallback {
    void onLinkResolved(String result, boolean found);
}
