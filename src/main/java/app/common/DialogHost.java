/*
 * Holds the dialog that a DismissClickListener closes.
 */
package app.common;

public final class DialogHost {
    public Object dialog;
}
