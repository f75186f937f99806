/*
 * Applies a download status change to the UpdateDialog held in dialogRef.u. Action 0 resets the
 * dialog after a failed download, and any other action shows the progress row with the given
 * status text and a bar at 0%.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import kotlin.jvm.internal.Ref;

public final class DownloadStatusRunnable implements Runnable {

    public final int action;
    public final Ref.ObjectRef dialogRef;
    public final String message;

    public DownloadStatusRunnable(Ref.ObjectRef dialogRef, String message, int action) {
        this.action = action;
        this.dialogRef = dialogRef;
        this.message = message;
    }

    @Override
    public final void run() {
        UpdateDialog host = (UpdateDialog) dialogRef.element;
        switch (action) {
            case 0:
                // Download failed: restore the buttons and report the error
                host.downloadCancelled = false;
                // Both flags are cleared so the install button starts a new download instead of
                // being ignored, and the default click branch dismisses rather than installs.
                host.downloadStarted = false;
                ((LinearLayout) host.binding.progressContainer).setVisibility(8);
                ((LinearLayout) host.binding.updateContainer).setVisibility(0);
                ((MaterialButton) host.binding.updateBtn).setEnabled(true);
                ((MaterialButton) host.binding.updateBtn).setText("Install update");
                ((MaterialButton) host.binding.webBtn).setEnabled(true);
                // Remind-later is shown again only when remindLaterState is 0. Otherwise it is
                // hidden outright, whereas the click failure path only leaves it disabled.
                if (host.remindLaterState == 0) {
                    ((MaterialButton) host.binding.laterBtn).setText("Remind me later");
                    ((MaterialButton) host.binding.laterBtn).setEnabled(true);
                    ((MaterialButton) host.binding.laterBtn).setVisibility(0);
                } else {
                    ((MaterialButton) host.binding.laterBtn).setVisibility(8);
                }
                // A non-empty message goes to o4.a_2.l with the "Download failed: " prefix; a null
                // or empty one shows "Download failed" alone.
                host.showMessage(TextUtils.isEmpty(message) ? "Download failed" : "Download failed: ".concat(message));
                return;
            default:
                ((LinearLayout) host.binding.progressContainer).setVisibility(0);
                TextView statusText = (TextView) host.binding.sizeTxt;
                // A null or empty message is shown as an empty string.
                statusText.setText(TextUtils.isEmpty(message) ? "" : message);
                ((TextView) host.binding.percentTxt).setText("0%");
                ((LinearProgressIndicator) host.binding.downloadProgress).setProgress(0);
                return;
        }
    }
}
