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

public final class ActionClickListener2 implements View.OnClickListener {

    public final UpdateDialog dialog;
    /**
     * Selects the branch in onClick: 0 opens releaseUrl, 1 starts the download, and any other
     * value installs or dismisses.
     */
    public final int action;

    public ActionClickListener2(UpdateDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        UpdateDialog host = this.dialog;
        switch (action) {
            case 1:
                // The flag is set to true just below once a download is started, so repeated taps
                // after that do nothing until the failure path clears it.
                if (host.downloadCancelled) {
                    return;
                }
                // A null or empty apkPath stops here with a message, so the installer never
                // receives an empty URL.
                if (TextUtils.isEmpty(host.apkPath)) {
                    host.showMessage("Update download URL is unavailable");
                    return;
                }
                Context context = host.getContext();
                // Without an attached context neither the installer nor its directories can be
                // built, so the click is dropped silently.
                if (context == null) {
                    return;
                }
                // The installer and its engine are built only once per dialog; later clicks reuse
                // host.installer and go straight to the UI switch below.
                if (host.installer == null) {
                    host.installer = new UpdateInstaller();
                    Context appContext = context.getApplicationContext();
                    // Fetch2's default configuration: namespace "LibGlobalFetchLib", files under
                    // the app's private files directory, for example <filesDir>/_fetchData/temp.
                    FetchConfiguration fetchConfig = new FetchConfiguration.Builder(appContext).build();
                    // The delegate is the Fetch instance the installer enqueues its request on.
                    host.installer.delegate = Fetch.Impl.getInstance(fetchConfig);
                    // Runs only on the first click, after the delegate is in place.
                    host.startDownload();
                }
                // Flags and buttons switch before the call below, so a second tap is ignored and
                // remind-later stays disabled while the download runs.
                host.downloadCancelled = true;
                host.downloadStarted = false;
                ((LinearLayout) host.binding.progressContainer).setVisibility(0);
                ((MaterialButton) host.binding.updateBtn).setEnabled(false);
                ((MaterialButton) host.binding.updateBtn).setText("Downloading...");
                ((MaterialButton) host.binding.webBtn).setEnabled(false);
                ((MaterialButton) host.binding.laterBtn).setEnabled(false);
                try {
                    // host.installer is non-null on every path here, either created above or kept
                    // from an earlier click.
                    host.installer.startDownload(context, host.apkPath);
                    return;
                } catch (Exception e) {
                    // Any exception from starting the download reverses the UI switch: the flag,
                    // progress row and buttons return to their idle state.
                    host.downloadCancelled = false;
                    ((LinearLayout) host.binding.progressContainer).setVisibility(8);
                    ((MaterialButton) host.binding.updateBtn).setEnabled(true);
                    ((MaterialButton) host.binding.updateBtn).setText("Install update");
                    ((MaterialButton) host.binding.webBtn).setEnabled(true);
                    // Remind-later is re-enabled only when remindLaterState is 0, the same
                    // condition under which the default branch dismisses.
                    if (host.remindLaterState == 0) {
                        ((MaterialButton) host.binding.laterBtn).setEnabled(true);
                    }
                    // The exception's own message is shown when it has one, otherwise a generic
                    // one.
                    host.showMessage(TextUtils.isEmpty(e.getMessage()) ? "Unable to start download" : e.getMessage());
                    return;
                }
            default:
                // When downloadStarted is true the click installs; that flag is cleared when a new
                // download starts and by the failure path.
                if (host.downloadStarted) {
                    host.installApk();
                    return;
                } else if (host.remindLaterState == 0) {
                    // The optional updateInfo listener hears of the dismissal before R(true,
                    // false) is called on the dialog.
                    DismissListener listener = host.updateInfo;
                    if (listener != null) {
                        listener.onDismiss(UpdateDialog.class.getName());
                    }
                    host.dismiss();
                    return;
                } else {
                    // With remindLaterState non-zero and downloadStarted false, the click has no
                    // effect.
                    return;
                }
            case 0:
                try {
                    // Any app that handles a VIEW intent for releaseUrl may open it; if none is
                    // installed, the catch shows a message instead of crashing.
                    host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(host.releaseUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    host.showMessage(TextUtils.isEmpty(e.getMessage()) ? "No application found to open the website" : e.getMessage());
                    return;
                }
        }
    }
}
