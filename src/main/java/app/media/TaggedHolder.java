/*
 * Multipurpose holder whose behaviour depends on how it was built: each constructor sets a type
 * code and fills two untyped slots, primary and extra, and each method casts those slots to the
 * types it needs. A method therefore works only on an instance made by the matching constructor;
 * otherwise its first cast throws ClassCastException. The methods cover unrelated jobs, among them
 * wake-lock handling, crash-report sending or deleting, Room database opening, link results for a
 * channel list, child-view bound checks, handler event posting and callback failure. Only toString
 * reads the type code afterwards, to choose its output format.
 */
package app.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.Status;

import app.update.BundleListener;
import api.ApiHandle;
import availability.AvailabilityChecker;
import checks.ParamChecks;
import collection.LookupMap;
import common.PlaybackError;
import core.StringBuilders;
import core.VariableRow;
import core.WeightedVariable;
import crash.CrashController;
import crash.TimedEventTask;
import database.ConnectionLock;
import datasource.ByteSource;
import datasource.ByteSourceFactory;
import datasource.ContextByteSource;
import dialog.DialogHost;
import events.PlaybackEventListener;
import executors.Workers;
import app.extract.ResultCallback;
import factory.TaggedFactory;
import files.FileStore;
import files.ReportFiles;
import gate.CollectionGate;
import holders.SettingsViewHolder;
import keys.KeyMaterial;
import layout.BoundsCallback;
import layout.BoundsState;
import lists.ItemList;
import lists.ListConversions;
import messaging.MessagingContinuations;
import messaging.MessagingExecutors;
import messaging.MessengerClient;
import output.DiscardingOutput;
import output.SampleOutput;
import parser.ConversionException;
import parser.ConvertedItem;
import parser.ParsedItem;
import playback.PlaybackListener;
import prefs.SettingsClickListener;
import registry.ClassKey;
import reports.SendReportsContinuation;
import app.resources.ViewIds;
import room.DatabaseOpenState;
import room.JournalingMode;
import services.JsonFilterTask;
import services.ServiceRegistry;
import sql.SqlExec;
import sqlite.ConnectionOpener;
import sqlite.DbConnection;
import status.StatusException;
import tasks.PendingTask;
import tasks.TaskCompletion;
import tasks.TaskContinuation;
import tasks.TaskHandler;
import telemetry.TelemetryOptions;
import app.tracks.DispatchTask;
import tracks.SampleBuffer;
import app.ui.ChannelsFragment;
import app.ui.FilterCallbacks;
import util.Logger;
import views.ViewFinder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

public final class TaggedHolder implements ConnectionOpener, TaskContinuation, ResultCallback, ByteSourceFactory, TaskHandler {

    public int type;

    public Object primary;
    public Object extra;

