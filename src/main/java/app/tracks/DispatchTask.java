/*
 * Runs one of many small deferred actions, chosen by kind, so that a single Runnable type can be
 * posted to handlers, executors or threads with a target and an argument. Some kinds chain into
 * others. The JSON-building kinds 23, 25 and 28 post a new task of kind 24, 26 or 29 to a main
 * handler, which hands the finished list or map to its callback. Kind 15 starts a thread that runs
 * kind 16 with the same flag. Each branch casts target and argument to the types it expects, so
 * the kind given to the constructor must match what is passed in.
 */
package app.tracks;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import callbacks.EventsCallback;

import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.l4_2;
import com.google.android.material.chip.Chip;

import app.favorites.db.DonateHost;

import fa.z1_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.data.Category;
import app.data.Event;
import app.data.Provider;

import o.a3_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s1.w1_2;

import app.ui.CategoryCallback;
import app.ui.ChannelsFragment;
import app.ui.EventListObserver;
import app.ui.FilterCallbacks;
import app.ui.UpdateDialog;

import util.Prefs;

/**
 * An immutable triple: kind picks the branch in run, and target and argument carry that branch's
 * two inputs, whose types differ from kind to kind.
 */
public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;

   public DispatchTask(Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   /**
    * Holding the queue's lock, a provider is only stored in a while b is still null. Once b
    * exists, the provider is resolved at once through get and its value is added to b, so adding
    * and the arrival of b cannot interleave.
    */
   private final void addResult() {
      ta.m_2 resultQueue = (ta.m_2) target;
      tb.b_2 provider = (tb.b_2) argument;
      synchronized (resultQueue) {
         if (resultQueue.b == null) {
            resultQueue.a.add(provider);
         } else {
            resultQueue.b.add(provider.get());
         }
      }
   }

   /**
    * Runs on the thread started by kind 15. The flag is read again under the holder's lock, so the
    * wake lock is released only if released still reads true at that moment.
    */
   private final void releaseWakeLock() {
      r2.c_2 holder = (r2.c_2) target;
      AtomicBoolean released = (AtomicBoolean) argument;
      synchronized (holder) {
         if (released.get()) {
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) holder.w_3;
            if (wakeLock != null) {
               wakeLock.release();
            }
         }
      }
   }

   private final void dispatchEvent() {
      r2.c_2 holder = (r2.c_2) target;
      c2.c_2 counters = (c2.c_2) argument;
      // acquire the counters' monitor so their latest values are visible
      synchronized (counters) {
      }
      // The listener comes from the holder's w_3 field, and the collector reached through it
      // receives the counters wrapped together with the event time it computed.
      x2.j0_2 listener = (x2.j0_2) holder.w_3;
      int sdkInt = v1.m0.a;
      d2.f_2 collector = ((c2.c0_2) listener).u.N;
      d2.a_2 eventTime = collector.S((d0_2) collector.x.f);
      collector.W(eventTime, 1020, new aa.m_2(eventTime, counters, 18));
   }

   @Override
   public final void run() {
      int kind = this.kind;
      // Only kind 13 uses this value; 8 is what is reported for a connected network whose type
      // matches none of the checks below.
      int networkType = 8;
      switch (kind) {
         case 0:
            ((w0_2) target).F((z2.x_2) argument);
            return;
         case 1: {
            Context context = (Context) target;
            v1.i starter = (v1.i) argument;
            // The audio manager is stored in a static field before starter.e is called.
            t1.f_2.a = (AudioManager) context.getSystemService("audio");
            starter.e();
            return;
         }
         case 2: {
            ta.n_2 bridge = (ta.n_2) target;
            tb.b_2 provider = (tb.b_2) argument;
            // A second call finds b no longer equal to the sentinel d and fails, so the provider
            // can be set only once.
            if (bridge.b != ta.n_2.d) {
               throw new IllegalStateException("provide() can be called only once.");
            }
            tb.a_2 pending;
            // The pending value is taken and cleared, and b is set, all under the lock. j is
            // called only after the lock is left, so it runs without holding the bridge's monitor.
            synchronized (bridge) {
               pending = bridge.a;
               bridge.a = null;
               bridge.b = provider;
            }
            pending.j(provider);
            return;
         }
         case 3:
            this.addResult();
            return;
         case 4: {
            Runnable runnable = (Runnable) target;
            h.n_2 releasable = (h.n_2) argument;
            // The finally block makes b run even when the runnable throws.
            try {
               runnable.run();
            } finally {
               releasable.b();
            }
            return;
         }
         case 5: {
            ua.a_2 threadConfig = (ua.a_2) target;
            Runnable runnable = (Runnable) argument;
            // Priority and StrictMode policy change the calling thread, so they apply to the
            // runnable that follows on this same thread. A null policy leaves the current policy
            // in place.
            android.os.Process.setThreadPriority(threadConfig.c);
            StrictMode.ThreadPolicy threadPolicy = threadConfig.d;
            if (threadPolicy != null) {
               StrictMode.setThreadPolicy(threadPolicy);
            }
            runnable.run();
            return;
         }
         case 6: {
            Callable callable = (Callable) target;
            v.h_2 task = (ua.g_2) ((mf.o_2) argument).u;
            // Either the callable's result goes to j or its exception goes to k, never both.
            try {
               task.j(callable.call());
            } catch (Exception exception) {
               task.k(exception);
            }
            return;
         }
         case 7: {
            ChannelsFragment channelsFragment = (ChannelsFragment) target;
            StringBuilder text = (StringBuilder) argument;
            // getClass throws a NullPointerException right away when channelsFragment is null.
            channelsFragment.getClass();
            channelsFragment.showFileText(text.toString());
            return;
         }
         case 8: {
            ChannelsFragment channelsFragment = (ChannelsFragment) target;
            View chip = (Chip) argument;
            ((HorizontalScrollView) channelsFragment.binding.scrollView).smoothScrollTo(chip.getLeft(), 0);
            return;
         }
         case 9: {
            k1.t_2 dialog = (UpdateDialog) target;
            String message = (String) argument;
            // When g returns null no toast is shown. Duration 0 is Toast.LENGTH_SHORT.
            h.i activity = dialog.g();
            if (activity != null) {
               Toast.makeText(activity, message, 0).show();
            }
            return;
         }
         case 10: {
            UpdateDialog dialog = (UpdateDialog) target;
            Runnable runnable = (Runnable) argument;
            // The runnable is dropped, not deferred, when the binding is gone or isReady returns
            // false.
            if (dialog.binding != null && dialog.isReady()) {
               runnable.run();
            }
            return;
         }
         case 11: {
            mf.q_2 cell = (mf.q_2) target;
            // The new value is computed from the old one and stored in f before it is posted. The
            // next apply_2 therefore builds on it even if the handler's thread has died and the
            // update was skipped.
            Object value = cell.f = ((c2.w_2) argument).apply_2(cell.f);
            v1.c_2 update = new v1.c_2(cell, value, 1);
            v1.h0_2 handler = (v1.h0_2) cell.c;
            // The update is handed to the handler only while its looper thread is alive.
            if (handler.a.getLooper().getThread().isAlive()) {
               handler.e(update);
            }
            return;
         }
         case 12: {
            v1.v_2 monitor = (v1.v_2) target;
            Context context = (Context) argument;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The receiver is built around the monitor, the same pairing kind 13 reads back
            // through receiver.b.
            context.registerReceiver(new ac.d0_2(8, monitor), filter);
            return;
         }
         case 13: {
            ac.d0_2 receiver = (ac.d0_2) target;
            Context context = (Context) argument;
            v1.v_2 monitor = (v1.v_2) receiver.b;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // Labelled blocks pick the result. break resolved keeps the value just set. Leaving
            // the unknown block falls through to 0, which happens with no manager, with a
            // SecurityException, or with subtype 20 below API 29.
            resolved: {
               unknown: {
                  if (connectivityManager != null) {
                     NetworkInfo activeNetworkInfo;
                     try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                     } catch (SecurityException exception) {
                        break unknown;
                     }
                     // No active network, or one that is not connected, gives 1.
                     if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                        networkType = 1;
                        break resolved;
                     }
                     int type = activeNetworkInfo.getType();
                     // Types 0, 4 and 5 (TYPE_MOBILE, TYPE_MOBILE_DUN, TYPE_MOBILE_HIPRI) skip
                     // this block and go to the subtype switch. Type 1 (TYPE_WIFI) gives 2, 6
                     // (TYPE_WIMAX) gives 5, 9 (TYPE_ETHERNET) gives 7, and any other type keeps
                     // 8.
                     if (type != 0) {
                        if (type == 1) {
                           networkType = 2;
                           break resolved;
                        }
                        if (type != 4 && type != 5) {
                           if (type != 6) {
                              if (type != 9) {
                                 break resolved;
                              }
                              networkType = 7;
                              break resolved;
                           }
                           networkType = 5;
                           break resolved;
                        }
                     }
                     // mobile connections are classified by their subtype
                     switch (activeNetworkInfo.getSubtype()) {
                        // GPRS and EDGE give 3 and the other listed subtypes give 4. LTE (13)
                        // gives 5, IWLAN (18) gives 2, and NR (20) gives 9 only from API 29. Any
                        // unlisted subtype gives 6.
                        case 1:
                        case 2:
                           networkType = 3;
                           break resolved;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                           networkType = 4;
                           break resolved;
                        case 13:
                           networkType = 5;
                           break resolved;
                        case 18:
                           networkType = 2;
                           break resolved;
                        case 20:
                           if (Build.VERSION.SDK_INT >= 29) {
                              networkType = 9;
                              break resolved;
                           }
                           break;
                        default:
                           networkType = 6;
                           break resolved;
                     }
                  }
               }
               networkType = 0;
            }
            // On API 31 and above, a result of 5 is not reported directly. A telephony callback is
            // registered on the executor monitor.a and then unregistered, and 5 is reported here
            // only if that throws. For example, LTE on API 33 takes this path, while Wi-Fi (2) is
            // reported at once.
            if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
               try {
                  TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                  telephonyManager.getClass();
                  v1.t_2 callback = new v1.t_2(monitor);
                  telephonyManager.registerTelephonyCallback(monitor.a, callback);
                  telephonyManager.unregisterTelephonyCallback(callback);
               } catch (RuntimeException exception) {
                  monitor.c(5);
               }
            } else {
               monitor.c(networkType);
            }
            return;
         }
         case 14: {
            ka.p_2 request = (ka.g0_2) target;
            Future future = (ka.a0_2) argument;
            // cancel(false) lets a running future finish rather than interrupting it, and it is
            // called only when request.u is an ka.a_2.
            if (request.u instanceof ka.a_2) {
               future.cancel(false);
            }
            return;
         }
         case 15: {
            n9.a_2 starter = (n9.a_2) target;
            AtomicBoolean released = (AtomicBoolean) argument;
            r2.c_2 holder = (r2.c_2) starter.c;
            holder.getClass();
            // The release runs on a new thread, so this caller never waits for the holder's lock.
            // The flag is checked both here and again in releaseWakeLock.
            if (released.get()) {
               new Thread(new DispatchTask(holder, released, 16), "ExoPlayer:WakeLockManager").start();
            }
            return;
         }
         case 16:
            this.releaseWakeLock();
            return;
         case 17: {
            a3_2 host = (a3_2) target;
            v2.c_2 manifest = (v2.c_2) argument;
            x5.c_2 dispatcher = (x5.c_2) ((d4_2) host.v).f;
            dispatcher.getClass();
            i2.k_2 resolver = (i2.k_2) dispatcher.u;
            ma.b_2.s(resolver.k);
            fa.n0_2 mappings = manifest.e;
            HashSet selectedIds = resolver.h;
            fa.a_2 iterator = mappings.listIterator(0);
            while (iterator.hasNext()) {
               v2.a_2 mapping = (v2.a_2) iterator.next();
               String key = mapping.a;
               v2.b_2 info = mapping.c;
               String id = mapping.b;
               // Only mappings whose key is already selected and whose id is not yet selected are
               // applied. Adding id afterwards means each mapping is handled once across calls.
               if (selectedIds.contains(key) && !selectedIds.contains(id)) {
                  fa.k0_2 newUris = new fa.k0_2(4);
                  fa.k0_2 oldUris = new fa.k0_2(4);
                  fa.n0_2 streams = resolver.d;
                  fa.q0_2 overrides = info.c;
                  int size = streams.size();
                  int index = 0;
                  // newUris and oldUris grow together, one pair per stream, so the same position
                  // in both lists refers to the same stream. An override keyed by the stream's
                  // format id wins over the URI built by i2.k_2.b.
                  while (index < size) {
                     Object element = streams.get(index);
                     index++;
                     j2.x_2 stream = (j2.x_2) element;
                     Uri uri = (Uri) stream.b.get(key);
                     String formatId = stream.a.b;
                     // Every stream must hold a URI under key, otherwise getClass throws here.
                     uri.getClass();
                     Uri newUri;
                     if (overrides.containsKey(formatId)) {
                        newUri = (Uri) overrides.get(formatId);
                        newUri.getClass();
                     } else {
                        newUri = i2.k_2.b(uri, info).build();
                     }
                     if (newUri != null) {
                        newUris.c(newUri);
                        oldUris.c(uri);
                     }
                  }
                  i2.k_2.d(mapping, resolver.e, newUris, oldUris);
                  i2.k_2.d(mapping, resolver.f, newUris, oldUris);
                  i2.k_2.d(mapping, resolver.g, newUris, oldUris);
                  selectedIds.add(id);
                  x5.c_2 parent = resolver.b;
                  if (parent != null) {
                     z1_2 newList = newUris.g();
                     z1_2 oldList = oldUris.g();
                     HashMap byKey = ((j2.d_2) parent.u).x;
                     ma.b_2.s(newList.x == oldList.x);
                     // Each group found under its old URI gains the id and is also put under the
                     // new URI. The old key is not removed, so both URIs map to the group.
                     for (int position = 0; position < newList.x; position++) {
                        j2.c_2 group = (j2.c_2) byKey.get(oldList.get(position));
                        group.getClass();
                        Uri uri = (Uri) newList.get(position);
                        group.a.b.put(id, uri);
                        HashMap uriMap = group.b;
                        j2.b_2 ref = (j2.b_2) uriMap.get(uri);
                        // A URI seen for the first time gets a new j2.b_2 carrying the id; a URI
                        // already known just adds the id to v.
                        if (ref == null) {
                           uriMap.put(uri, new j2.b_2(group.d, uri, id));
                        } else {
                           ref.v.add(id);
                        }
                        byKey.put(uri, group);
                     }
                  }
               }
            }
            // These two steps run after the loop even when no mapping matched. The value passed to
            // e is Long.MIN_VALUE plus one.
            resolver.m = manifest.d;
            resolver.e(-9223372036854775807L);
            return;
         }
         case 18: {
            o7.h_2 holder = (o7.h_2) target;
            w1_2 value = (w1_2) argument;
            ((x2.f_2) holder.w_3).i.e(value);
            return;
         }
         case 19: {
            r2.c_2 holder = (r2.c_2) target;
            c2.b_2 subscriber = (c2.b_2) argument;
            x2.j0_2 listener = (x2.j0_2) holder.w_3;
            int sdkInt = v1.m0.a;
            l4_2.l(((c2.c0_2) listener).u.b0, subscriber);
            return;
         }
         case 20: {
            r2.c_2 holder = (r2.c_2) target;
            w1_2 value = (w1_2) argument;
            x2.j0_2 listener = (x2.j0_2) holder.w_3;
            int sdkInt = v1.m0.a;
            c2.i0_2 player = ((c2.c0_2) listener).u;
            player.E0 = value;
            player.H.e(25, new c2.b0_2(value));
            return;
         }
         case 21:
            this.dispatchEvent();
            return;
         case 22: {
            y2.l_2 owner = (y2.l_2) target;
            SurfaceTexture texture = (SurfaceTexture) argument;
            // The old texture and surface are kept until every player has been given the new
            // surface, and are released only after that.
            SurfaceTexture oldTexture = owner.A;
            Surface oldSurface = owner.B;
            Surface surface = new Surface(texture);
            owner.A = texture;
            owner.B = surface;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so players added or removed
            // meanwhile do not disturb the loop.
            for (c2.c0_2 player : (CopyOnWriteArrayList<c2.c0_2>) owner.u) {
               player.u.O1(surface);
            }
            if (oldTexture != null) {
               oldTexture.release();
            }
            if (oldSurface != null) {
               oldSurface.release();
            }
            return;
         }
         case 23: {
            JSONArray categories = (JSONArray) target;
            CategoryCallback callback = (CategoryCallback) argument;
            ArrayList list = new ArrayList<>();
            for (int index = 0; index < categories.length(); index++) {
               try {
                  // Each element stores its object as a JSON string under cat, so it is parsed a
                  // second time. Entries with visible false are dropped, and a missing or
                  // malformed field skips only that entry.
                  JSONObject object = new JSONObject(categories.getJSONObject(index).getString("cat"));
                  if (object.getBoolean("visible")) {
                     list.add(Provider.fromJson(object));
                  }
               } catch (JSONException exception) {
                  // malformed entries are skipped
               }
            }
            // The list is handed back through the main handler as kind 24, so the callback runs on
            // that handler's thread.
            Provider.MAIN_HANDLER.post(new DispatchTask(callback, list, 24));
            return;
         }
         case 24:
            ((CategoryCallback) target).onCategoriesLoaded((ArrayList) argument);
            return;
         case 25: {
            List hosts = (List) target;
            EventListObserver observer = (EventListObserver) argument;
            ArrayList list = new ArrayList<>();
            // A null host list still posts an empty list.
            if (hosts != null) {
               for (DonateHost host : (List<DonateHost>) hosts) {
                  Category category = new Category();
                  String playlist = host.playlist;
                  String channel = host.channel;
                  boolean empty = TextUtils.isEmpty(playlist);
                  String data = host.data;
                  // With a playlist, the first object of data gets channel and playlist added, and
                  // data becomes a one-element array holding it. If any step throws, data stays as
                  // stored.
                  if (!empty) {
                     try {
                        JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
                        jsonObject.put("channel", channel);
                        jsonObject.put("playlist", host.playlist);
                        data = new JSONArray().put(jsonObject).toString();
                     } catch (JSONException | ArrayIndexOutOfBoundsException exception) {
                        // keep the original data when it cannot be rewritten
                     }
                  }
                  category.name = channel;
                  category.logo = host.name;
                  category.linksText = data;
                  // The type records which path was taken: m3u when a playlist exists, custom
                  // otherwise.
                  category.type = !empty ? "m3u" : "custom";
                  category.favorite = true;
                  list.add(category);
               }
            }
            Category.MAIN_HANDLER.post(new DispatchTask(observer, list, 26));
            return;
         }
         case 26:
            ((EventListObserver) target).onChanged((ArrayList) argument);
            return;
         case 27:
            ((FilterCallbacks) target).onChannelsLoaded((ArrayList) argument);
            return;
         case 28: {
            JSONArray events = (JSONArray) target;
            EventsCallback callback = (EventsCallback) argument;
            LinkedHashMap map = new LinkedHashMap<>();
            ArrayList all = new ArrayList<>();
            ArrayList live = new ArrayList<>();
            ArrayList upcoming = new ArrayList<>();
            ArrayList ended = new ArrayList<>();
            // Insertion order fixes the order of the sections: All, Live and Upcoming first, then
            // date sections in the order they first appear, and Ended last because it is put after
            // the loop.
            map.put("All", all);
            map.put("Live", live);
            map.put("Upcoming", upcoming);
            int hidden = 0;
            int invalid = 0;
            if (events != null) {
               for (int index = 0; index < events.length(); index++) {
                  try {
                     JSONObject object = new JSONObject(events.getJSONObject(index).getString("event"));
                     // Hidden events are only counted. A missing required field throws before the
                     // event reaches any list and is counted as invalid, with its index logged.
                     if (!object.getBoolean("visible")) {
                        hidden++;
                        continue;
                     }
                     String teamAName = object.getString("teamAName");
                     String teamBName = object.getString("teamBName");
                     Event event = new Event();
                     event.priority = object.optInt("priority", -1);
                     event.isHot = object.optBoolean("isHot", false);
                     event.category = object.getString("category");
                     object.optString("categoryLogo", "");
                     event.eventName = object.getString("eventName").trim();
                     event.teamAName = teamAName;
                     event.teamBName = teamBName;
                     event.teamAFlag = object.getString("teamAFlag");
                     event.teamBFlag = object.getString("teamBFlag");
                     event.eventLogo = object.optString("eventLogo");
                     event.links = object.getString("links");
                     event.date = object.getString("date");
                     event.dateParsed = false;
                     event.time = object.getString("time");
                     event.dateParsed = false;
                     event.endDate = object.optString("end_date", null);
                     event.endTime = object.optString("end_time", null);
                     event.linkNames = object.optJSONArray("link_names");
                     event.hasVpnDetection = object.optBoolean("hasVpnDetection", false);
                     // An unparsable strokeColor falls back to the same default used when the
                     // field is missing.
                     String strokeColor = object.optString("strokeColor", "#33ffffff");
                     int color;
                     try {
                        color = Color.parseColor(strokeColor);
                     } catch (Exception exception) {
                        color = Color.parseColor("#33ffffff");
                     }
                     event.strokeColor = color;
                     // Every visible, fully parsed event enters All and then exactly one of Ended,
                     // Live or a date section, tested in that order. An event that is both ended
                     // and live therefore goes only to Ended.
                     all.add(event);
                     if (Prefs.isEnded(event.endDate, event.endTime)) {
                        event.tag = "Ended";
                        event.ended = true;
                        ended.add(event);
                        continue;
                     }
                     if (Prefs.isLive(event.date, event.time)) {
                        event.tag = "Live";
                        live.add(event);
                        continue;
                     }
                     // An event whose section is not Upcoming is also copied into Upcoming and
                     // flagged isUpcoming. For example, a section named Tomorrow gets the event,
                     // and so does Upcoming. When the section is Upcoming itself, the event is
                     // added only once. A section name seen for the first time creates its list.
                     String section = Prefs.sectionOf(event.getDateTime());
                     event.tag = section;
                     List sectionList = (List) map.get(section);
                     if (upcoming != sectionList) {
                        event.isUpcoming = true;
                        upcoming.add(event);
                     }
                     if (sectionList == null) {
                        sectionList = new ArrayList<>();
                        map.put(section, sectionList);
                     }
                     sectionList.add(event);
                  } catch (JSONException | RuntimeException exception) {
                     invalid++;
                     Log.w("EVENT_CACHE",
                           i7.c_2.l(index, "Event parse failed at index ", " (")
                           .append(exception.getClass().getSimpleName()).append(")").toString());
                  }
               }
            }
            map.put("Ended", ended);
            // pinned events keep their position, the rest are sorted around them
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
               List value = (List) entry.getValue();
               // Lists of zero or one event are kept as they are.
               if (value != null && value.size() >= 2) {
                  HashMap pinned = new HashMap<>();
                  ArrayList active = new ArrayList<>();
                  ArrayList finished = new ArrayList<>();
                  for (int position = 0; position < value.size(); position++) {
                     Event event = (Event) value.get(position);
                     // Priority 1 pins an event to its index unless ended is set, which this
                     // method sets for every Ended event. Events with a stream sort after the
                     // active ones, each group with its own comparator.
                     if (event.priority == 1 && !event.ended) {
                        pinned.put(position, event);
                     } else if (event.ended) {
                        finished.add(event);
                     } else {
                        active.add(event);
                     }
                  }
                  Collections.sort(active, new e2.g_2(22));
                  Collections.sort(finished, new e2.g_2(23));
                  ArrayList merged = new ArrayList<>();
                  merged.addAll(active);
                  merged.addAll(finished);
                  ArrayList sorted = new ArrayList<>(value.size());
                  int next = 0;
                  // merged holds exactly the unpinned events, so next never runs past its end.
                  // Example: five events with a pin at index 1 give slot 1 the pinned event, while
                  // slots 0, 2, 3 and 4 take merged entries 0 to 3 in order.
                  for (int position = 0; position < value.size(); position++) {
                     if (pinned.containsKey(position)) {
                        sorted.add((Event) pinned.get(Integer.valueOf(position)));
                     } else {
                        sorted.add((Event) merged.get(next));
                        next++;
                     }
                  }
                  value = sorted;
               }
               entry.setValue(value);
            }
            Log.i("EVENT_CACHE",
                  new StringBuilder("Parse complete: input=").append(events == null ? 0 : events.length())
                  .append(", models=").append(all.size()).append(", hidden=").append(hidden).append(", invalid=")
                  .append(invalid).toString());
            // The map is delivered on the main handler as kind 29, which reaches the default
            // branch.
            Event.MAIN_HANDLER.post(new DispatchTask(callback, map, 29));
            return;
         }
         // Kind 29 and any other unlisted kind land here and expect an EventsCallback target and a
         // LinkedHashMap argument.
         default:
            ((EventsCallback) target).onEventsReceived((LinkedHashMap) argument);
            return;
      }
   }
}
