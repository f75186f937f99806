package app.update;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import analytics.AnalyticsClient;

import arrays.ArrayUtils;

import callbacks.CompletionCallback;

import collections.Lists;

import crash.CrashController;
import crash.CrashReporter;

import download.DownloadRequest;
import download.NetworkType;
import download.Priority;

import downloader.DownloadQueue;
import downloader.EnqueueTask;

import eventbus.EventDispatcher;

import eventmodel.Event;

import eventsink.EventSink;

import handlers.DefaultHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import media.SegmentIndex;

import playback.PlaybackController;

import settings.AppSettings;

import tasks.Task;
import tasks.TaskHandler;

public final class UpdateInstaller implements UpdateHandler, EventSink, TaskHandler {
    public Object delegate;

    public UpdateInstaller(Object obj) {
        this.delegate = obj;
    }

    // Prefixes the given suffix with "android.intent.action.".
    public static String actionName(String str) {
        return String.valueOf(new char[]{'a', 'n', 'd', 'r', 'o', 'i', 'd', '.', 'i', 'n', 't', 'e', 'n', 't', '.', 'a', 'c', 't', 'i', 'o', 'n', '.'}) + str;
    }

    @Override
    public void handleEvent(Event event) {
        ((EventDispatcher) this.delegate).dispatch(event);
    }

    @Override
    public Task onAppSettings(Object obj) {
        AppSettings settings = (AppSettings) obj;
        CrashReporter reporter = (CrashReporter) delegate;
        CrashController controller = reporter.controller;
        if (settings != null) {
            return com.bumptech.glide.c_2.M(Arrays.asList(CrashController.submitReports(controller), controller.reportManager.send(null, controller.worker.executor)));
        }
        Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
        return com.bumptech.glide.c_2.r(null);
    }

    @Override
    public void logAppEvent(Bundle data) {
        AnalyticsClient analytics = (AnalyticsClient) delegate;
        analytics.logEvent("clx", "_ae", data);
    }

    public void addEntry(SegmentIndex index) {
        Map<Long, SegmentIndex> map = (LinkedHashMap) delegate;
        long[] times = index.times;
        if (times.length <= 0 || map.containsKey(Long.valueOf(times[0]))) {
            return;
        }
        map.put(Long.valueOf(index.times[0]), index);
    }

    public void startDownload(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        File apkFile = resolveApkFile(context, url);
        DownloadRequest request = new DownloadRequest(url, apkFile.getAbsolutePath());
        request.priority = Priority.HIGH;
        request.networkType = NetworkType.ALL;
        DownloadQueue queue = (DownloadQueue) delegate;
        DefaultHandler resultHandler = new DefaultHandler(6);
        DefaultHandler queueHandler = new DefaultHandler(6);
        queue.getClass();
        List<DownloadRequest> requests = Lists.listOf(request);
        CompletionCallback callback = new CompletionCallback(queue, queueHandler, resultHandler, 11);
        synchronized (queue.lock) {
            ((PlaybackController) queue.handler).post(new EnqueueTask(requests, queue, queueHandler, callback));
        }
    }

    public static File resolveApkFile(Context context, String url) {
        String fileName;
        try {
            fileName = Uri.parse(url).getLastPathSegment();
            if (!TextUtils.isEmpty(fileName)) {
                // Keep only the final name so a decoded path cannot leave the download folder.
                fileName = new File(fileName).getName();
                if (fileName.contains("?")) {
                    fileName = fileName.substring(0, fileName.indexOf(63));
                }
                if (!fileName.toLowerCase().endsWith(".apk")) {
                    fileName = fileName + ".apk";
                }
            } else {
                fileName = "Update.apk";
            }
        } catch (Exception unused) {
            fileName = "Update.apk";
        }
        return new File(context.getExternalFilesDir(null), fileName);
    }

    public static void installApk(Context context, File file) {
        Uri uri;
        if (!file.exists() || file.length() == 0) {
            Toast.makeText(context, "Downloaded APK was not found.", Toast.LENGTH_LONG).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(268435456);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                Intent intent2 = new Intent("android.settings.SECURITY_SETTINGS");
                intent2.addFlags(268435456);
                context.startActivity(intent2);
            }
            Toast.makeText(context, "Allow installation from this app, then tap Install again.", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException unused2) {
            Toast.makeText(context, "Unable to access downloaded APK.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent3 = new Intent(actionName("VIEW"));
        intent3.setDataAndType(uri, "application/vnd.android.package-archive");
        intent3.setClipData(ClipData.newRawUri("APK", uri));
        intent3.addFlags(268435457);
        Iterator<ResolveInfo> it = context.getPackageManager().queryIntentActivities(intent3, PackageManager.MATCH_DEFAULT_ONLY).iterator();
        while (it.hasNext()) {
            context.grantUriPermission(it.next().activityInfo.packageName, uri, 1);
        }
        try {
            context.startActivity(intent3);
            return;
        } catch (ActivityNotFoundException unused3) {
            Intent intent4 = new Intent(actionName("INSTALL_PACKAGE"));
            intent4.setDataAndType(uri, "application/vnd.android.package-archive");
            intent4.setClipData(ClipData.newRawUri("APK", uri));
            intent4.addFlags(268435457);
            try {
                context.startActivity(intent4);
                return;
            } catch (ActivityNotFoundException unused4) {
                Toast.makeText(context, "No package installer is available on this device.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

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

    // Concatenates the arrays of all stored entries, in insertion order.
    public SegmentIndex mergeEntries() {
        ArrayList sizesList = new ArrayList();
        ArrayList offsetsList = new ArrayList();
        ArrayList durationsList = new ArrayList();
        ArrayList timesList = new ArrayList();
        for (SegmentIndex index : (Collection<SegmentIndex>) ((LinkedHashMap) delegate).values()) {
            sizesList.add(index.sizes);
            offsetsList.add(index.offsets);
            durationsList.add(index.durations);
            timesList.add(index.times);
        }
        int[][] sizeArrays = (int[][]) sizesList.toArray(new int[sizesList.size()][]);
        long total = 0;
        for (int[] sizes : sizeArrays) {
            total += sizes.length;
        }
        int count = (int) total;
        ArrayUtils.checkArgument(total, "the total number of elements (%s) in the arrays must fit in an int", total == ((long) count));
        int[] mergedSizes = new int[count];
        int position = 0;
        for (int[] sizes : sizeArrays) {
            System.arraycopy(sizes, 0, mergedSizes, position, sizes.length);
            position += sizes.length;
        }
        return new SegmentIndex(mergedSizes, ArrayUtils.concat((long[][]) offsetsList.toArray(new long[offsetsList.size()][])), ArrayUtils.concat((long[][]) durationsList.toArray(new long[durationsList.size()][])), ArrayUtils.concat((long[][]) timesList.toArray(new long[timesList.size()][])));
    }

    public UpdateInstaller() {}
}
