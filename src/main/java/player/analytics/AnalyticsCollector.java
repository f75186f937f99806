/*
 * Receives player, media-source and DRM callbacks, turns each into an EventTime saying where in
 * the timeline it happened, and forwards it to the registered analytics listeners under an integer
 * event flag. Event times come from the queue tracker's current or reading period, or from the
 * window index and period id that a callback supplies. createEventTime pairs the event's own
 * position with a snapshot of the player's current state. dispatch records the latest EventTime
 * per flag in eventTimes before sending. setPlayer must run before any callback that builds an
 * event time, since those dereference player; it rebinds the listener set to the player's looper
 * while keeping existing listeners.
 */
package player.analytics;

import aa.ParamEventInvoker;
import aa.SimpleEventInvoker;

import app.ListenerInvoker;
import app.PlayerUiHolder;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import c2.ExoPlaybackException;
import c2.ExoPlayer;
import c2.PositionEventInvoker;
import c2.WindowEventInvoker;

import fa.ImmutableList;
import fa.ImmutableMap;

import h2.DrmEventListener;

import java.io.IOException;
import java.util.List;

import ma.Preconditions;

import app.tracks.LoadEventInfo;
import app.tracks.MediaLoadData;
import app.tracks.MediaPeriodId;
import app.tracks.MediaSourceEventListener;

import s1.AudioAttributes;
import s1.Commands;
import s1.Events;
import s1.MediaItem;
import s1.MediaMetadata;
import s1.Metadata;
import s1.Period;
import s1.PlaybackException;
import s1.PlaybackParameters;
import s1.Player;
import s1.PlayerListener;
import s1.PositionInfo;
import s1.Timeline;
import s1.TrackSelectionParameters;
import s1.Tracks;
import s1.VideoSize;
import s1.Window;

import u1.CueGroup;

import v1.Clock;
import v1.HandlerWrapper;
import v1.ListenerEvent;
import v1.ListenerSet;
import v1.Util;

import v9.LoadedKeys;

public final class AnalyticsCollector implements PlayerListener, MediaSourceEventListener, DrmEventListener {
    /**
     * Null until setPlayer; every event-time method dereferences it first and throws
     * NullPointerException before then.
     */
    public Player player;
    /**
     * Created in setPlayer by the clock for the player's looper.
     */
    public HandlerWrapper handler;
    /**
     * Cleared when a position discontinuity arrives with reason 1.
     */
    public boolean isSeeking;
    public final Clock clock;
    /**
     * Bound at construction to the current or main looper's thread, then replaced in setPlayer by
     * one bound to the player's looper.
     */
    public ListenerSet listeners;
    /**
     * Period and Window are scratch objects reused by every timeline lookup. Each call overwrites
     * them, so a value must be read before the next lookup.
     */
    public final Period period;
    public final Window window;
    /**
     * Holds the queue of period ids, the current, playing and reading period ids and the timeline
     * known for each period; it shares this class's Period.
     */
    public final PlayerUiHolder queueTracker;
    /**
     * Latest EventTime per event flag, overwritten on each dispatch. Flags 10 and 27 each have two
     * sources (the two error callbacks, and onCues and onCueList), so the entry holds whichever
     * ran last.
     */
    public final SparseArray eventTimes;

    public AnalyticsCollector(Clock clock) {
        // A null clock is rejected here, before any field is set.
        clock.getClass();
        this.clock = clock;
        listeners = new ListenerSet(Util.getCurrentOrMainLooper().getThread());
        period = new Period();
        window = new Window();
        queueTracker = new PlayerUiHolder(period);
        eventTimes = new SparseArray<>();
    }

    @Override
    public final void onVolumeChanged(float volume) {
        // Volume, surface size, skip silence, audio session, video size and audio attributes are
        // stamped with the reading period rather than the current one.
        dispatch(generateReadingEventTime(), 22, new SimpleEventInvoker(14));
    }

