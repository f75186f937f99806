/*
 * Click listener for the donate dialog: kinds 0 and 1 close the dialog, and any other kind copies
 * the fragment's UID value to the clipboard.
 */
package app.dialog;

import android.view.View;

public final class DonateActionClickListener implements View.OnClickListener {

    public final int kind;
    public final DonateDialogFragment owner;

    public DonateActionClickListener(DonateDialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                this.owner.dismiss();
                break;
            }
            case 1: {
                this.owner.dismiss();
                break;
            }
            default: {
                DonateDialogFragment donateDialogFragment = this.owner;
                // The label is used both as the clip label and in the toast text. copyToClipboard
                // refuses any value that isAvailable rejects.
                donateDialogFragment.copyToClipboard("Binance UID", donateDialogFragment.binanceId);
                break;
            }
        }
    }
}
