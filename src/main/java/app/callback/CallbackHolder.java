/*
 * Holds the favourite dialog a long press opened; posted to the main thread once the favourite
 * change is written, it closes the dialog.
 */
package app.callback;

import android.app.Dialog;

public final class CallbackHolder implements Runnable {
    public final Dialog dialog;

    public CallbackHolder(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