    @Override
    public final void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        // Media-source and DRM callbacks pass their own window index and period id, which
        // generateMediaPeriodEventTime resolves.
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1024, new AnalyticsEvent(15));
    }

    /**
     * This callback and the other empty ones produce no analytics event.
     */
    @Override
    public final void onEvents(Events events) {}

    @Override
    public final void onPlaybackStateChanged(int state) {
        dispatch(generateCurrentPlayerEventTime(), 4, new SimpleEventInvoker(28));
    }

    @Override
    public final void onMediaItemTransition(int reason, MediaItem mediaItem) {
        dispatch(generateCurrentPlayerEventTime(), 1, new SimpleEventInvoker(13));
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata metadata) {
        dispatch(generateCurrentPlayerEventTime(), 15, new TaskDispatcher(1));
    }

    @Override
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        // Reason 1 ends a pending seek. The current period id is then recomputed from the player
        // before the event time is built, so the event reflects the position after the
        // discontinuity.
        if (reason == 1) {
            isSeeking = false;
        }
        Player current = player;
        current.getClass();
        PlayerUiHolder tracker = this.queueTracker;
        tracker.currentPeriodId = PlayerUiHolder.findCurrentPeriodId(current, (ImmutableList) tracker.queue, (MediaPeriodId) tracker.playingPeriodId, (Period) tracker.period);
        EventTime eventTime = generateCurrentPlayerEventTime();
        dispatch(eventTime, 11, new WindowEventInvoker(eventTime, reason, oldPosition, newPosition));
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
        dispatch(generateCurrentPlayerEventTime(), 12, new SimpleEventInvoker(22));
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        MediaPeriodId mediaPeriodId;
        EventTime eventTime;
        // An ExoPlaybackException that names a period is attributed to that period; any other
        // error, or one without a period id, goes to the current period.
        if (error instanceof ExoPlaybackException && (mediaPeriodId = ((ExoPlaybackException) error).mediaPeriodId) != null) {
            eventTime = generatePeriodEventTime(mediaPeriodId);
        } else {
            eventTime = generateCurrentPlayerEventTime();
        }
        dispatch(eventTime, 10, new SimpleEventInvoker(23));
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
        dispatch(generateCurrentPlayerEventTime(), 9, new AnalyticsEvent(4));
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Player current = player;
        current.getClass();
        PlayerUiHolder tracker = this.queueTracker;
        // The current period is recomputed first, then the tracker rebuilds its per-period
        // timelines from the new timeline. Both must finish before the event time reads them.
        tracker.currentPeriodId = PlayerUiHolder.findCurrentPeriodId(current, (ImmutableList) tracker.queue, (MediaPeriodId) tracker.playingPeriodId, (Period) tracker.period);
        tracker.updateTimeline(current.getCurrentTimeline());
        dispatch(generateCurrentPlayerEventTime(), 0, new TaskDispatcher(7));
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        dispatch(generateReadingEventTime(), 24, new AnalyticsEvent(5));
    }

    @Override
    public final void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1002, new AnalyticsEvent(12));
    }

    @Override
    public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1001, new AnalyticsEvent(16));
    }

    @Override
    public final void onDrmKeysLoaded(int windowIndex, MediaPeriodId mediaPeriodId, LoadedKeys keys) {
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1023, new AnalyticsEvent(29));
    }

    @Override
    public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retryCount) {
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1000, new AnalyticsEvent(6));
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        dispatch(generateCurrentPlayerEventTime(), 7, new SimpleEventInvoker(18));
    }

    public final EventTime generateCurrentPlayerEventTime() {
        return generatePeriodEventTime((MediaPeriodId) queueTracker.currentPeriodId);
    }

    /**
     * When the tracker knows a timeline for the period, the window index comes from that
     * timeline's entry for the period. Otherwise the player's current window is used with the
     * period id dropped, and the timeline becomes Timeline.EMPTY when the index is out of range,
     * e.g. index 3 in a two-window timeline.
     */
    public final EventTime generatePeriodEventTime(MediaPeriodId mediaPeriodId) {
        player.getClass();
        Timeline knownTimeline;
        if (mediaPeriodId == null) {
            knownTimeline = null;
        } else {
            knownTimeline = (Timeline) ((ImmutableMap) queueTracker.periodTimelines).get(mediaPeriodId);
        }
        if (mediaPeriodId != null && knownTimeline != null) {
            return createEventTime(knownTimeline, knownTimeline.getPeriodByUid(mediaPeriodId.periodUid, period).windowIndex, mediaPeriodId);
        }
        int windowIndex = player.getCurrentMediaItemIndex();
        Timeline timeline = player.getCurrentTimeline();
        return createEventTime(windowIndex >= timeline.getWindowCount() ? Timeline.EMPTY : timeline, windowIndex, null);
    }

    public final EventTime createEventTime(Timeline timeline, int windowIndex, MediaPeriodId mediaPeriodId) {
        MediaPeriodId periodId;
        // An empty timeline has no periods, so any period id is dropped; this is how an unknown
        // period passed to generateMediaPeriodEventTime ends up with a null id.
        if (timeline.isEmpty()) {
            periodId = null;
        } else {
            periodId = mediaPeriodId;
        }
        clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int isCurrent;
        // The event counts as current only if it concerns both the player's current timeline and
        // its current window.
        if (timeline.equals(player.getCurrentTimeline()) && windowIndex == player.getCurrentMediaItemIndex()) {
            isCurrent = 1;
        } else {
            isCurrent = 0;
        }
        long positionMs = 0L;
        // An ad period takes the player's position only when that exact ad is playing, so an event
        // for group 1 ad 0 while group 1 ad 1 plays gets 0. Content in the current window uses the
        // content position, other windows their default position in ms, and a non-current empty
        // timeline leaves 0.
        if (periodId != null && periodId.isAd()) {
            if (isCurrent != 0 && player.getCurrentAdGroupIndex() == periodId.adGroupIndex && player.getCurrentAdIndexInAdGroup() == periodId.adIndexInAdGroup) {
                positionMs = player.getCurrentPosition();
            }
        } else if (isCurrent != 0) {
            positionMs = player.getContentPosition();
        } else if (!timeline.isEmpty()) {
            positionMs = Util.usToMs(timeline.getWindow(windowIndex, window, 0L).defaultPositionUs);
        }
        MediaPeriodId currentPeriodId = (MediaPeriodId) queueTracker.currentPeriodId;
        // Besides the event's own timeline, window, period and position, the EventTime snapshots
        // the player's current timeline, window, period id, position and total buffered duration
        // at the same moment.
        return new EventTime(elapsedRealtime, timeline, windowIndex, periodId, positionMs, player.getCurrentTimeline(), player.getCurrentMediaItemIndex(), currentPeriodId, player.getCurrentPosition(), player.getTotalBufferedDuration());
    }

    public final EventTime generateMediaPeriodEventTime(int windowIndex, MediaPeriodId mediaPeriodId) {
        player.getClass();
        // A period id with a known timeline resolves as in generatePeriodEventTime, while an
        // unknown one keeps the given window index on an empty timeline. Without a period id, the
        // window index is checked against the current timeline.
        if (mediaPeriodId != null) {
            if ((Timeline) ((ImmutableMap) queueTracker.periodTimelines).get(mediaPeriodId) != null) {
                return generatePeriodEventTime(mediaPeriodId);
            }
            return createEventTime(Timeline.EMPTY, windowIndex, mediaPeriodId);
        }
        Timeline timeline = player.getCurrentTimeline();
        return createEventTime(windowIndex >= timeline.getWindowCount() ? Timeline.EMPTY : timeline, windowIndex, null);
    }

    public final EventTime generateReadingEventTime() {
        return generatePeriodEventTime((MediaPeriodId) queueTracker.readingPeriodId);
    }

    /**
     * The event time is stored before the event is sent, keyed by the same flag the listener set
     * receives.
     */
    public final void dispatch(EventTime eventTime, int eventFlag, ListenerEvent event) {
        eventTimes.put(eventFlag, eventTime);
        listeners.sendEvent(eventFlag, event);
    }

    public final void setPlayer(ExoPlayer newPlayer, Looper looper) {
        // A player may be replaced only while the tracker's queue is empty; otherwise checkState
        // throws IllegalStateException before anything changes.
        Preconditions.checkState(player == null || ((ImmutableList) queueTracker.queue).isEmpty());
        newPlayer.getClass();
        player = newPlayer;
        handler = this.clock.createHandler(looper, null);
        ListenerSet current = this.listeners;
        ListenerInvoker invoker = new ListenerInvoker(this, newPlayer, 3);
        current.getClass();
        Clock clock = this.clock;
        Preconditions.checkState(clock != null);
        // The new set keeps the existing listeners and wrong-thread setting but binds to the given
        // looper and its thread, with a ListenerInvoker tied to this collector and the new player.
        // All later events go through it.
        this.listeners = new ListenerSet(current.listeners, looper, looper.getThread(), clock, invoker, current.throwsOnWrongThread);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
        dispatch(generateReadingEventTime(), 23, new AnalyticsEvent(26));
    }

    @Override
    public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1005, new AnalyticsEvent(23));
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        dispatch(generateCurrentPlayerEventTime(), 8, new AnalyticsEvent(1));
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        dispatch(generateReadingEventTime(), 21, new AnalyticsEvent(20));
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        EventTime eventTime = generateReadingEventTime();
        dispatch(eventTime, 25, new PositionEventInvoker(eventTime, videoSize));
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
        dispatch(generateCurrentPlayerEventTime(), 6, new SimpleEventInvoker(20));
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {}

    @Override
    public final void onDiscontinuity(int reason) {}

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        dispatch(generateReadingEventTime(), 20, new AnalyticsEvent(28));
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        MediaPeriodId mediaPeriodId;
        EventTime eventTime;
        if (error instanceof ExoPlaybackException && (mediaPeriodId = ((ExoPlaybackException) error).mediaPeriodId) != null) {
            eventTime = generatePeriodEventTime(mediaPeriodId);
        } else {
            eventTime = generateCurrentPlayerEventTime();
        }
        // Uses the same period attribution as onPlayerErrorChanged, but passes the error itself on
        // to the listeners.
        dispatch(eventTime, 10, new ParamEventInvoker(eventTime, error, 17));
    }

    @Override
    public final void onDrmSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1022, new AnalyticsEvent(14));
    }

    @Override
    public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        EventTime eventTime = generateMediaPeriodEventTime(windowIndex, mediaPeriodId);
        // The load details and the wasCanceled flag travel with the event, next to its event time.
        dispatch(eventTime, 1003, new ParamEventInvoker(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled));
    }

    @Override
    public final void onDrmSessionReleased(int windowIndex, MediaPeriodId mediaPeriodId) {
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1027, new AnalyticsEvent(24));
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        dispatch(generateCurrentPlayerEventTime(), 3, new TaskDispatcher(4));
    }

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onCues(CueGroup cueGroup) {
        dispatch(generateCurrentPlayerEventTime(), 27, new AnalyticsEvent(8));
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        dispatch(generateCurrentPlayerEventTime(), 2, new AnalyticsEvent(0));
    }

    @Override
    public final void onAvailableCommandsChanged(Commands commands) {
        dispatch(generateCurrentPlayerEventTime(), 13, new TaskDispatcher(6));
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        dispatch(generateCurrentPlayerEventTime(), 28, new SimpleEventInvoker(17));
    }

    @Override
    public final void onCueList(List cues) {
        dispatch(generateCurrentPlayerEventTime(), 27, new SimpleEventInvoker(26));
    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        EventTime eventTime = generateMediaPeriodEventTime(windowIndex, mediaPeriodId);
        dispatch(eventTime, 1004, new ListenerInvoker(eventTime, mediaLoadData, 4));
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        // This event is sent under flag -1 instead of a non-negative flag.
        dispatch(generateCurrentPlayerEventTime(), -1, new SimpleEventInvoker(16));
    }

    @Override
    public final void onDrmKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId) {
        // The TaskDispatcher ids used in this class (0, 1, 4, 6, 7) only type-check each listener
        // when invoked.
        dispatch(generateMediaPeriodEventTime(windowIndex, mediaPeriodId), 1025, new TaskDispatcher(0));
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        dispatch(generateCurrentPlayerEventTime(), 5, new SimpleEventInvoker(24));
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        dispatch(generateCurrentPlayerEventTime(), 19, new AnalyticsEvent(27));
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
        dispatch(generateCurrentPlayerEventTime(), 14, new AnalyticsEvent(18));
    }
}
