/*
 * Click listener that dismisses the Dialog held in target.dialog; kind is stored, but every value,
 * including 0, takes the same dismiss path.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.common.DialogHost;

public final class DismissClickListener implements View.OnClickListener {

    public final int kind;
    public final DialogHost target;

    public DismissClickListener(DialogHost target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The cast throws ClassCastException if target.dialog is not a Dialog.
        switch (kind) {
            case 0: {
                ((Dialog)target.dialog).dismiss();
                break;
            }
            default: {
                ((Dialog)target.dialog).dismiss();
                break;
            }
        }
    }
}
