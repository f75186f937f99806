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
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.update.UpdateInstaller;

import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.material.button.MaterialButton;

import e2.o0_2;

import j4.t0_2;

import java.util.LinkedHashMap;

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
                Context context = host.i();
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
                    jd.f_2 okHttpClientFactory = sd.a_2.h;
                    jd.g_2 fetchNotificationManagerProvider = sd.a_2.b;
                    c5.a_2 loggingEnabled = sd.a_2.j;
                    jd.d_2 fileServerFactory = sd.a_2.i_2;
                    // Downloads are kept under the app's private files directory, for example
                    // <filesDir>/_fetchData/temp.
                    String downloadDirPath = appContext.getFilesDir().getAbsoluteFile() + "/_fetchData/temp";
                    o7.h_2 prefsHelper = new o7.h_2(appContext, downloadDirPath);
                    jd.i loggerFactory = sd.a_2.f;
                    // A logger still tagged "fetch2" is retagged with the same string that keys
                    // the shared registry below.
                    if (loggingEnabled != null) {
                        if (loggingEnabled.u.equals("fetch2")) {
                            loggingEnabled.u = "LibGlobalFetchLib";
                        }
                    }
                    jd.c_2 fetchConfig = new jd.c_2(appContext, okHttpClientFactory, fetchNotificationManagerProvider, loggingEnabled, fileServerFactory, prefsHelper, loggerFactory);
                    fb.d_2 fetchHandlerWrapper;
                    // Reuse the shared components registered for this namespace, or create and register them
                    synchronized (od.h_2.a) {
                        // The lock makes lookup and insertion one step, so two dialogs building at
                        // once cannot both miss and register separate entries for the key.
                        LinkedHashMap holders = od.h_2.b;
                        od.g_2 holder = (od.g_2) holders.get("LibGlobalFetchLib");
                        if (holder != null) {
                            // An existing holder means the handler, database, providers and
                            // notifier are shared; only the configuration built above is new to
                            // this engine.
                            fetchHandlerWrapper = new fb.d_2(fetchConfig, holder.a, holder.b, holder.c, holder.d, holder.e, holder.f, holder.g);
                        } else {
                            td.j_2 handler = new td.j_2();
                            od.m_2 settings = new od.m_2(0);
                            ld.a_2[] migrations = {new ld.a_2(1, 2, 2), new ld.a_2(2, 3, 5),
                                    new ld.a_2(3, 4, 4), new ld.a_2(4, 5, 1), new ld.a_2(5, 6, 0),
                                    new ld.a_2(6, 7, 3)};
                            String tempDirPath = appContext.getFilesDir().getAbsoluteFile() + "/_fetchData/temp";
                            o7.h_2 storageHelper = new o7.h_2(appContext, tempDirPath);
                            kd.f_2 database = new kd.f_2(appContext, loggingEnabled, migrations, settings, storageHelper);
                            kd.g_2 databaseManager = new kd.g_2(database);
                            pd.a_2 provider = new pd.a_2(databaseManager);
                            l4_2 sharedState = new l4_2(23);
                            t0_2 groupProvider = new t0_2(provider);
                            Handler mainHandler = od.h_2.c;
                            g7.s_2 notifier = new g7.s_2(groupProvider, provider, mainHandler);
                            // The wrapper is assembled from the freshly built parts, and its f
                            // field is then stored with them so later engines can reuse it.
                            fetchHandlerWrapper = new fb.d_2(fetchConfig, handler, databaseManager, provider, groupProvider, mainHandler, sharedState, notifier);
                            o0_2 listenerCoordinator = (o0_2) fetchHandlerWrapper.f;
                            // Registering under the same key makes the next dialog in this process
                            // take the reuse branch above.
                            holders.put("LibGlobalFetchLib", new od.g_2(handler, databaseManager, provider, groupProvider, mainHandler, sharedState, notifier, listenerCoordinator));
                        }
                        ((td.j_2) fetchHandlerWrapper.b).c();
                    }
                    jd.c_2 configuration = (jd.c_2) fetchHandlerWrapper.a;
                    td.j_2 handlerWrapper = (td.j_2) fetchHandlerWrapper.b;
                    Handler uiHandler = (Handler) fetchHandlerWrapper.d;
                    od.a_2 fetchListener = (od.a_2) fetchHandlerWrapper.g;
                    c5.a_2 fetchConfiguration = configuration.d;
                    g7.s_2 contextHelperWrapper = (g7.s_2) fetchHandlerWrapper.e;
                    kd.g_2 downloadProvider = (kd.g_2) fetchHandlerWrapper.c;
                    // The delegate is assembled from the wrapper's parts, so it must come after
                    // the registry block has filled fetchHandlerWrapper.
                    host.installer.delegate = new od.f_2(configuration, handlerWrapper, uiHandler, fetchListener, fetchConfiguration, contextHelperWrapper, downloadProvider);
                    // Runs only on the first click, after the delegate is in place.
                    host.startDownload();
                }
                // Flags and buttons switch before the call below, so a second tap is ignored and
                // remind-later stays disabled while the download runs.
                host.downloadCancelled = true;
                host.downloadStarted = false;
                ((LinearLayout) host.binding.progressLayout).setVisibility(0);
                ((MaterialButton) host.binding.installButton).setEnabled(false);
                ((MaterialButton) host.binding.installButton).setText("Downloading...");
                ((MaterialButton) host.binding.secondaryButton).setEnabled(false);
                ((MaterialButton) host.binding.remindLaterButton).setEnabled(false);
                try {
                    // host.installer is non-null on every path here, either created above or kept
                    // from an earlier click.
                    host.installer.startDownload(context, host.apkPath);
                    return;
                } catch (Exception e) {
                    // Any exception from starting the download reverses the UI switch: the flag,
                    // progress row and buttons return to their idle state.
                    host.downloadCancelled = false;
                    ((LinearLayout) host.binding.progressLayout).setVisibility(8);
                    ((MaterialButton) host.binding.installButton).setEnabled(true);
                    ((MaterialButton) host.binding.installButton).setText("Install update");
                    ((MaterialButton) host.binding.secondaryButton).setEnabled(true);
                    // Remind-later is re-enabled only when remindLaterState is 0, the same
                    // condition under which the default branch dismisses.
                    if (host.remindLaterState == 0) {
                        ((MaterialButton) host.binding.remindLaterButton).setEnabled(true);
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
                        listener.onDismiss();
                    }
                    host.R(true, false);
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
                    host.Q(new Intent("android.intent.action.VIEW", Uri.parse(host.releaseUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    host.showMessage(TextUtils.isEmpty(e.getMessage()) ? "No application found to open the website" : e.getMessage());
                    return;
                }
        }
    }
}
