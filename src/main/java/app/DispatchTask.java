/*
 * Packs three untyped values and an integer selector into one Runnable, so many unrelated jobs can
 * be handed to executors or handlers as the same type. run() switches on taskType and casts first,
 * second and third to the types that case expects, so whoever builds a task must pair each code
 * with matching values or the first cast throws ClassCastException. The cases cover
 * personalization analytics logging, emoji font loading, media queue and event forwarding, audio
 * track release with a shared executor count, session teardown and key dispatch, future chaining,
 * an HTTP GET reported to a ResultCallback, and picking a named link. Codes above 17, and negative
 * codes, all run the link lookup.
 */
package app;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import app.i;
import app.m_2;
import app.t_2;

import app.data.LinkEntry;
import app.databinding.FragmentSettingsBinding;
import app.extract.Callbacks;
import app.extract.LinkCallback;
import app.extract.ResultCallback;
import app.ui.SettingsFragment;
import app.util.LinkUtils;

import c2.a1_2;
import c2.i1_2;

import cb.t1_2;

import fa.z1_2;

import j4.c2_2;
import j4.i2_2;
import j4.k1_2;
import j4.y0_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s1.b1;
import s1.h1_2;

/**
 * Runnable that carries up to three values and runs the task selected by {@code taskType}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(). Codes 0 to 17 have their own case, and every other value falls
     * to the default link lookup.
     */
    public final int taskType;
    /**
     * The payload slots are final, so a task's inputs cannot change between construction and
     * run(). Their types are fixed by taskType alone.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The selector comes last here, although it is the first field.
     */
    public DispatchTask(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Case 5: first is a dc.i, second the parameter key and third the config container. Both
     * events are logged only when all of these hold: the connector is present, the metadata and
     * values JSON are both non-empty, the key has metadata with a non-empty choiceId, and that
     * choiceId differs from the one last recorded for the key.
     */
    private final void sendPersonalizationEvents() {
        dc.i personalization = (dc.i) this.first;
        String key = (String) this.second;
        ec.e_2 configContainer = (ec.e_2) this.third;
        k4.v_2 state = personalization.a;
        // get() may return null, and then the method returns without logging anything.
        qa.b_2 connector = (qa.b_2) ((tb.b_2) state.v).get();
        if (connector != null) {
            JSONObject metadata = configContainer.e;
            // If either the metadata or the values object is empty, there is nothing to report, so
            // the method exits.
            if (metadata.length() >= 1) {
                JSONObject values = configContainer.b;
                if (values.length() >= 1) {
                    JSONObject armMetadata = metadata.optJSONObject(key);
                    if (armMetadata != null) {
                        String choiceId = armMetadata.optString("choiceId");
                        // optString returns an empty string for a missing field, so an absent
                        // choiceId skips logging just like an empty one.
                        if (!choiceId.isEmpty()) {
                            // Log each choice only once per key.
                            synchronized (((Map) state.w)) {
                                // The check and the put sit under one lock on the shared map, so
                                // two threads reporting the same key and choice cannot both get
                                // through. For example, if state.w maps the key to "c1" and
                                // choiceId is "c1", the method returns. If choiceId is "c2", it
                                // stores c2 and logs.
                                if (choiceId.equals(((Map) state.w).get(key))) {
                                    return;
                                }
                                ((Map) state.w).put(key, choiceId);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("arm_key", key);
                            bundle.putString("arm_value", values.optString(key));
                            bundle.putString("personalization_id", armMetadata.optString("personalizationId"));
                            // armIndex is sent as -1 when the metadata has no numeric armIndex.
                            bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1));
                            bundle.putString("group", armMetadata.optString("group"));
                            qa.c_2 analytics = (qa.c_2) connector;
                            analytics.a("fp", "personalization_assignment", bundle);
                            // The second event carries only the choice id, under _fpid, and is
                            // sent after the assignment event.
                            Bundle choiceBundle = new Bundle();
                            choiceBundle.putString("_fpid", choiceId);
                            analytics.a("fp", "_fpc", choiceBundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * Case 6: builds the font config from loader.u. When a config exists, it gives the executor to
     * the metadata loader and starts loading with a callback that holds both callback and
     * executor. Any failure, including the RuntimeException for a missing config, goes to
     * callback.E and shuts the executor down, so the executor stays running only once loading has
     * started.
     */
    private final void loadEmojiFont() {
        e8.b_2 loader = (e8.b_2) this.first;
        t1_2 callback = (t1_2) this.second;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
        try {
            f1.g_2 config = android.support.v4.media.session.b_2.l(loader.u);
            if (config != null) {
                f1.r_2 metadataLoader = (f1.r_2) ((f1.j_2) config.b);
                // z is written while holding the lock on metadataLoader.x, so the write is visible
                // to any thread that reads z under the same lock.
                synchronized (metadataLoader.x) {
                    metadataLoader.z = executor;
                }
                ((f1.j_2) config.b).a(new f1.m_2(callback, executor));
                return;
            }
            // This is reached only when config is null. It is thrown so the catch below reports it
            // the same way as any other failure.
            throw new RuntimeException("EmojiCompat font provider not available on this device.");
        } catch (Throwable error) {
            callback.E(error);
            executor.shutdown();
        }
    }

    @Override
    public final void run() {
        // Each case reads its own payload types, so a mismatched code fails at its first cast.
        switch (this.taskType) {
            case 0: {
                i service = (i) this.first;
                Intent intent = (Intent) this.second;
                t8.h_2 completion = (t8.h_2) this.third;
                // completion.a(null) sits in finally so it is signalled even when service.b
                // throws; the exception still propagates afterwards.
                try {
                    service.b(intent);
                } finally {
                    completion.a(null);
                }
                return;
            }
            case 1: {
                a1_2 playerImpl = (a1_2) this.first;
                fa.k0_2 queueBuilder = (fa.k0_2) this.second;
                q2.d0_2 readingPeriod = (q2.d0_2) this.third;
                d2.f_2 analyticsCollector = playerImpl.c;
                // Replaces the tracker's queue with the built list. When the list is non-empty,
                // its first element becomes f and readingPeriod becomes g_3. When it is empty,
                // those two fields keep their old values.
                z1_2 queue = queueBuilder.g();
                t_2 queueTracker = analyticsCollector.x;
                b1 player = analyticsCollector.A;
                Objects.requireNonNull(player);
                Objects.requireNonNull(queueTracker);
                queueTracker.c = fa.n0_2.r(queue);
                if (!queue.isEmpty()) {
                    queueTracker.f = (q2.d0_2) queue.get(0);
                    Objects.requireNonNull(readingPeriod);
                    queueTracker.g_3 = readingPeriod;
                }
                // e is computed only while unset, using the queue and f stored just above.
                if (queueTracker.e == null) {
                    queueTracker.e = t_2.k(player, (fa.n0_2) queueTracker.c, (q2.d0_2) queueTracker.f, (h1_2) queueTracker.b);
                }
                queueTracker.A(player.y0());
                return;
            }
            case 2: {
                i1_2 eventListener = (i1_2) this.first;
                Pair pair = (Pair) this.second;
                v9.e_2 mediaLoadData = (v9.e_2) this.third;
                ((d2.f_2) eventListener.v.j).O((Integer) pair.first, (q2.d0_2) pair.second, mediaLoadData);
                return;
            }
            case 3: {
                i1_2 eventListener = (i1_2) this.first;
                Pair pair = (Pair) this.second;
                Exception exception = (Exception) this.third;
                ((d2.f_2) eventListener.v.j).B((Integer) pair.first, (q2.d0_2) pair.second, exception);
                return;
            }
            case 4: {
                // Case 4 flushes and releases the track. It then notifies the listener on the
                // handler's thread only if that thread is still alive, because a message posted to
                // a dead looper's handler is not run.
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                v1.s_2 listener = (v1.s_2) this.third;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new aa.d_2(16, listener));
                    }
                    synchronized (e2.h0_2.t) {
                        // Decrements the shared count v under lock t. When it reaches zero, the
                        // shared executor u is shut down and the field is cleared. For example,
                        // with v at 1 this brings it to 0, shuts u down and sets it to null; with
                        // v at 3 it becomes 2 and u keeps running.
                        int pending = e2.h0_2.v - 1;
                        e2.h0_2.v = pending;
                        if (pending == 0) {
                            ExecutorService executorService = e2.h0_2.u;
                            Objects.requireNonNull(executorService);
                            executorService.shutdown();
                            e2.h0_2.u = null;
                        }
                    }
                } catch (Throwable error) {
                    // On failure, the same notification and decrement run before the error is
                    // rethrown, so the count drops by one whether the release succeeds or not.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new aa.d_2(16, listener));
                    }
                    synchronized (e2.h0_2.t) {
                        int pending = e2.h0_2.v - 1;
                        e2.h0_2.v = pending;
                        if (pending == 0) {
                            ExecutorService executorService = e2.h0_2.u;
                            Objects.requireNonNull(executorService);
                            executorService.shutdown();
                            e2.h0_2.u = null;
                        }
                        throw error;
                    }
                }
                return;
            }
            case 5:
                sendPersonalizationEvents();
                return;
            case 6:
                loadEmojiFont();
                return;
            case 7: {
                h2.k_2 dispatcher = (h2.k_2) this.first;
                h2.l_2 listener = (h2.l_2) this.second;
                Exception exception = (Exception) this.third;
                // Forwards the error with the dispatcher's a and b as the first two arguments.
                listener.B(dispatcher.a, dispatcher.b, exception);
                return;
            }
            case 8: {
                h2.k_2 dispatcher = (h2.k_2) this.first;
                h2.l_2 listener = (h2.l_2) this.second;
                v9.e_2 mediaLoadData = (v9.e_2) this.third;
                // Same as case 7, but forwards load data instead of an error.
                listener.O(dispatcher.a, dispatcher.b, mediaLoadData);
                return;
            }
            case 9: {
                bd.g_2 callback = (bd.g_2) this.first;
                j4.f0_2 session = (j4.f0_2) this.second;
                j4.h_2 controller = (j4.h_2) this.third;
                // Case 9 posts work to session.l through v1.m0.X. The work is an m_2 built from
                // callback and controller with selector 21.
                v1.m0.X(session.l, new m_2(callback, controller, 21));
                return;
            }
            case 10: {
                j4.f0_2 session = (j4.f0_2) this.first;
                AtomicBoolean done = (AtomicBoolean) this.second;
                CountDownLatch latch = (CountDownLatch) this.third;
                // Case 10: removes listener u from the player wrapper when it is set. It then runs
                // h.O and g.M at most once among all tasks sharing the same done flag.
                j4.d0_2 listener = session.u;
                if (listener != null) {
                    session.t.d0(listener);
                }
                if (done.compareAndSet(false, true)) {
                    session.h.O();
                    session.g.M();
                }
                // The latch is counted down on every path, so a waiting thread is released even
                // when another task already did the teardown.
                latch.countDown();
                return;
            }
            case 11: {
                j4.b0_2 pendingKey = (j4.b0_2) this.first;
                j4.v_2 controller = (j4.v_2) this.second;
                KeyEvent keyEvent = (KeyEvent) this.third;
                j4.f0_2 session = pendingKey.b;
                // When the session accepts the controller, the key event is dispatched with both
                // flags false. Otherwise the stub's H is called with code 1 and the controller's
                // remote info.
                if (session.i(controller)) {
                    session.b(keyEvent, false, false);
                } else {
                    y0_2 sessionStub = session.h;
                    k4.w_2 remoteInfo = controller.a;
                    Objects.requireNonNull(remoteInfo);
                    Objects.requireNonNull(sessionStub);
                    sessionStub.H(1, new j4.j0_2(sessionStub, 8), remoteInfo, true);
                }
                // The pending slot is cleared on both paths, whether or not the event was
                // dispatched.
                pendingKey.a = null;
                return;
            }
            case 12: {
                j4.f0_2 session = (j4.f0_2) this.first;
                k1_2 stub = (k1_2) this.second;
                j4.w_2 info = (j4.w_2) this.third;
                // Case 12 does nothing once session.j() returns true. Otherwise it calls u()
                // before passing the wrapper and info to t1_2.S.
                if (!session.j()) {
                    session.u();
                    c2_2 playerWrapper = session.t;
                    Objects.requireNonNull(stub);
                    t1_2.S(playerWrapper, info);
                }
                return;
            }
            case 13: {
                SettingsFragment settingsFragment = (SettingsFragment) this.first;
                FragmentSettingsBinding fragmentSettingsBinding = (FragmentSettingsBinding) this.second;
                View view = (View) this.third;
                // Fall back to the default view when the requested one cannot take focus.
                if (settingsFragment.binding == fragmentSettingsBinding) {
                    if (settingsFragment.o()) {
                        if (view != null) {
                            // defaultFocusView takes focus when the view is null, detached, not
                            // shown, not focusable, or refuses requestFocus. Only an attached,
                            // visible, focusable view that accepts focus keeps it.
                            if (!view.isAttachedToWindow()) {
                                fragmentSettingsBinding.defaultFocusView.requestFocus();
                            } else if (!view.isShown()) {
                                fragmentSettingsBinding.defaultFocusView.requestFocus();
                            } else if (view.isFocusable()) {
                                if (!view.requestFocus()) {
                                    fragmentSettingsBinding.defaultFocusView.requestFocus();
                                }
                            } else {
                                fragmentSettingsBinding.defaultFocusView.requestFocus();
                            }
                        } else {
                            fragmentSettingsBinding.defaultFocusView.requestFocus();
                        }
                    }
                }
                return;
            }
            case 14: {
                // Case 14 gets the input's value through e8.a_2.l and passes it through the
                // function into output. A throwable from the function or from output.m goes to
                // output.l. If getting the input reports cancellation, output is cancelled with
                // cancel(false). An ExecutionException is unwrapped to its cause, or reported
                // itself when the cause is null.
                ka.a0_2 input = (ka.a0_2) this.first;
                ka.g0_2 output = (ka.g0_2) this.second;
                ka.r_2 function = (ka.r_2) this.third;
                try {
                    Object value = e8.a_2.l(input);
                    try {
                        output.m(function.apply(value));
                    } catch (Throwable error) {
                        output.l(error);
                    }
                } catch (Error e) {
                    output.l(e);
                } catch (CancellationException e) {
                    output.cancel(false);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    output.l(cause == null ? e : cause);
                } catch (RuntimeException e) {
                    output.l(e);
                }
                return;
            }
            case 15: {
                ka.g0_2 future = (ka.g0_2) this.first;
                m_2 task = (m_2) this.second;
                i2_2 result = (i2_2) this.third;
                try {
                    // Case 15 skips the task when future.u already holds a ka.a_2. Otherwise it
                    // runs the task and completes the future with result. A throwable from either
                    // step fails the future through l instead.
                    if (!(future.u instanceof ka.a_2)) {
                        task.run();
                        future.k(result);
                    }
                } catch (Throwable error) {
                    future.l(error);
                }
                return;
            }
            case 16: {
                String url = (String) this.first;
                HashMap headers = (HashMap) this.second;
                ResultCallback callback = (ResultCallback) this.third;
                // Case 16 makes a blocking GET and reports either the joined body or an error text
                // to the callback.
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    boolean userAgentSet = false;
                    // Only the user-agent header name is matched case-insensitively. A literal
                    // "null" value is sent as an empty User-Agent, while every other header is set
                    // exactly as given.
                    if (!headers.isEmpty()) {
                        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                            String name = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            if ("user-agent".equalsIgnoreCase(name)) {
                                if ("null".equals(value)) {
                                    value = "";
                                }
                                connection.setRequestProperty("User-Agent", value);
                                userAgentSet = true;
                            } else {
                                connection.setRequestProperty(name, value);
                            }
                        }
                    }
                    // When the caller supplied no user agent, the system http.agent property is
                    // sent instead.
                    if (!userAgentSet) {
                        connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
                    }
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            // readLine strips line endings, so the lines are joined without
                            // separators and a multi-line body arrives as one line.
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                        bufferedReader.close();
                        com.bumptech.glide.d_2.k(sb.toString(), callback);
                    } else {
                        StringBuilder message = new StringBuilder();
                        message.append("http://Error response code: ");
                        message.append(responseCode);
                        com.bumptech.glide.d_2.J(message.toString(), null, callback);
                    }
                } catch (IOException e) {
                    // MalformedURLException is an IOException, so a bad URL is reported here too,
                    // as its message with the same prefix.
                    com.bumptech.glide.d_2.J("http://" + e.getMessage(), null, callback);
                } finally {
                    // disconnect runs on every path, and the null check covers a failure before
                    // any connection was opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            case 17: {
                // Case 17 logs the response at error level, then passes it to the callback. A null
                // or empty extras map is passed as null, so the callback sees a single form for no
                // extras.
                String response = (String) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                Map extras = (Map) this.third;
                StringBuilder logMessage = new StringBuilder();
                logMessage.append(response);
                Log.e("Pro sendResponse", logMessage.toString());
                callback.onResult(response, (extras == null || extras.isEmpty()) ? null : extras);
                return;
            }
            default: {
                // The default case parses source and takes the first entry whose name equals the
                // requested name and whose url is non-null; entries with that name but no url are
                // skipped. The result is a one-element JSON array holding "Link 1", the built
                // link, the scheme and the api, with a null api sent as empty.
                String source = (String) this.first;
                String name = (String) this.second;
                LinkCallback callback = (LinkCallback) this.third;
                // This fallback is what gets delivered when no entry matches or the JSON cannot be
                // built.
                String result = "https://error.m3u8";
                Iterator it = LinkUtils.parse(source).entries.iterator();
                // Use the first entry with the requested name that has a URL.
                while (true) {
                    if (it.hasNext()) {
                        LinkEntry entry = (LinkEntry) it.next();
                        String entryName = entry.name;
                        // The comparison runs on entryName, so a null requested name never
                        // matches.
                        if (entryName != null && entryName.equals(name)) {
                            String entryUrl = entry.url;
                            if (entryUrl != null) {
                                String link = LinkUtils.buildLink(entryUrl, entry.userAgent, entry.referer, entry.origin, entry.cookie);
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("name", "Link 1");
                                    jsonObject.put("link", link);
                                    jsonObject.put("scheme", entry.drmScheme);
                                    String api = entry.licenseKey;
                                    if (api == null) {
                                        api = "";
                                    }
                                    jsonObject.put("api", api);
                                    jsonArray.put(jsonObject);
                                    // result is replaced only after the whole array is built, so a
                                    // JSONException leaves the fallback in place.
                                    result = jsonArray.toString();
                                } catch (JSONException ignored) {
                                }
                                // The search stops at the first usable entry even if building its
                                // JSON failed.
                                break;
                            } else {
                                continue;
                            }
                        }
                    } else {
                        break;
                    }
                }
                // The true flag is passed on every path, whether or not a link was found.
                Callbacks.deliver(callback, true, result);
                return;
            }
        }
    }
}