    /**
     * Creates a partial wake lock lazily on the first call with wakeLockEnabled set, stores it in
     * extra, then holds it only while both flags are true. Locking on the holder keeps creation
     * and acquire or release from interleaving across threads. Example: (true, true) creates and
     * acquires; a later (true, false) releases; (false, true) before any lock exists returns
     * without creating one.
     */
    public static void updateWakeLock(TaggedHolder holder, boolean wakeLockEnabled, boolean playing) {
        synchronized (holder) {
            if (wakeLockEnabled && ((PowerManager.WakeLock) holder.extra) == null) {
                Context context = (Context) holder.primary;
                // A missing permission leaves extra null, so each later enabled call checks again.
                if (context.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                    Logger.warn("WakeLockManager", "WAKE_LOCK permission not granted, can't acquire wake lock for playback");
                    return;
                }
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    Logger.warn("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                    return;
                }
                PowerManager.WakeLock newLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
                holder.extra = newLock;
                // Without reference counting, repeated acquire calls while playing are undone by a
                // single release.
                newLock.setReferenceCounted(false);
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) holder.extra;
            if (wakeLock == null) {
                return;
            }
            boolean shouldHold = wakeLockEnabled && playing;
            if (shouldHold) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    /**
     * Throws NullPointerException naming the missing resource when the refresh button is absent;
     * otherwise the root becomes primary and the button extra, with type 3.
     */
    public static TaggedHolder bind(View rootView) {

        int id_refresh_links_btn = ViewIds.refresh_links_btn;
        ImageButton refresh_links_btn = (ImageButton) ViewFinder.findChildViewById(rootView, id_refresh_links_btn);
        if (refresh_links_btn == null) {
            String resourceName = rootView.getResources().getResourceName(id_refresh_links_btn);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new TaggedHolder((FrameLayout) rootView, refresh_links_btn, 3);
    }

    /**
     * settingsResult must be a non-null Boolean, since unboxing null throws NullPointerException.
     * False deletes the filtered log files and every file in the three report directories,
     * completes reportsHandled and returns the task from c_2.r(null). True completes the
     * collection gate and chains SendReportsContinuation on the worker executor after the task
     * held in primary, as built by the (CrashController, PendingTask) constructor.
     */
    @Override
    public PendingTask sendOrDeleteCrashReports(Object settingsResult) {
        Boolean sendReports = (Boolean) settingsResult;
        CrashController crashController = (CrashController) extra;
        if (!sendReports.booleanValue()) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
            }
            for (File structuredLog : (List<File>) FileStore.asList(((File) crashController.logStore.value).listFiles(CrashController.REPORT_FILTER))) {
                structuredLog.delete();
            }
            FileStore cacheDirs = ((ReportFiles) crashController.reportStore.value).store;
            ReportFiles.deleteAll(FileStore.asList(((File) cacheDirs.reportsDir).listFiles()));
            ReportFiles.deleteAll(FileStore.asList(((File) cacheDirs.priorityReportsDir).listFiles()));
            ReportFiles.deleteAll(FileStore.asList(((File) cacheDirs.nativeReportsDir).listFiles()));
            crashController.reportsHandled.setResult(null);
            return com.bumptech.glide.c_2.r(null);
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
        }
        boolean sendEnabled = sendReports;
        CollectionGate autoCollectionEnabled = crashController.collectionGate;
        if (!sendEnabled) {
            throw new IllegalStateException("An invalid data collection token was used.");
        }
        ((TaskCompletion) autoCollectionEnabled.completion).setResult(null);
        return ((PendingTask) primary).continueWith(crashController.executors.worker, new SendReportsContinuation(this));
    }

    @Override
    public DbConnection openDatabase(String fileName) {
        try {
            ParamChecks.requireParam(fileName, "fileName");
            DatabaseOpenState openState = (DatabaseOpenState) extra;
            ConnectionLock connectionManager;
            DbConnection connection;
            if (fileName.equals(":memory:")) {
                connectionManager = new ConnectionLock(fileName, false);
            } else {
                String databasePath = openState.config.context.getDatabasePath(fileName).getAbsolutePath();
                ParamChecks.requireValue(databasePath);
                connectionManager = new ConnectionLock(
                        databasePath,
                        !openState.configured && !openState.initializing && !databasePath.equals(":memory:"));
                // From here the delegate and the error text use the absolute path, not the bare
                // name.
                fileName = databasePath;
            }
            ReentrantLock reentrantLock = connectionManager.lock;
            reentrantLock.lock();
            SettingsViewHolder connectionState = connectionManager.fileLock;
            try {
                if (connectionState != null) {
                    try {
                        connectionState.lock();
                    } catch (Throwable throwable) {
                        // Only a failure to take the file lock is wrapped; later errors pass through unchanged
                        throw new IllegalStateException(
                                "Unable to open database '" + fileName + "'. Was a proper path / name used in Room's database"
                                        + " builder?",
                                throwable);
                    }
                }
                try {
                    // The flag is set only while configure runs, so this rejects a re-entrant open
                    // from inside configuration callbacks.
                    if (openState.initializing) {
                        throw new IllegalStateException(
                                "Recursive database initialization detected. Did you try to use the"
                                        + " database instance during initialization? Maybe in one of the"
                                        + " callbacks?");
                    }
                    connection = ((ConnectionOpener) primary).openDatabase(fileName);
                    if (!openState.configured) {
                        try {
                            // The finally clears the flag even if configure throws, so a later
                            // open can try again instead of being rejected as recursive.
                            openState.initializing = true;
                            DatabaseOpenState.configure(openState, connection);
                        } finally {
                            openState.initializing = false;
                        }
                    } else {
                        // Write-ahead logging pairs with synchronous NORMAL; every other journal
                        // mode gets FULL.
                        if (openState.config.journalMode == JournalingMode.WRITE_AHEAD_LOGGING) {
                            SqlExec.execute(connection, (String) "PRAGMA synchronous = NORMAL");
                        } else {
                            SqlExec.execute(connection, (String) "PRAGMA synchronous = FULL");
                        }
                        DatabaseOpenState.prepareConnection(connection);
                        openState.callback.onOpen(connection);
                    }
                } finally {
                    // Closing the channel also releases any FileLock taken through it, so the file
                    // lock lasts only for the open and setup steps; the field is cleared even if
                    // close throws.
                    if (connectionState != null) {
                        AbstractInterruptibleChannel channel = (FileChannel) connectionState.channel;
                        try {
                            if (channel != null) {
                                channel.close();
                            }
                        } finally {
                            if (connectionState != null) {
                                connectionState.channel = null;
                            }
                        }
                    }
                }
                return connection;
            } finally {
                // Released on every path, failures included, so a failed open does not leave this
                // lock held.
                reentrantLock.unlock();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Drops results that arrive after the fragment lost its activity or binding, or after a newer
     * request replaced the one captured in primary at construction. Shortened results may be
     * decoded, then either shown directly when no filter is set or parsed as a JSON array and
     * filtered on a background worker; a parse failure or a non-shortened result shows the empty
     * state instead.
     */
    @Override
    public void onResult(String url, boolean shortened) {
        ChannelsFragment cs = (ChannelsFragment) this.extra;
        if (cs.getHostActivity() == null || cs.binding == null || !cs.activeRequest.equals((String) this.primary)) {
            return;
        }
        if (shortened) {
            String key = cs.keyPrefix;
            char[] chars = KeyMaterial.CHARS;
            // A null url or an empty key prefix skips decoding, and the text passes on unchanged.
            if (!(url == null) && !TextUtils.isEmpty(key)) {
                // The result is Base64 text XOR-ed with the key
                StringBuilder str_key = StringBuilders.of(key);
                str_key.append(KeyMaterial.part(""));
                byte[] bb_url = Base64.decode(url, 2);
                byte[] bb_key = str_key.toString().getBytes(StandardCharsets.UTF_8);
                int length = bb_url.length;
                byte[] mb_url = new byte[length];
                // Each decoded byte is XOR-ed with the key byte at i modulo the key length, so a
                // 5-byte input with a 3-byte key uses key bytes 0, 1, 2, 0, 1.
                for (int i = 0; i < length; i++) {
                    mb_url[i] = (byte) (bb_url[i] ^ bb_key[i % bb_key.length]);
                }
                url = new String(mb_url, StandardCharsets.UTF_8);
            }
            if (cs.filterQuery.equals("")) {
                cs.showResult(url);
                return;
            }
            try {
                JSONArray result = new JSONArray(url);
                String filter = cs.filterQuery;
                boolean checkSeason = cs.checkSeason;
                boolean checkEpisode = cs.checkEpisode;
                FilterCallbacks filterCallbacks = new FilterCallbacks(cs);
                // The filter settings are read into locals before the task is built, so later
                // changes on the fragment do not affect this run.
                Workers.BACKGROUND.execute(
                        new JsonFilterTask(result, filter, checkSeason, checkEpisode, filterCallbacks, 1));
            } catch (JSONException parseException) {
                ((SwipeRefreshLayout) cs.binding.swipeRefresh).setRefreshing(false);
                ((RecyclerView) cs.binding.recyclerView).setVisibility(View.GONE);
                ((TextView) cs.binding.emptyText).setVisibility(View.VISIBLE);
            }
        } else {
            ((SwipeRefreshLayout) cs.binding.swipeRefresh).setRefreshing(false);
            ((RecyclerView) cs.binding.recyclerView).setVisibility(View.GONE);
            ((TextView) cs.binding.emptyText).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entries accumulate in the list in primary, built by the single-owner constructor, and appear
     * in call order in the type 21 toString. Example: addParam(5, "id") adds "id=5".
     */
    public void addParam(Object value, String key) {
        String keyvalue = key + "=" + value;
        ((ArrayList) this.primary).add(keyvalue);
    }

    public void notifyListener(PlaybackListener listener) {
        // Waits until no other thread holds the listener's monitor
        synchronized (listener) {
        }
        // primary is null when the holder was built without a listener, and then nothing is
        // posted.
        Handler handler = (Handler) this.primary;
        if (handler != null) {
            handler.post(new DispatchTask(this, listener, 21));
        }
    }

    /**
     * Scans children from index mOrientationHelper toward mRTLMode, excluding mRTLMode, stepping
     * by one in whichever direction reaches it; 0 to 3 visits 0, 1, 2 and 3 to 0 visits 3, 2, 1. A
     * child matching the mMode6 flags is returned at once; otherwise the last child matching the
     * mMode24 flags is returned, or null when none matches or the two indices are equal. A zero
     * flag set skips that test.
     */
    public View findViewInRange(int mOrientationHelper, int mRTLMode, int mMode6, int mMode24) {
        BoundsState mReusableInfo = (BoundsState) this.extra;
        BoundsCallback mHelper = (BoundsCallback) this.primary;
        int start = mHelper.getParentStart();
        int end = mHelper.getParentEnd();
        int next = mRTLMode > mOrientationHelper ? 1 : -1;
        View mSingleMatch = null;
        for (int i = mOrientationHelper; i != mRTLMode; i += next) {
            View child = mHelper.getChildAt(i);
            int childStart = mHelper.getChildStart(child);
            int childEnd = mHelper.getChildEnd(child);
            mReusableInfo.parentStart = start;
            mReusableInfo.parentEnd = end;
            mReusableInfo.childStart = childStart;
            mReusableInfo.childEnd = childEnd;
            if (mMode6 != 0) {
                mReusableInfo.flags = mMode6;
                if (mReusableInfo.matches()) {
                    return child;
                }
            }
            if (mMode24 != 0) {
                mReusableInfo.flags = mMode24;
                if (mReusableInfo.matches()) {
                    mSingleMatch = child;
                }
            }
        }
        return mSingleMatch;
    }

    @Override
    public ByteSource createDataSpec() {
        // Each call asks the factory in extra for a new inner source and wraps it with the
        // application context held in primary.
        return new ContextByteSource((Context) this.primary, ((ByteSourceFactory) this.extra).createDataSpec());
    }

    /**
     * Uses the same bounds filling as findViewInRange but tests one fixed flag set and returns the
     * match result directly.
     */
    public boolean isFullyVisible(View child) {
        BoundsState mReusableInfo = (BoundsState) this.extra;
        BoundsCallback mHelper = (BoundsCallback) this.primary;
        int start = mHelper.getParentStart();
        int end = mHelper.getParentEnd();
        int childStart = mHelper.getChildStart(child);
        int childEnd = mHelper.getChildEnd(child);
        mReusableInfo.parentStart = start;
        mReusableInfo.parentEnd = end;
        mReusableInfo.childStart = childStart;
        mReusableInfo.childEnd = childEnd;
        mReusableInfo.flags = (24579);
        return mReusableInfo.matches();
    }

    /**
     * Messages without a name are only logged. A missing params bundle becomes an empty one, and
     * one params entry chooses whether the service registry in primary or the dialog host in extra
     * receives the event; a null target drops it.
     */
    public void onAnalyticsEvent(int i, Bundle bundle) {
        Locale locale = Locale.US;
        String message = "Analytics listener received message. ID: " + i + ", Extras: " + bundle;
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = bundle.getString("name");
        if (name != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            BundleListener matcher;
            if ("".equals(params.getString(""))) {
                matcher = ((ServiceRegistry) this.primary);
            } else {
                matcher = ((DialogHost) extra);
            }
            if (matcher != null) {
                matcher.onEvent(name, params);
            }
        }
    }

    /**
     * A failed task is returned unchanged. A successful one whose result bundle holds the
     * google.messenger key causes the bundle in extra to be sent again through the client in
     * primary, and that send's chained task is returned; any other result returns the original
     * task.
     */
    @Override
    public Object handleResult(PendingTask task) {
        MessengerClient owner = (MessengerClient) this.primary;
        Bundle data = (Bundle) this.extra;
        // Throws NullPointerException when no client was stored.
        owner.getClass();
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle bundle = (Bundle) task.getResult();
        if (bundle != null && bundle.containsKey("google.messenger")) {
            return owner.send(data).continueWith(MessagingExecutors.DEFAULT, MessagingContinuations.DEFAULT);
        }
        return task;
    }

    /**
     * Locks the map in extra so concurrent registrations through holders sharing it are
     * serialised; the key combines the data, resource and transcode classes.
     */
    public void putRegistry(Class data, Class resource, Class transcode, List decoders) {
        synchronized ((LookupMap) this.extra) {
            ((LookupMap) this.extra).put(
                    new ClassKey(data, resource, transcode), decoders);
        }
    }

    /** Posts the event together with the current elapsed realtime. */
    public void postEvent(Object eventRunnable) {
        Handler handler = (Handler) this.primary;
        if (handler != null) {
            // The timestamp is taken when posting, not when the handler runs the task, so queue
            // delay does not shift it; with no handler nothing is posted.
            long realtimeMs = SystemClock.elapsedRealtime();
            handler.post(new TimedEventTask(this, eventRunnable, realtimeMs));
        }
    }

    /**
     * primary and extra are parallel arrays: the first index whose track type equals trackType
     * selects the sample buffer at that index. Example: types [1, 2] with trackType 2 return
     * buffer 1. An unmatched type is logged and gets a fresh discarding output, so its samples are
     * dropped rather than failing.
     */
    public SampleOutput getChunkOutput(int trackType) {
        for (int i = 0; i < ((int[]) this.primary).length; i++) {
            if (trackType == ((int[]) this.primary)[i]) {
                return ((SampleBuffer[]) this.extra)[i];
            }
        }
        Logger.error("BaseMediaChunkOutput", "Unmatched track of type: " + trackType);
        return new DiscardingOutput();
    }

    /**
     * Only items of kind 1 are converted, and each one overwrites extra, so the last kind 1 item
     * wins. A failed conversion stores null, and a list with no kind 1 item leaves extra
     * untouched.
     */
    public void addParsedTracks(ArrayList parsed) {
        for (int i = 0; i < parsed.size(); i++) {
            if (((ParsedItem) parsed.get(i)).kind == 1) {
                ParsedItem mediaFormat = (ParsedItem) parsed.get(i);
                ConvertedItem mediaFormat2 = null;
                try {
                    mediaFormat2 = new ConvertedItem(mediaFormat);
                } catch (ConversionException ep) {}
                extra = mediaFormat2;
            }
        }
    }

    public void onPlayerError(PlaybackError error) {
        // Same handler guard as notifyListener, with dispatch code 20 instead of 21.
        Handler handler = (Handler) this.primary;
        if (handler != null) {
            handler.post(new DispatchTask(this, error, 20));
        }
    }

    /**
     * Each synchronized map is copied under its own monitor, so the loops run on snapshots and
     * later changes to the maps cannot break iteration. An entry is acted on when connected is
     * true or its value is true.
     */
    public void resolveCallbacks(boolean connected, Status status) {
        HashMap connCallbacksCopy;
        synchronized ((Map) primary) {
            connCallbacksCopy = new HashMap((Map) primary);
        }
        HashMap execCallbacksCopy;
        synchronized ((Map) extra) {
            execCallbacksCopy = new HashMap((Map) extra);
        }
        for (Map.Entry entry : (Set<Map.Entry>) connCallbacksCopy.entrySet()) {
            if (connected || ((Boolean) entry.getValue()).booleanValue()) {
                // Keys of this map never have the expected type, so any matching entry fails the cast
                entry.getKey().getClass();
                throw new ClassCastException();
            }
        }
        // Each selected completion fails with a StatusException carrying status; entries stay in
        // the original map.
        for (Map.Entry entry : (Set<Map.Entry>) execCallbacksCopy.entrySet()) {
            if (connected || ((Boolean) entry.getValue()).booleanValue()) {
                ((TaskCompletion) entry.getKey()).setError(new StatusException(status));
            }
        }
    }

    /**
     * Type 13 prints the nine weights in brackets followed by primary itself, type 21 prints the
     * owner class name with the addParam entries in braces, and any other type falls back to
     * Object.toString. Example: a type 13 holder from the VariableRow constructor leaves primary
     * null, giving "[ ] null".
     */
    @Override
    public String toString() {
        String str;
        switch (type) {
            case 13: {
                WeightedVariable mat = (WeightedVariable) this.primary;
                if (mat == null) {
                    str = "[ ";
                } else {
                    str = "[ ";
                    for (int index = 0; index < 9; index++) {
                        str = StringBuilders.of(str).append(((WeightedVariable) this.primary).weights[index]).append(" ").toString();
                    }
                }
                return str + "] " + (WeightedVariable) this.primary;
            }
            case 21: {
                // With entries id=5 and name=x held by an owner of class Session this gives
                // "Session{id=5, name=x}"; no entries give "Session{}".
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.extra.getClass().getSimpleName());
                sb.append('{');
                ArrayList data = (ArrayList) this.primary;
                int sz = data.size();
                for (int i = 0; i < sz; i++) {
                    sb.append((String) data.get(i));
                    if (i < sz - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            }
        default: {
            return super.toString();
        }
        }
    }

    /**
     * root is not stored; first becomes primary and second extra.
     */
    public TaggedHolder(ViewGroup root, View first, View second, int type) {
        this.type = type;
        this.primary = first;
        this.extra = second;
    }

    public TaggedHolder(Object primary, Object extra, int type) {
        this.type = type;
        this.primary = primary;
        this.extra = extra;
    }

    /**
     * Preallocates slot contents for types 15, 17, 19, 22 and 25; any other type leaves both slots
     * null. Type 19 uses synchronized weak maps, whose keys drop out once nothing else references
     * them, and resolveCallbacks copies them under their monitors.
     */
    public TaggedHolder(int type) {
        this.type = type;
        switch (type) {
            case 15: {
                this.primary = new AtomicReference();
                this.extra = new LookupMap(0);
                break;
            }
            case 17: {
                this.primary = ByteBuffer.allocateDirect(500);
                break;
            }
            case 19: {
                Map map0 = Collections.synchronizedMap(new WeakHashMap());
                Map map1 = Collections.synchronizedMap(new WeakHashMap());
                this.primary = map0;
                this.extra = map1;
                break;
            }
            case 22: {
                AvailabilityChecker checker = AvailabilityChecker.INSTANCE;
                this.primary = new SparseIntArray();
                this.extra = checker;
                break;
            }
            case 25: {
                this.primary = new AtomicInteger();
                this.extra = new AtomicInteger();
                break;
            }
        }
    }

    public TaggedHolder(Object owner) {
        this.type = 21;
        this.extra = owner;
        this.primary = new ArrayList();
    }

    public TaggedHolder(VariableRow row) {
        this.type = 13;
        this.extra = row;
    }

    /**
     * Captures the request that is active now, so onResult can tell a stale result from a current
     * one.
     */
    public TaggedHolder(ChannelsFragment cs) {
        this.type = 10;
        this.extra = cs;
        this.primary = cs.activeRequest;
    }

    /**
     * Each holder gets its own BoundsState, starting with no flags.
     */
    public TaggedHolder(BoundsCallback callback) {
        this.type = 5;
        this.primary = callback;
        this.extra = new BoundsState();
        BoundsState info = (BoundsState) this.extra;
        info.flags = 0;
    }

    public TaggedHolder(SettingsClickListener scl) {
        this.type = 8;
        this.primary = new HashMap();
        this.extra = scl;
    }

    /**
     * With no listener the handler is discarded, so the posting methods later do nothing.
     */
    public TaggedHolder(Handler handler, PlaybackEventListener listener) {
        this.type = 18;
        if (listener != null) {
            // A handler is required whenever a listener is given
            handler.getClass();
        } else {
            handler = null;
        }
        this.primary = handler;
        this.extra = listener;
    }

    /**
     * Only type 20 replaces the context with its application context and creates a factory in
     * extra; other types keep the context as passed and leave extra null.
     */
    public TaggedHolder(Context applicationContext, int type) {
        this.type = type;
        this.primary = applicationContext;
        if (type == 20) {
            this.primary = applicationContext.getApplicationContext();
            this.extra = new TaggedFactory(7);
        }
    }

    public TaggedHolder(ItemList chunkSource, int[] tracks) {
        this.type = 14;
        this.extra = ListConversions.convert(chunkSource);
        this.primary = tracks;
    }

    public TaggedHolder(TelemetryOptions options, ApiHandle handle) {
        this.type = 16;
        this.extra = "ClientTelemetry.API";
        this.primary = options;
    }

    public TaggedHolder(CrashController crashHandler, PendingTask task) {
        this.type = 24;
        this.extra = crashHandler;
        this.primary = task;
    }

    public TaggedHolder(Context context, ByteSourceFactory downloadManager) {
        this.type = 20;
        this.primary = context.getApplicationContext();
        this.extra = downloadManager;
    }

    public TaggedHolder(DatabaseOpenState openState, ConnectionOpener actual) {
        this.type = 7;
        // A null delegate fails here rather than on the first openDatabase call.
        ParamChecks.requireParam(actual, "actual");
        this.extra = openState;
        this.primary = actual;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and no
        // value is ever returned.
        throw (T) thrown;
    }

}
