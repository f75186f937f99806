/*
 * Runs one of several small callback bodies chosen by an int id, under interfaces for task
 * continuations, listener events, value transforms, failure handling and media DRM provision. In
 * invoke, the ids cover analytics-listener events and audio-session callbacks (underrun, error,
 * buffer emptying, end of stream, buffer full). In apply, they cover list wrapping, request
 * encoding, track mapping, media-type parameter quoting, multiset copying and session-event
 * encoding. The only state is the id set at construction, and each interface method reads it on
 * its own. AnalyticsCollector creates instances with ids 0, 1, 4, 6 and 7 and passes them as
 * events to its listener set.
 */
package player.analytics;

import android.media.UnsupportedSchemeException;
import android.os.SystemClock;
import android.util.Log;

import cb.Request;

import db.RequestEncoding;

import e2.AudioTrackWrapper;
import e2.Event;
import e2.Format;
import e2.Listener;
import e2.ProgressState;
import e2.Session;
import e2.SessionCallback;
import e2.SessionHolder;

import e7.FailureListener;
import e7.Transformer;

import ea.CharMatcher;
import ea.Function;

import ec.SettingsSnapshot;
import ec.SettingsUpdate;

import fa.ImmutableList;
import fa.ImmutableMultiset;
import fa.ImmutableSet;
import fa.Lists;
import fa.Multiset;
import fa.MultisetBuilder;
import fa.MultisetEntry;
import fa.ObjectCountHashMap;
import fa.RegularImmutableMultiset;

import gb.EncoderConfig;

import h2.DrmSessionReference;
import h2.FrameworkMediaDrm;
import h2.MediaDrm;
import h2.MediaDrmException;
import h2.MediaDrmProvider;
import h2.PlaceholderMediaDrm;

import i2.TrackOutputState;

import ia.MediaType;

import ic.SessionEvent;
import ic.SessionEvents;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import ma.Preconditions;

import o2.TrackMapper;

import app.media.SelectionResult;

import t8.SuccessContinuation;
import t8.TaskResult;

import v1.ListenerEvent;
import v1.Logger;
import v1.Util;

import ve.Charsets;

import app.dispatch.EventGDTLogger;

public final class TaskDispatcher implements ListenerEvent, SuccessContinuation, Function, FailureListener, MediaDrmProvider, DrmSessionReference, Transformer {
    // Selects which of the callback bodies below this instance runs.
    public final int classId;

    /**
     * Each interface method switches on the id independently, and an id a method does not list
     * falls to that method's default branch. For example, id 29 runs the session-event encoder in
     * apply but the buffer-full branch in invoke.
     */
    public TaskDispatcher(int classId) {
        this.classId = classId;
    }

    @Override
    public TaskResult then(Object input) {
        // Case 14 expects a SettingsSnapshot and every other id a SettingsUpdate. A mismatched
        // input throws ClassCastException at the cast; otherwise both branches return c_2.r(null)
        // whatever the input holds.
        switch (classId) {
            case 14:
                {
                    SettingsSnapshot snapshot = (SettingsSnapshot) input;
                    return com.bumptech.glide.c_2.r(null);
                }
            default:
                {
                    SettingsUpdate update = (SettingsUpdate) input;
                    return com.bumptech.glide.c_2.r(null);
                }
        }
    }

