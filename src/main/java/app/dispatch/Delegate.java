/*
 * Delegate is one adapter class that implements many callback interfaces. Its single target field
 * holds whichever object the current use needs, and each method casts target to its own expected
 * type before forwarding to it. Many of the methods pass events to a Handler taken from the h1
 * dispatcher of a w0_2 target, and they drop the event when that handler is absent. The other
 * methods check a database table against an expected schema, read a cached JSON settings file,
 * gather track groups once all children are prepared, react to insets and menu hovers, and parse
 * an animation stream with optional file caching.
 */
package app.dispatch;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.b0_2;

import c2.j0_2;
import c2.m0;

import player.analytics.e_2;

import e2.t_2;
import e2.u_2;
import e2.w0_2;
import e2.z_2;

import e7.f_2;

import fa.n0_2;
import fa.n1_2;

import h6.l_2;
import h6.p_2;

import h7.r_2;

import i2.s_2;

import j4.e2_2;
import j4.t0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import k1.h0_2;
import k1.r0_2;

import k4.v_2;

import l2.m_2;

import n.g_2;

import o.a2_2;

import org.json.JSONObject;

import app.tracks.a0_2;
import app.tracks.f1_2;
import app.tracks.g1_2;
import app.tracks.q1_2;

import r0.o_2;
import r0.p0_2;
import r0.t1_2;

import s1.l1_2;

import td.k_2;

import app.dispatch.b_2;
import app.dispatch.c_2;

import z4.h_2;
import z4.j_2;

public final class Delegate implements o_2, z_2, n1_2, c7.a_2, f1_2, b0_2, e.b_2, n0.b_2, m_2, k_2, a2_2 {
    /**
     * Shared by every method. Its runtime type must match the cast that the called method
     * performs, otherwise a ClassCastException is thrown. It is null after the no-argument
     * constructor.
     */
    public Object target;

    public Delegate(Object target) {
        this.target = target;
    }

    /** Compares the "requests" table in the database against the expected schema. */
    public static s7.a_2 validateRequestsSchema(d5.c_2 c) {
        // Builds the expected column map keyed by column name. _id is the only entry whose first
        // argument is 1, and _tag is the only one whose final flag is false.
        HashMap assets = new HashMap(20);
        assets.put("_id", new h_2(1, 1, "_id", "INTEGER", null, true));
        assets.put("_namespace", new h_2(0, 1, "_namespace", "TEXT", null, true));
        assets.put("_url", new h_2(0, 1, "_url", "TEXT", null, true));
        assets.put("_file", new h_2(0, 1, "_file", "TEXT", null, true));
        assets.put("_group", new h_2(0, 1, "_group", "INTEGER", null, true));
        assets.put("_priority", new h_2(0, 1, "_priority", "INTEGER", null, true));
        assets.put("_headers", new h_2(0, 1, "_headers", "TEXT", null, true));
        assets.put("_written_bytes", new h_2(0, 1, "_written_bytes", "INTEGER", null, true));
        assets.put("_total_bytes", new h_2(0, 1, "_total_bytes", "INTEGER", null, true));
        assets.put("_status", new h_2(0, 1, "_status", "INTEGER", null, true));
        assets.put("_error", new h_2(0, 1, "_error", "INTEGER", null, true));
        assets.put("_network_type", new h_2(0, 1, "_network_type", "INTEGER", null, true));
        assets.put("_created", new h_2(0, 1, "_created", "INTEGER", null, true));
        assets.put("_tag", new h_2(0, 1, "_tag", "TEXT", null, false));
        assets.put("_enqueue_action", new h_2(0, 1, "_enqueue_action", "INTEGER", null, true));
        assets.put("_identifier", new h_2(0, 1, "_identifier", "INTEGER", null, true));
        assets.put("_download_on_enqueue", new h_2(0, 1, "_download_on_enqueue", "INTEGER", null, true));
        assets.put("_extras", new h_2(0, 1, "_extras", "TEXT", null, true));
        assets.put("_auto_retry_max_attempts", new h_2(0, 1, "_auto_retry_max_attempts", "INTEGER", null, true));
        assets.put("_auto_retry_attempts", new h_2(0, 1, "_auto_retry_attempts", "INTEGER", null, true));
        // The expected table has nothing in the first set and two index descriptions in the
        // second: one on _file flagged true, and a two-column one on _group then _status flagged
        // false, both ascending.
        HashSet paths = new HashSet(0);
        HashSet views = new HashSet(2);
        views.add(new j_2("index_requests__file", true, Arrays.asList("_file"), Arrays.asList("ASC")));
        views.add(new j_2("index_requests__group__status", false, Arrays.asList("_group", "_status"), Arrays.asList("ASC", "ASC")));
        z4.k_2 redirect = new z4.k_2("requests", assets, paths, views);
        // Reads the table as it actually exists, through an x4.a_2 wrapper around the given
        // handle, so that it can be compared with the expected description.
        z4.k_2 proxy = a.a_2.u(new x4.a_2(c), "requests");

        // Depends on the equality of z4.k_2. On any difference, the method returns false with both
        // descriptions in the message; on a match, it returns true with a null message. Both
        // results pass 2 as the third argument.
        if (!redirect.equals(proxy)) {
            return new s7.a_2(false, "requests(com.tonyodev.fetch2.database.DownloadInfo).\n Expected:\n" + redirect + "\n Found:\n" + proxy, 2);
        }

        return new s7.a_2(true, null, 2);
    }

