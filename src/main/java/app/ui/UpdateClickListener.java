/*
 * Routes clicks from the update dialog's buttons to one of three behaviours, chosen by the action
 * code fixed at construction. Action 1 starts the download. On the first such click it builds a
 * configuration, then reuses or creates the shared components registered under "LibGlobalFetchLib"
 * and wires them into the dialog's installer. It then switches the buttons into a downloading
 * state and calls the installer, undoing that switch if the call throws. Action 0 opens the
 * release page in another app; any other code either installs or dismisses, depending on the
 * dialog's flags.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.update.UpdateInstaller;

import com.google.android.material.button.MaterialButton;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

public final class UpdateClickListener implements View.OnClickListener {

    public final UpdateDialog dialog;
    /**
     * Selects the branch in onClick: 0 opens releaseUrl, 1 starts the download, and any other
     * value installs or dismisses.
     */
    public final int action;

    public UpdateClickListener(UpdateDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        UpdateDialog dialog = this.dialog;
        switch (action) {
            case 1:
                // The flag is set to true just below once a download is started, so repeated taps
                // after that do nothing until the failure path clears it.
                if (dialog.downloadCancelled) {
                    return;
                }
                // A null or empty apkUrl stops here with a message, so the installer never
                // receives an empty URL.
                if (TextUtils.isEmpty(dialog.apkUrl)) {
                    dialog.showMessage("Update download URL is unavailable");
                    return;
                }
                Context context = dialog.getContext();
                // Without an attached context neither the installer nor its directories can be
                // built, so the click is dropped silently.
                if (context == null) {
                    return;
                }
                // The installer and its engine are built only once per dialog; later clicks reuse
                // dialog.installer and go straight to the UI switch below.
                if (dialog.installer == null) {
                    dialog.installer = new UpdateInstaller();
                    Context appContext = context.getApplicationContext();
                    // Fetch2's default configuration: namespace "LibGlobalFetchLib", files under
                    // the app's private files directory, for example <filesDir>/_fetchData/temp.
                    FetchConfiguration fetchConfig = new FetchConfiguration.Builder(appContext).build();
                    // The fetch field holds the Fetch instance the installer enqueues its request on.
                    dialog.installer.fetch = Fetch.Impl.getInstance(fetchConfig);
                    // Runs only on the first click, after the fetch field is in place.
                    dialog.startDownload();
                }
                // Flags and buttons switch before the call below, so a second tap is ignored and
                // remind-later stays disabled while the download runs.
                dialog.downloadCancelled = true;
                dialog.downloadCompleted = false;
                ((LinearLayout) dialog.binding.progressContainer).setVisibility(View.VISIBLE);
                ((MaterialButton) dialog.binding.updateBtn).setEnabled(false);
                ((MaterialButton) dialog.binding.updateBtn).setText("Downloading...");
                ((MaterialButton) dialog.binding.webBtn).setEnabled(false);
                ((MaterialButton) dialog.binding.laterBtn).setEnabled(false);
                try {
                    // dialog.installer is non-null on every path here, either created above or kept
                    // from an earlier click.
                    dialog.installer.startDownload(context, dialog.apkUrl);
                    return;
                } catch (Exception e) {
                    // Any exception from starting the download reverses the UI switch: the flag,
                    // progress row and buttons return to their idle state.
                    dialog.downloadCancelled = false;
                    ((LinearLayout) dialog.binding.progressContainer).setVisibility(View.GONE);
                    ((MaterialButton) dialog.binding.updateBtn).setEnabled(true);
                    ((MaterialButton) dialog.binding.updateBtn).setText("Install update");
                    ((MaterialButton) dialog.binding.webBtn).setEnabled(true);
                    // Remind-later is re-enabled only when remindLaterState is 0, the same
                    // condition under which the default branch dismisses.
                    if (dialog.remindLaterState == 0) {
                        ((MaterialButton) dialog.binding.laterBtn).setEnabled(true);
                    }
                    // The exception's own message is shown when it has one, otherwise a generic
                    // one.
                    dialog.showMessage(TextUtils.isEmpty(e.getMessage()) ? "Unable to start download" : e.getMessage());
                    return;
                }
            default:
                // When downloadCompleted is true the click installs; that flag is cleared when a new
                // download starts and by the failure path.
                if (dialog.downloadCompleted) {
                    dialog.installApk();
                    return;
                } else if (dialog.remindLaterState == 0) {
                    // The optional dismissListener listener hears of the dismissal before the dialog is
                    // dismissed.
                    DismissListener listener = dialog.dismissListener;
                    if (listener != null) {
                        listener.onDismiss(UpdateDialog.class.getName());
                    }
                    dialog.dismiss();
                    return;
                } else {
                    // With remindLaterState non-zero and downloadCompleted false, the click has no
                    // effect.
                    return;
                }
            case 0:
                try {
                    // Any app that handles a VIEW intent for releaseUrl may open it; if none is
                    // installed, the catch shows a message instead of crashing.
                    dialog.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(dialog.releaseUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    dialog.showMessage(TextUtils.isEmpty(e.getMessage()) ? "No application found to open the website" : e.getMessage());
                    return;
                }
        }
    }
}
