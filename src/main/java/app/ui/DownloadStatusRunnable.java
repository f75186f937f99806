/*
 * Applies a download status change to the UpdateDialog held in dialogRef.element. Action 0 resets the
 * dialog after a failed download, and any other action shows the progress row with the given
 * status text and a bar at 0%.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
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
        UpdateDialog dialog = (UpdateDialog) dialogRef.element;
        switch (action) {
            case 0:
                // Download failed: restore the buttons and report the error
                dialog.downloadCancelled = false;
                // Both flags are cleared so the install button starts a new download instead of
                // being ignored, and the default click branch dismisses rather than installs.
                dialog.downloadCompleted = false;
                ((LinearLayout) dialog.binding.progressContainer).setVisibility(View.GONE);
                ((LinearLayout) dialog.binding.updateContainer).setVisibility(View.VISIBLE);
                ((MaterialButton) dialog.binding.updateBtn).setEnabled(true);
                ((MaterialButton) dialog.binding.updateBtn).setText("Install update");
                ((MaterialButton) dialog.binding.webBtn).setEnabled(true);
                // Remind-later is shown again only when remindLaterState is 0. Otherwise it is
                // hidden outright, whereas the click failure path only leaves it disabled.
                if (dialog.remindLaterState == 0) {
                    ((MaterialButton) dialog.binding.laterBtn).setText("Remind me later");
                    ((MaterialButton) dialog.binding.laterBtn).setEnabled(true);
                    ((MaterialButton) dialog.binding.laterBtn).setVisibility(View.VISIBLE);
                } else {
                    ((MaterialButton) dialog.binding.laterBtn).setVisibility(View.GONE);
                }
                // A non-empty message goes to showMessage with the "Download failed: " prefix; a null
                // or empty one shows "Download failed" alone.
                dialog.showMessage(TextUtils.isEmpty(message) ? "Download failed" : "Download failed: ".concat(message));
                return;
            default:
                ((LinearLayout) dialog.binding.progressContainer).setVisibility(View.VISIBLE);
                TextView statusText = (TextView) dialog.binding.sizeTxt;
                // A null or empty message is shown as an empty string.
                statusText.setText(TextUtils.isEmpty(message) ? "" : message);
                ((TextView) dialog.binding.percentTxt).setText("0%");
                ((LinearProgressIndicator) dialog.binding.downloadProgress).setProgress(0);
                return;
        }
    }
}