    @Override
    public void invoke(Object target) {
        // Ids 0 through 7 only cast and call getClass. A null target throws NullPointerException,
        // anything other than an AnalyticsListener throws ClassCastException, and no listener
        // method is called.
        switch (classId) {
            case 0:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 1:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 2:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 3:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 4:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 5:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 6:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 7:
                {
                    ((AnalyticsListener) target).getClass();
                    return;
                }
            case 16:
                {
                    SessionHolder holder = (SessionHolder) target;
                    Session session = holder.session;
                    // Callbacks from a holder that is no longer the session's active holder are
                    // ignored, as are callbacks when the session has no listener.
                    if (holder.equals(session.activeHolder) && session.listener != null) {
                        ProgressState progress = session.progress;
                        int frameSize = progress.frameSize;
                        long durationUs;
                        // A frame size of -1 skips the division, and the fixed sentinel duration
                        // is passed on instead.
                        if (frameSize != -1) {
                            // Buffer size in bytes divided by bytes per frame gives the buffered
                            // frame count. For example, 16384 / 4 = 4096 frames, which at a 48000
                            // Hz sample rate is 85333 µs, about 85 ms once converted.
                            long frames = ((Format) progress.format).bufferSize / frameSize;
                            AudioTrackWrapper wrapper = session.trackWrapper;
                            wrapper.getClass();
                            durationUs = Util.sampleCountToDurationUs(wrapper.audioTrack.getSampleRate(), frames);
                        } else {
                            durationUs = -9223372036854775807L;
                        }
                        // Milliseconds since the session last recorded a feed, measured on the
                        // same elapsedRealtime clock.
                        long elapsedSinceLastFeedMs = SystemClock.elapsedRealtime() - session.lastFeedElapsedRealtimeMs;
                        session.listener.onUnderrun(((Format) session.progress.format).bufferSize, Util.usToMs(durationUs), elapsedSinceLastFeedMs);
                    }
                    return;
                }
            case 17:
                {
                    // Unlike cases 16, 18 and 19, there is no active-holder check, so an error is
                    // reported for any holder whose session has a listener.
                    Listener listener = ((SessionHolder) target).session.listener;
                    if (listener != null) {
                        listener.onError(new Event());
                    }
                    return;
                }
            case 18:
                {
                    SessionHolder holder = (SessionHolder) target;
                    Session session = holder.session;
                    if (holder.equals(session.activeHolder)) {
                        Listener listener = session.listener;
                        // Buffer emptying is reported only while offload is active on the active
                        // holder's session.
                        if (listener != null && session.offloadActive) {
                            listener.onBufferEmptying();
                        }
                    }
                    return;
                }
            case 19:
                {
                    SessionHolder holder = (SessionHolder) target;
                    Session session = holder.session;
                    // The flag is set only when the active holder has an end of stream pending;
                    // other holders leave it untouched.
                    if (holder.equals(session.activeHolder) && session.endOfStreamPending) {
                        session.endOfStreamHandled = true;
                    }
                    return;
                }
            default:
                {
                    // Every unlisted id, including 29, expects a SessionCallback target here and
                    // reports a full buffer if a listener is set.
                    Listener listener = ((SessionCallback) target).session.listener;
                    if (listener != null) {
                        listener.onBufferFull();
                    }
                    return;
                }
        }
    }