    public void sendAppQualitySession(ic.e0_2 sessionData) {
        // target must be a tb.b_2 whose get() yields the f_2. The event is sent under a fixed name
        // with a "json" type, and the payload is wrapped at DEFAULT together with a separate
        // e_2(25) argument.
        f_2 firebase = (f_2) ((tb.b_2) target).get();
        e7.c_2 jsonType = new e7.c_2("json");
        e_2 dispatcher = new e_2(this);
        ((r_2) firebase).a("FIREBASE_APPQUALITY_SESSION", jsonType, dispatcher).s(new e7.a_2(sessionData, e7.d_2.DEFAULT, null), new e_2(25));
    }

    /** Once every child has prepared, collects all of their track groups and reports the parent as prepared. */
    public void onChildPrepared() {
        i2.m_2 period = (i2.m_2) target;
        // L counts children that are still preparing. Every call decrements it, and only the call
        // that brings it to zero or below goes on. Example: with 3 children, the first two calls
        // return at 2 and 1, and the third call reaches 0 and builds the array.
        if (--period.L > 0) {
            return;
        }
        s_2[] wrappers = period.N;
        int totalGroups = 0;
        // First pass only sums the group counts so the array can be sized exactly. f() runs before
        // each read of c0 in both passes.
        for (s_2 wrapper : wrappers) {
            wrapper.f();
            totalGroups += wrapper.c0.a;
        }
        l1_2[] trackGroups = new l1_2[totalGroups];
        s_2[] preparedWrappers = period.N;
        int groupIndex = 0;
        // Second pass copies groups in wrapper order. groupIndex keeps counting across wrappers,
        // so wrapper order decides where each group lands in the final array.
        for (s_2 wrapper : preparedWrappers) {
            wrapper.f();
            int groupCount = wrapper.c0.a;
            int wrapperGroup = 0;
            while (wrapperGroup < groupCount) {
                wrapper.f();
                trackGroups[groupIndex] = wrapper.c0.a(wrapperGroup);
                wrapperGroup++;
                groupIndex++;
            }
        }
        // M is assigned before K is notified, so the callback can already read the collected
        // groups.
        period.M = new q1_2(trackGroups);
        ((a0_2) period.K).n(period);
    }

    public JSONObject readCachedSettings() {
        FileInputStream stream;
        String message = "Failed to fetch cached settings";
        // Level 3 is Log.DEBUG; the check avoids building log calls when that level is off.
        boolean flag = Log.isLoggable("FirebaseCrashlytics", 3);

        if (flag) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }

        // stream stays null when the file is missing, and the finally block still runs with that
        // null stream.
        stream = null;
        JSONObject cachedSettings;
        boolean flag2;

        try {
            File file = (File) target;

            flag2 = file.exists();

            // A missing file is not treated as an error: the method returns null, logging only at
            // verbose level (2).
            if (!flag2) {
                flag = Log.isLoggable("FirebaseCrashlytics", 2);
                if (flag) {
                    message = "Settings file does not exist.";
                    Log.v("FirebaseCrashlytics", message, null);
                    return null;
                }

                return null;
            }

            stream = new FileInputStream(file);
            String str = za.f_2.i(stream);
            cachedSettings = new JSONObject(str);
        } catch (Exception ex) {
            Log.e("FirebaseCrashlytics", message, ex);
            cachedSettings = null;
        } finally {
            // message is reused here as the text for any close failure, after it has served as the
            // read-failure text.
            message = "Error while closing settings cache file.";
            za.f_2.b(stream, message);
        }

