/*
 * Told when the user puts off an optional update; tag names the dialog that was left.
 */
package app.ui;

public interface DismissListener {
    void onDismiss(String tag);
}
