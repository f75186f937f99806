/*
 * Downloads an update APK through the Fetch library into the app's external files folder and later
 * hands it to the system package installer. startDownload gets the target file from resolveApkFile
 * and enqueues the request. installApk takes a finished file, makes sure the app may install
 * packages, exposes the file through a FileProvider and starts an installer activity. deleteApks
 * removes downloaded APK files from a folder tree.
 */
package app.update;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

public final class UpdateInstaller {
    /**
     * Held as Object and cast to Fetch in startDownload, so it must be a Fetch instance before a
     * download starts.
     */
    public Object fetch;

    public UpdateInstaller(Object fetch) {
        this.fetch = fetch;
    }

    // Prefixes the given suffix with "android.intent.action.".
    public static String actionName(String suffix) {
        return String.valueOf(new char[]{'a', 'n', 'd', 'r', 'o', 'i', 'd', '.', 'i', 'n', 't', 'e', 'n', 't', '.', 'a', 'c', 't', 'i', 'o', 'n', '.'}) + suffix;
    }

    public void startDownload(Context context, String url) {
        // A null or empty URL is ignored rather than enqueued.
        if (TextUtils.isEmpty(url)) return;
        File apkFile = resolveApkFile(context, url);
        Request request = new Request(url, apkFile.getAbsolutePath());
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        Fetch fetch = (Fetch) this.fetch;
        // Enqueued without success or error callbacks, so this method does not observe the
        // outcome.
        fetch.enqueue(request, null, null);
    }

    public static File resolveApkFile(Context context, String url) {
        String fileName;
        try {
            // getLastPathSegment returns the decoded final segment, or null when the path has
            // none; null falls through to the default name.
            fileName = Uri.parse(url).getLastPathSegment();
            if (!TextUtils.isEmpty(fileName)) {
                // Keep only the final name so a decoded path cannot leave the download folder.
                fileName = new File(fileName).getName();
                // A '?' can still appear here when it was encoded in the URL, and everything from
                // the first one onward is dropped.
                if (fileName.contains("?")) {
                    fileName = fileName.substring(0, fileName.indexOf(63));
                }
                // For example, a segment 'release' becomes 'release.apk', while 'App.APK' is kept
                // as is because the check lowercases first.
                if (!fileName.toLowerCase().endsWith(".apk")) {
                    fileName = fileName + ".apk";
                }
            } else {
                fileName = "Update.apk";
            }
        } catch (Exception unused) {
            // Any failure while parsing also falls back to the fixed name.
            fileName = "Update.apk";
        }
        return new File(context.getExternalFilesDir(null), fileName);
    }

    public static void installApk(Context context, File file) {
        Uri uri;
        // A missing or empty file stops here with a message instead of launching an installer.
        if (!file.exists() || file.length() == 0) {
            Toast.makeText(context, "Downloaded APK was not found.", Toast.LENGTH_LONG).show();
            return;
        }
        // From Android 8.0 on, the app needs the user's permission to install packages. Without
        // it, the settings screen for this app opens, and installApk has to be called again
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                // Used when the device has no per-app settings screen.
                Intent securityIntent = new Intent("android.settings.SECURITY_SETTINGS");
                securityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(securityIntent);
            }
            Toast.makeText(context, "Allow installation from this app, then tap Install again.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The authority must match a FileProvider declared as the package name plus
            // '.provider'. A file outside that provider's configured paths raises
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException unused2) {
            Toast.makeText(context, "Unable to access downloaded APK.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent viewIntent = new Intent(actionName("VIEW"));
        viewIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // ClipData carries the URI so that the read-grant flag covers it as well.
        viewIntent.setClipData(ClipData.newRawUri("APK", uri));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Read access is also granted explicitly to every package that can handle the view intent.
        Iterator<ResolveInfo> it = context.getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
        while (it.hasNext()) {
            context.grantUriPermission(it.next().activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(viewIntent);
            return;
        } catch (ActivityNotFoundException unused3) {
            // If nothing handles the view action, the dedicated install action is tried with the
            // same URI and flags.
            Intent installIntent = new Intent(actionName("INSTALL_PACKAGE"));
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.setClipData(ClipData.newRawUri("APK", uri));
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(installIntent);
                return;
            } catch (ActivityNotFoundException unused4) {
                Toast.makeText(context, "No package installer is available on this device.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Walks the tree recursively and deletes only files whose names end in .apk, in any case;
     * directories themselves are kept. listFiles gives null for a non-directory or an I/O error,
     * and then nothing happens. Failed deletions are ignored.
     */
    public static void deleteApks(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                deleteApks(child);
            } else if (child.getName().toLowerCase(Locale.US).endsWith(".apk")) {
                child.delete();
            }
        }
    }

    /**
     * Leaves fetch null, so it has to be assigned before startDownload is called.
     */
    public UpdateInstaller() {}
}