        return cachedSettings;
    }

    @Override
    public void E() {
        // Notifies the listener only when d0 has been set.
        m0 listener = ((w0_2) target).d0;
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public void F(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        v_2 eventDispatcher = ((w0_2) target).h1;
        // When the dispatcher has no Handler in v, the event is silently dropped. The same rule
        // holds for every posting method below.
        Handler handler = (Handler) eventDispatcher.v;
        if (handler != null) {
            handler.post(new t_2(eventDispatcher, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
        }
    }

    @Override
    public void a(boolean enabled) {
        v_2 eventDispatcher = ((w0_2) target).h1;
        Handler handler = (Handler) eventDispatcher.v;
        if (handler != null) {
            handler.post(new u_2(eventDispatcher, enabled, 0));
        }
    }

    @Override
    public void b(int index, b2.d_2 cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) target).queueSecureInputBuffer(index, 0, cryptoInfo.i, presentationTimeUs, flags);
    }

    @Override
    public void c() {}

    @Override
    public void d(int audioSessionId) {
        w0_2 renderer = (w0_2) target;
        // The session listener is only told about the new id on API level 35 and above. The
        // dispatcher event is posted on every level.
        if (Build.VERSION.SDK_INT >= 35) {
            t0_2 sessionListener = renderer.j1;
            if (sessionListener != null) {
                sessionListener.I(audioSessionId);
            }
        }
        v_2 eventDispatcher = renderer.h1;
        Handler handler = (Handler) eventDispatcher.v;
        if (handler != null) {
            handler.post(new j0_2(audioSessionId, 1, eventDispatcher));
        }
    }

    @Override
    public void e(Bundle bundle) {
        ((MediaCodec) target).setParameters(bundle);
    }

    @Override
    public void f(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) target).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void flush() {}

    @Override
    public void g(g1_2 source) {
        i2.m_2 period = (i2.m_2) target;
        ((f1_2) period.K).g(period);
    }

    @Override
    public void h(e2.t0_2 config) {
        v_2 eventDispatcher = ((w0_2) target).h1;
        Handler handler = (Handler) eventDispatcher.v;
        if (handler != null) {
            // Uses the same config payload as v, but the trailing 7 (3 in v) selects a different
            // t_2 event.
            handler.post(new t_2(eventDispatcher, config, 7));
        }
    }

    @Override
    public void i(long positionUs) {
        w0_2 renderer = (w0_2) target;
        // u1 is set before posting, so the flag changes even when no handler exists.
        renderer.u1 = true;
        v_2 eventDispatcher = renderer.h1;
        Handler handler = (Handler) eventDispatcher.v;
        if (handler != null) {
            handler.post(new t_2(eventDispatcher, positionUs));
        }
    }

    @Override
    public void j() {
        ((w0_2) target).u();
    }

    @Override
    public void k(Object result) {
        Map grants = (Map) result;
        h0_2 fragmentManager = (h0_2) target;
        // Turns the permission-to-granted map into parallel arrays. Both arrays come from the same
        // map, so the key order and value order line up. Example: {A=true, B=false} gives names
        // [A, B] and results [0, -1].
        String[] permissions = (String[]) grants.keySet().toArray(new String[0]);
        ArrayList granted = new ArrayList<>(grants.values());
        int[] grantResults = new int[granted.size()];
        for (int index = 0; index < granted.size(); index++) {
            grantResults[index] = ((Boolean) granted.get(index)).booleanValue() ? 0 : -1;
        }
        // Takes the oldest pending request. An empty queue is only logged.
        k1.e0_2 request = (k1.e0_2) fragmentManager.C.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
            return;
        }
        String who = request.u;
        // Only checks that the requesting fragment is still known and logs when it is not.
        if (fragmentManager.c.m(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
        }
    }

    @Override
    public void l(n.m_2 step, MenuItem item) {
        ((g_2) target).z.removeCallbacksAndMessages(step);
    }

    @Override
    public t1_2 m(View view, t1_2 insets) {
        r0.q1_2 impl = insets.a;
        CoordinatorLayout layout = (CoordinatorLayout) target;
        // Does nothing when the insets equal the stored H, so repeated dispatches of the same
        // insets cause no relayout.
        if (!Objects.equals(layout.H, insets)) {
            layout.H = insets;
            int topInset = insets.d();
            int childIndex = 0;
            boolean willNotDraw = true;
            boolean hasTopInset;
            if (topInset > 0) {
                hasTopInset = true;
            } else {
                hasTopInset = false;
            }
            layout.I = hasTopInset;
            layout.setWillNotDraw(hasTopInset || layout.getBackground() != null ? false : willNotDraw);
            if (!impl.n()) {
                int childCount = layout.getChildCount();
                for (; childIndex < childCount; childIndex++) {
                    View child = layout.getChildAt(childIndex);
                    WeakHashMap viewCache = p0_2.a;
                    if (child.getFitsSystemWindows() && ((d0.e_2) child.getLayoutParams()).a != null && impl.n()) {
                        break;
                    }
                }
            }
            // Layout is requested only when the insets changed. The insets are always returned
            // unchanged.
            layout.requestLayout();
        }
        return insets;
    }

    @Override
    public void o() {
        ((w0_2) target).t1 = true;
    }

    @Override
    public void onCancel() {
        ((r0_2) target).a();
    }

    @Override
    public void p(Exception error) {
        // Logs under the tag before posting, so the error is recorded even without a handler.
        v1.b_2.d("MediaCodecAudioRenderer", "Audio sink error", error);
        v_2 eventDispatcher = ((w0_2) target).h1;
        Handler handler = (Handler) eventDispatcher.v;
        if (handler != null) {
            handler.post(new t_2(eventDispatcher, error, 8));
        }
    }

    @Override
    public Object q() {
        fb.d_2 holder = (fb.d_2) target;
        // Builds a p_2 from the seven holder fields a through g, in that order, casting each to
        // the type the constructor expects.
        return new p_2((k6.e_2) holder.a, (k6.e_2) holder.b, (k6.e_2) holder.c, (k6.e_2) holder.d, (l_2) holder.e,
                (l_2) holder.f, (bd.g_2) holder.g);
    }

    @Override
    public Object r(Object first, Object second) {
        // Only the second argument is used; the first is ignored.
        return ((ea.l_2) target).apply_2(second);
    }

    @Override
    public void s() {
        ((w0_2) target).r1 = true;
    }

    @Override
    public void shutdown() {}

    @Override
    public void start() {}

    @Override
    public void t() {
        m0 listener = ((w0_2) target).d0;
        if (listener != null) {
            // Sets n0 on the listener's a field, and does nothing when no listener is set.
            listener.a.n0 = true;
        }
    }

    @Override
    public void u(final n.m_2 doNotCancelTaskAndShowSubmenuItem, final n.o_2 menu) {
        final g_2 wrapper = ((g_2) target);
        final Handler handler = wrapper.z;

        // A null token clears every pending task, so only the most recent hover keeps a scheduled
        // task.
        handler.removeCallbacksAndMessages(null);

        final ArrayList visible = wrapper.B;
        int step = 0;

        // Find the position of the hovered menu among the visible ones; -1 when absent.
        do {
            int size = visible.size();
            if (step >= size) {
                step = -1;
                break;
            }

            n.f_2 menuItem = ((n.f_2) visible.get(step));

            if (doNotCancelTaskAndShowSubmenuItem == menuItem.b) {
                break;
            }

            ++step;
        } while (true);

        n.f_2 joeMama = null;
        // An item that is not among the visible entries schedules nothing.
        if (step == -1) {
            return;
        }

        // Picks the entry after the hovered one, or null when the hovered entry is last. Example:
        // with 3 entries, hovering index 1 gives entry 2, and hovering index 2 gives null.
        step++;
        if (step < visible.size()) {
            joeMama = ((n.f_2) visible.get(step));
        }

        // Runs 200 ms later on the uptime clock, with the hovered item as the token that l uses to
        // cancel it.
        handler.postAtTime(new n.e_2(this, joeMama, menu, doNotCancelTaskAndShowSubmenuItem, 0), doNotCancelTaskAndShowSubmenuItem, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void v(e2.t0_2 config) {
        v_2 eventDispatcher = ((w0_2) target).h1;
        Handler handler = (Handler) eventDispatcher.v;
        if (handler != null) {
            handler.post(new t_2(eventDispatcher, config, 3));
        }
    }

    @Override
    public boolean w() {
        return ((md.c_2) target).A;
    }

    @Override
    public void x(Object value) {
        androidx.lifecycle.s_2 owner = (androidx.lifecycle.s_2) value;
        k1.l_2 dialogFragment = (k1.l_2) target;
        // Acts only when a lifecycle owner arrived and y0 is set on the fragment.
        if (owner != null && dialogFragment.y0) {
            View view = dialogFragment.K();
            // The view must not already have a parent, or the method throws.
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            // The content view is set only when C0 exists; otherwise the method returns quietly.
            if (dialogFragment.C0 != null) {
                if (h0_2.H(3)) {
                    Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.C0);
                }
                dialogFragment.C0.setContentView(view);
                return;
            }
        }
    }

    public void addEntries(List values) {
        // Each element must be an Integer, since unboxing a null element throws. target must be
        // the HashSet created by kind 19.
        for (int index = 0; index < values.size(); index++) {
            e2_2 entry = new e2_2(((Integer) values.get(index)).intValue());
            ((HashSet) target).add(entry);
        }
    }

    /** Parses an animation from a network stream, picking the format from the content type or URL and caching it when a cache key is given. */
    public o5.z_2 parseAnimation(Context context, String url, InputStream stream, String contentType, String cacheKey) throws IOException {
        c_2 networkCache = (c_2) target;
        // A missing content type is treated as JSON.
        if (contentType == null) {
            contentType = "application/json";
        }
        b_2 extension;
        o5.z_2 result;
        // Zip is checked before gzip, so a zip content type wins over everything else. The URL's
        // query is dropped before the suffix test. Example: "a/b.tgs?x=1" becomes "a/b.tgs" and
        // takes the gzip branch.
        if (!contentType.contains("application/zip") && !contentType.contains("application/x-zip")
                && !contentType.contains("application/x-zip-compressed") && !url.split("\\?")[0].endsWith(".lottie")) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                    && !url.split("\\?")[0].endsWith(".tgs")) {
                a6.c_2.a();
                extension = b_2.JSON;
                // With a cache key, N writes the stream to a file first, and parsing reads from
                // that file instead of the network stream.
                if (cacheKey != null) {
                    File file = networkCache.N(url, stream, extension);
                    result = o5.m_2.c(new FileInputStream(file.getAbsolutePath()), url);
                } else {
                    result = o5.m_2.c(stream, null);
                }
            } else {
                a6.c_2.a();
                extension = b_2.GZIP;
                if (cacheKey != null) {
                    File file = networkCache.N(url, stream, extension);
                    result = o5.m_2.c(new GZIPInputStream(new FileInputStream(file)), url);
                } else {
                    result = o5.m_2.c(new GZIPInputStream(stream), null);
                }
            }
        } else {
            a6.c_2.a();
            extension = b_2.ZIP;
            if (cacheKey != null) {
                File file = networkCache.N(url, stream, extension);
                result = o5.m_2.f(context, new ZipInputStream(new FileInputStream(file)), url);
            } else {
                result = o5.m_2.f(context, new ZipInputStream(stream), null);
            }
        }
        // Promote the temporary cache file to its final name once parsing succeeded.
        if (cacheKey != null && result.a != null) {
            String fileName = c_2.H(url, extension, true);
            File tempFile = new File(networkCache.L(), fileName);
            // The final path is the temporary path with ".temp" removed.
            String finalPath = tempFile.getAbsolutePath().replace(".temp", "");
            File finalFile = new File(finalPath);
            boolean renamed = tempFile.renameTo(finalFile);
            finalFile.toString();
            a6.c_2.a();
            // A failed rename is only logged; the parsed result is still returned.
            if (!renamed) {
                a6.c_2.b("Unable to rename cache file " + tempFile.getAbsolutePath() + " to " + finalFile.getAbsolutePath()
                        + ".");
            }
        }
        return result;
    }

    public Delegate(ne.l_2 owner) {
        // The owner must be an oe.h_2, or the cast throws.
        target = (oe.h_2) owner;
    }

    public Delegate(int kind) {
        // Kinds 13, 19 and 26 get their own targets, and any other value falls back to an empty
        // HashMap. Example: 26 yields an l6.o_2 built with 500L.
        switch (kind) {
            case 13:
                target = n0_2.m();
                return;
            case 19:
                target = new HashSet<>();
                return;
            case 26:
                target = new l6.o_2(500L);
                return;
            default:
                target = new HashMap<>();
                return;
        }
    }

    /**
     * Leaves target null, so any forwarding method fails until target is assigned.
     */
    public Delegate() {}
}
