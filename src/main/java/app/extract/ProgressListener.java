/*
 * Hears the update download for an UpdateDialog. Progress fills the dialog's bar, percentage and
 * size (an unknown size shows the bytes so far through DownloadStatusRunnable); completion turns
 * the update button into the install button; an error resets the dialog through
 * DownloadStatusRunnable 0. Each change is posted as DispatchTask kind 10, which drops
 * it once the dialog's views are gone.
 */
package app.extract;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;

import java.util.Locale;

import app.dispatch.DispatchTask;
import app.ui.DownloadStatusRunnable;
import app.ui.UpdateDialog;

import kotlin.jvm.internal.Ref;

public final class ProgressListener implements FetchListener {
    public final UpdateDialog dialog;

    public ProgressListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        int progress = download.getProgress();
        long downloaded = download.getDownloaded();
        long total = download.getTotal();
        // Without a known size the bar stays at 0% and the status line counts the bytes.
        if (progress < 0) {
            post(new DownloadStatusRunnable(dialogRef(), formatSize(downloaded), 1));
            return;
        }
        post(() -> {
            ((LinearLayout) dialog.binding.progressContainer).setVisibility(View.VISIBLE);
            ((LinearProgressIndicator) dialog.binding.downloadProgress).setProgress(progress);
            ((TextView) dialog.binding.percentTxt).setText(progress + "%");
            ((TextView) dialog.binding.sizeTxt).setText(formatSize(downloaded) + " / " + formatSize(total));
        });
    }

    @Override
    public final void onCompleted(Download download) {
        post(() -> {
            // From now on the update button installs the downloaded file.
            dialog.downloadCompleted = true;
            dialog.downloadCancelled = false;
            ((LinearProgressIndicator) dialog.binding.downloadProgress).setProgress(100);
            ((TextView) dialog.binding.percentTxt).setText("100%");
            ((MaterialButton) dialog.binding.updateBtn).setText("Install update");
            ((MaterialButton) dialog.binding.updateBtn).setEnabled(true);
        });
    }

    @Override
    public final void onError(Download download, Error error, Throwable throwable) {
        // An HTTP failure has no message of its own, so the dialog shows "Download failed" alone.
        post(new DownloadStatusRunnable(dialogRef(), throwable == null ? null : throwable.getMessage(), 0));
    }

    private Ref.ObjectRef dialogRef() {
        Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = dialog;
        return ref;
    }

    private void post(Runnable runnable) {
        dialog.mainHandler.post(new DispatchTask(dialog, runnable, 10));
    }

    private static String formatSize(long bytes) {
        if (bytes < 0) {
            return "?";
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }
}
