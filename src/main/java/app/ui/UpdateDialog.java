/*
 * Shows a full-screen, non-cancelable prompt to update the app and drives the download and
 * install. onCreate copies the release URL, APK path, changelog, version code and dismiss listener out of
 * an UpdateViewModel, and decides whether the remind-later button is offered. onCreateView inflates the
 * layout and fails fast if any required child is missing. onViewCreated fills the views and wires the buttons.
 * The update button runs startDownload while downloadCompleted is false and installApk after that,
 * and showMessage routes every user-facing error into a toast on the main thread.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.binding.UpdateBinding;
import app.extract.ProgressListener;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.dispatch.DispatchTask;
import app.update.UpdateInstaller;
import app.viewmodel.UpdateViewModel;

import com.tonyodev.fetch2.Fetch;

import java.nio.charset.StandardCharsets;

public class UpdateDialog extends DialogFragment {
    public UpdateBinding binding;
    public String apkUrl;
    public String releaseUrl;
    public String changelog;
    public int versionCode;
    public UpdateInstaller installer;
    /**
     * Gets this class's name when the user picks remind-later before any download has begun; it
     * may be null, and every use checks for that.
     */
    public DismissListener dismissListener;
    /**
     * Read by both button handlers: once true, the update button calls installApk and the
     * remind-later button ignores taps.
     */
    public boolean downloadCompleted;
    public boolean downloadCancelled;
    
    public int remindLaterState = 1; // 0 shows the remind-later button, 1 hides it

    /**
     * Bound to the main looper so showMessage can post toasts from worker threads; onDestroyView removes
     * everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // It may still be null here, so the call is guarded; once set, back presses and
            // outside touches stop closing the dialog, and the buttons become the way out.
            dialog.setCancelable(false);
        }
        var activity = requireActivity();
        ViewModelStore store = activity.getViewModelStore();
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        CreationExtras extras = activity.getDefaultViewModelCreationExtras();
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        var viewModelClass = UpdateViewModel.class;
        String className = viewModelClass.getCanonicalName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key follows the androidx default-key format built from the class name, so repeated
        // lookups through the activity's store get the same UpdateViewModel instance.
        UpdateViewModel viewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), viewModelClass);
        releaseUrl = viewModel.releaseUrl;
        apkUrl = viewModel.apkUrl;
        changelog = viewModel.changelog;
        versionCode = viewModel.versionCode;
        dismissListener = viewModel.dismissListener;
        String optionalVersionCodes = viewModel.optionalVersionCodes;
        // Reset to hidden before each parse, so the button shows only when the current version
        // code is listed.
        remindLaterState = 1;
        if (!TextUtils.isEmpty(optionalVersionCodes)) {
            // For optionalVersionCodes "12, 15,x" and versionCode 15, "12" misses, " 15" trims to
            // 15 and matches, which sets the state to 0 and leaves onCreate at once; an entry like "x" is
            // skipped by the catch instead of aborting the scan.
            for (String code : optionalVersionCodes.split(",")) {
                try {
                    if (Integer.parseInt(code.trim()) == versionCode) {
                        remindLaterState = 0;
                        return;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var v = inflater.inflate(LayoutRes.fragment_update, container, false);
        // Every required child is checked in turn; the first missing one is reported
        int id;
        // Six of these lookups (changelog card, close button, hero card, message text, update
        // layout and scroll view) only check that the view exists and are not kept in the binding.
        lookup:
        {
            id = ViewIds.changeLogLay;
            if ((MaterialCardView) v.findViewById(id) == null) {
                break lookup;
            }
            id = ViewIds.changelog_txt;
            TextView changelogTxt = (TextView) v.findViewById(id);
            if (changelogTxt == null) {
                break lookup;
            }
            id = ViewIds.close_btn;
            if ((ImageButton) v.findViewById(id) == null) {
                break lookup;
            }
            id = ViewIds.download_progress;
            LinearProgressIndicator downloadProgress = (LinearProgressIndicator) v.findViewById(id);
            if (downloadProgress == null) {
                break lookup;
            }
            id = ViewIds.hero_card;
            if ((MaterialCardView) v.findViewById(id) == null) {
                break lookup;
            }
            id = ViewIds.later_btn;
            MaterialButton laterBtn = (MaterialButton) v.findViewById(id);
            if (laterBtn == null) {
                break lookup;
            }
            id = ViewIds.message_txt_update;
            if ((TextView) v.findViewById(id) == null) {
                break lookup;
            }
            id = ViewIds.percent_txt;
            TextView percentTxt = (TextView) v.findViewById(id);
            if (percentTxt == null) {
                break lookup;
            }
            id = ViewIds.progress_container;
            LinearLayout progressContainer = (LinearLayout) v.findViewById(id);
            if (progressContainer == null) {
                break lookup;
            }
            id = ViewIds.size_txt;
            TextView sizeTxt = (TextView) v.findViewById(id);
            if (sizeTxt == null) {
                break lookup;
            }
            id = ViewIds.update_btn;
            MaterialButton updateBtn = (MaterialButton) v.findViewById(id);
            if (updateBtn == null) {
                break lookup;
            }
            id = ViewIds.update_container;
            LinearLayout updateContainer = (LinearLayout) v.findViewById(id);
            if (updateContainer == null) {
                break lookup;
            }
            id = ViewIds.update_ly;
            if ((LinearLayout) v.findViewById(id) == null) {
                break lookup;
            }
            id = ViewIds.update_scroll;
            if ((NestedScrollView) v.findViewById(id) == null) {
                break lookup;
            }
            id = ViewIds.update_txt;
            TextView updateTxt = (TextView) v.findViewById(id);
            if (updateTxt == null) {
                break lookup;
            }
            id = ViewIds.web_btn;
            MaterialButton webBtn = (MaterialButton) v.findViewById(id);
            if (webBtn == null) {
                break lookup;
            }
            // Reached only when every lookup succeeded; the root is cast to ConstraintLayout, so a
            // layout with a different root type fails here with ClassCastException.
            ConstraintLayout root = (ConstraintLayout) v;
            UpdateBinding group = new UpdateBinding();
            group.changelogTxt = changelogTxt;
            group.downloadProgress = downloadProgress;
            group.laterBtn = laterBtn;
            group.percentTxt = percentTxt;
            group.progressContainer = progressContainer;
            group.sizeTxt = sizeTxt;
            group.updateBtn = updateBtn;
            group.updateContainer = updateContainer;
            group.updateTxt = updateTxt;
            group.webBtn = webBtn;
            binding = group;
            return root;
        }
        // id still holds the view that failed its lookup, so the message names the first missing
        // child by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(id)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Returns quietly when there is no dialog or window yet, and the default window styling
        // stays.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        var window = dialog.getWindow();
        // A transparent background and a match-parent layout let the layout draw edge to edge,
        // while FLAG_DIM_BEHIND with dimAmount 0.75 darkens whatever sits behind the dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        var params = window.getAttributes();
        params.dimAmount = .75f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) binding.updateTxt).setText("Update " + getResources().getString(StringIds.app_name));

        String displayChangelog = parseChangelog(changelog);
        // The "no" test here catches a Base64 payload that decodes to "no", which parseChangelog
        // returns unchanged; in either case the changelog view is hidden rather than shown empty.
        if (TextUtils.isEmpty(displayChangelog) || "no".equalsIgnoreCase(displayChangelog)) {
            ((TextView) binding.changelogTxt).setVisibility(View.GONE);
        } else {
            ((TextView) binding.changelogTxt).setText(displayChangelog);
            ((TextView) binding.changelogTxt).setVisibility(View.VISIBLE);
        }

        ((MaterialButton) binding.laterBtn).setOnClickListener(v -> {
            // After a download has begun the button ignores taps; otherwise it records the
            // cancellation, tells the dismiss listener, then hides and disables itself so it
            // cannot fire twice.
            if (!downloadCompleted) {
                downloadCancelled = true;
                if (dismissListener != null) {
                    dismissListener.onDismiss(UpdateDialog.class.getName());
                }
                v.setVisibility(View.GONE);
                v.setEnabled(false);
                dismiss();
            }
        });
        // remindLaterState comes from onCreate: it is 0 only when the current version code appeared in
        // the optional list.
        if (remindLaterState == 0) {
            ((MaterialButton) binding.laterBtn).setText("Remind me later");
            ((MaterialButton) binding.laterBtn).setVisibility(View.VISIBLE);
        } else {
            ((MaterialButton) binding.laterBtn).setVisibility(View.GONE);
        }

        // The web button shows only when a release URL exists, and its handler reads releaseUrl at
        // tap time.
        if (TextUtils.isEmpty(releaseUrl)) {
            ((MaterialButton) binding.webBtn).setVisibility(View.GONE);
        } else {
            ((MaterialButton) binding.webBtn).setVisibility(View.VISIBLE);
            ((MaterialButton) binding.webBtn).setOnClickListener(v -> {
                // When getContext() returns null the tap is ignored.
                Context context = getContext();
                if (context == null) {
                    return;
                }
                try {
                    // Any failure, such as no activity able to handle the URL, becomes a toast
                    // with the exception message, or with a fixed fallback when that message is
                    // empty.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(releaseUrl)));
                } catch (Exception e) {
                    showMessage(TextUtils.isEmpty(e.getMessage())
                            ? "Unable to open release link"
                            : e.getMessage());
                }
            });
        }

        ((MaterialButton) binding.updateBtn).setOnClickListener(v -> {
            // One button serves both steps, and downloadCompleted is checked at tap time.
            if (downloadCompleted) {
                installApk();
            } else {
                new UpdateClickListener(this, 1).onClick(v);
            }
        });

        ((LinearLayout) binding.progressContainer).setVisibility(View.GONE);
        ((LinearProgressIndicator) binding.downloadProgress).setProgress(0);
        ((TextView) binding.percentTxt).setText("0%");
        ((TextView) binding.sizeTxt).setText("");
    }

    @Override
    public final void onDestroyView() {
        // Removing all callbacks before nulling binding keeps a toast posted by showMessage from
        // running after the view is gone; a null token matches every pending message.
        mainHandler.removeCallbacksAndMessages(null);
        binding = null;
        super.onDestroyView();
    }

    public final void startDownload() {
        // UpdateClickListener sets the installer and its queue before this runs; the job reports
        // to a ProgressListener that holds this dialog.
        ProgressListener listener = new ProgressListener(this);
        Fetch queue = (Fetch) installer.fetch;
        // The listener hears every download the installer's Fetch runs from now on.
        queue.addListener(listener);
    }

    public final void installApk() {
        // A missing installer or an empty apkUrl is reported to the user instead of attempting
        // the install.
        if (installer == null || TextUtils.isEmpty(apkUrl)) {
            showMessage("Downloaded APK is unavailable");
            return;
        }
        var context = getContext();
        if (context == null) {
            return;
        }
        try {
            // resolveApkFile turns the stored path into what installApk needs for this context,
            // and any exception from either becomes a toast.
            UpdateInstaller.installApk(context, UpdateInstaller.resolveApkFile(context, apkUrl));
        } catch (Exception e) {
            showMessage(TextUtils.isEmpty(e.getMessage())
                    ? "Unable to open the installer"
                    : e.getMessage());
        }
    }

    public final void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        var activity = getActivity();
        if (activity == null) {
            return;
        }
        // Toasts are created directly on the main thread; from any other thread the message is
        // posted to mainHandler inside a DispatchTask, which onDestroyView can still cancel.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new DispatchTask(this, message, 9));
        }
    }

    /**
     * True while the dialog is attached to its activity, so a posted view update may still run.
     */
    public final boolean isReady() {
        return isAdded() && getActivity() != null;
    }

    /**
     * Returns null for empty input or for "null" or "no" in any case after trimming; otherwise
     * tries Base64 and prefers the decoded UTF-8 text, falling back to the trimmed input when
     * decoding throws or yields blank text.
     */
    private String parseChangelog(String changelog) {
        if (TextUtils.isEmpty(changelog)) {
            return null;
        }
        var parsed = changelog.trim();
        if ("null".equalsIgnoreCase(parsed) || "no".equalsIgnoreCase(parsed)) {
            return null;
        }
        try {
            var decoded = new String(Base64.decode(parsed, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
            return TextUtils.isEmpty(decoded) ? parsed : decoded;
        } catch (IllegalArgumentException e) {
            return parsed;
        }
    }
}