    @Override
    public Object apply(Object input) {
        // i starts at 0 and allTokens at 1 (true). Case 27 uses both, and case 28 reuses i as its
        // index into the source contents.
        int id = this.classId;
        int i = 0;
        int allTokens = 1;
        switch (id) {
            case 21:
                return ImmutableList.ofElements(((SelectionResult) input).items);
            case 22:
                {
                    Request request = (Request) input;
                    // Throws NullPointerException if EncoderConfig.instance is not set, before any
                    // encoding happens. The encoded text is then returned as UTF-8 bytes.
                    EncoderConfig.instance.getClass();
                    return RequestEncoding.ENCODER.encode(request).getBytes(Charset.forName("UTF-8"));
                }
            case 26:
                {
                    TrackOutputState state = (TrackOutputState) input;
                    // assertPrepared runs before the track list is read, and each track is mapped
                    // through TrackMapper(6) into the returned list.
                    state.assertPrepared();
                    return ImmutableList.copyOf(Lists.transform(state.trackState.tracks, new TrackMapper(6)));
                }
            case 27:
                {
                    // Quotes and escapes the value unless every character is a token character.
                    String s = (String) input;
                    CharMatcher matcher = MediaType.TOKEN_MATCHER;
                    matcher.getClass();
                    // Scans from the end and stops at the first character TOKEN_MATCHER rejects. A
                    // value made only of matching characters is returned unchanged.
                    for (int k = s.length() - 1; k >= 0; k--) {
                        if (!matcher.matches(s.charAt(k))) {
                            allTokens = 0;
                            break;
                        }
                    }
                    // An empty string is quoted too, giving just two quote characters. Carriage
                    // return, backslash and quote each get a backslash before them, so the three
                    // characters a, quote, b become quote, a, backslash, quote, b, quote.
                    if (allTokens == 0 || s.isEmpty()) {
                        // The 16 extra characters are only an initial capacity for the added
                        // quotes and escapes; the builder grows past it when needed.
                        int capacity = s.length() + 16;
                        StringBuilder builder = new StringBuilder(capacity);
                        builder.append('"');
                        for (; i < s.length(); i++) {
                            char charAt = s.charAt(i);
                            if (charAt == '\r' || charAt == '\\' || charAt == '"') {
                                builder.append('\\');
                            }
                            builder.append(charAt);
                        }
                        s = builder.append('"').toString();
                    }
                    return s;
                }
            case 28:
                {
                    // Copies the collection into an immutable multiset.
                    Iterable iterable = (Collection) input;
                    int sizeHint = ImmutableMultiset.SIZE_HINT;
                    ImmutableMultiset multiset;
                    // An input that is already an ImmutableMultiset is returned as is, without
                    // building anything.
                    if (iterable instanceof ImmutableMultiset) {
                        multiset = (ImmutableMultiset) iterable;
                    } else {
                        boolean isMultiset = iterable instanceof Multiset;
                        // For a Multiset, the builder is presized to its number of distinct
                        // elements; any other collection starts at 11.
                        int capacity = isMultiset ? ((ImmutableSet) ((RegularImmutableMultiset) (Multiset) iterable).elementSet()).size() : 11;
                        MultisetBuilder builder = new MultisetBuilder();
                        builder.buildInvoked = false;
                        ObjectCountHashMap counts = new ObjectCountHashMap();
                        counts.init(capacity);
                        builder.contents = counts;
                        if (isMultiset) {
                            Multiset source = (Multiset) iterable;
                            ObjectCountHashMap contents;
                            if (source instanceof RegularImmutableMultiset) {
                                contents = ((RegularImmutableMultiset) source).contents;
                            } else {
                                contents = null;
                            }
                            if (contents != null) {
                                counts.ensureCapacity(Math.max(counts.size, contents.size));
                                if (contents.size == 0) {
                                    i = -1;
                                }
                                // Walks the source's parallel keys and values arrays by index,
                                // adding each element with its count. Setting i to -1 ends the
                                // loop, both up front for an empty source and after the last
                                // index.
                                while (i >= 0) {
                                    Preconditions.checkElementIndex(i, contents.size);
                                    Object element = contents.keys[i];
                                    Preconditions.checkElementIndex(i, contents.size);
                                    builder.addCopies(contents.values[i], element);
                                    i++;
                                    if (i < contents.size) {
                                        continue;
                                    }
                                    i = -1;
                                }
                            } else {
                                ImmutableMultiset other = (ImmutableMultiset) source;
                                Set entries = other.entrySet();
                                ObjectCountHashMap builderContents = builder.contents;
                                builderContents.ensureCapacity(Math.max(builderContents.size, entries.size()));
                                for (MultisetEntry entry : (Iterable<MultisetEntry>) other.entrySet()) {
                                    Object element = entry.element;
                                    builder.addCopies(entry.getCount(), element);
                                }
                            }
                        } else {
                            // A plain collection adds each element once, so duplicates raise its
                            // count: [a, b, a] gives a with count 2 and b with count 1.
                            for (Object element : iterable) {
                                builder.add(element);
                            }
                        }
                        Objects.requireNonNull(builder.contents);
                        // An empty result returns the shared EMPTY instance. Otherwise the builder
                        // is marked as built and its counts map becomes the new multiset's
                        // contents.
                        if (builder.contents.size == 0) {
                            multiset = RegularImmutableMultiset.EMPTY;
                        } else {
                            builder.buildInvoked = true;
                            multiset = new RegularImmutableMultiset(builder.contents);
                        }
                    }
                    return multiset;
                }
            default:
                {
                    // Every unlisted id, including 29 from the EventGDTLogger constructor, encodes
                    // a SessionEvent, logs the text at debug level and returns it as UTF-8 bytes.
                    SessionEvent event = (SessionEvent) input;
                    String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
                    Log.d("EventGDTLogger", "Session Event: ".concat(encoded));
                    byte[] bytes = encoded.getBytes(Charsets.UTF_8);
                    return bytes;
                }
        }
    }

    @Override
    public void onFailure(Exception exception) {}

    @Override
    public MediaDrm acquireMediaDrm(UUID uuid) {
        MediaDrmException failure;
        // Any Exception from the FrameworkMediaDrm constructor, including
        // UnsupportedSchemeException, is wrapped in a MediaDrmException and control falls through
        // to the log and fallback below. Throwables that are not Exceptions still propagate.
        try {
            return new FrameworkMediaDrm(uuid);
        } catch (UnsupportedSchemeException e) {
            try {
                throw new MediaDrmException(e);
            } catch (MediaDrmException wrapped) {
                failure = wrapped;
            }
        } catch (Exception e) {
            try {
                throw new MediaDrmException(e);
            } catch (MediaDrmException wrapped) {
                failure = wrapped;
            }
        }
        Logger.error("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
        // Callers always receive a MediaDrm instance: the placeholder when the framework one could
        // not be created.
        return new PlaceholderMediaDrm();
    }

    @Override
    public void release() {}

    public TaskDispatcher(EventGDTLogger logger) {
        // The logger argument only selects id 29, so apply takes the session-event branch.
        classId = 29;
    }
}
