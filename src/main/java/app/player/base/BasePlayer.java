/*
 * Implements player controls, playlist edits and seek navigation over a timeline, plus accessors
 * for a measurement hub, a keyframe list and a bounded event queue, all in one class that switches
 * behaviour on an integer kind. Most player methods cast this instance to ExoPlayerImpl and
 * forward to it. They read the current timeline and media item index, then either query a window
 * or call the abstract seekToInternal. Window queries fill the Window held in value as a shared
 * scratch object, so they overwrite each other's results. Every accessor casts value to its own
 * type, so it only works on the variant whose constructor stored that type.
 */
package app.player.base;

import android.content.Context;
import android.support.v4.media.session.MathUtils;

import animatable.AnimatableValue;

import audio.AudioInfo;
import audio.Metadata;

import collect.ImmutableList;
import collect.SingletonImmutableList;

import common.MediaItem;
import common.PlaybackParameters;
import common.Player;
import common.Timeline;
import common.Window;

import config.Defaults;

import exoplayer.ExoPlayerImpl;

import gms.Clock;
import gms.Preconditions;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import keyframe.Keyframe;

import listeners.Listener;

import measurement.ComponentProvider;
import measurement.Logger;
import measurement.MeasurementHub;
import measurement.Preferences;
import measurement.Scheduler;
import measurement.ServiceUtils;
import measurement.Settings;

import primitives.Ints;

import recycle.Poolable;

import source.MediaSourceInfo;

import tools.Helpers;

import util.Util;

/**
 * Each method here casts either this or value to a fixed type, so calling one on the wrong variant
 * throws ClassCastException instead of returning a default.
 */
public abstract class BasePlayer implements ComponentProvider, Player, AnimatableValue {
    // Selects which of the variants held in this class an instance behaves as.
    public final int kind;
    /**
     * Payload for the active kind, set by a constructor. The code reads it as a MeasurementHub, a
     * Window, a List of keyframes or an ArrayDeque of Poolable. The (int, boolean) constructor
     * leaves it null.
     */
    public Object value;

    public abstract void addListener(Listener listener);

    public abstract String getStatusString();

    public abstract void onAudioDisabled(AudioInfo audioInfo);

    public abstract void onAudioEnabled(AudioInfo audioInfo);

    public abstract Metadata prepareMetadata(Metadata metadata, List list);

    /**
     * The navigation methods pass true for the last argument only when the target index equals the
     * current index. An example is a wrap-around that lands back on the same item.
     */
    public abstract void seekToInternal(int i, long positionMs, boolean isRepeatingCurrentItem);

    public abstract MediaSourceInfo updateMediaSource(AudioInfo audioInfo, MediaSourceInfo sourceInfo);

    @Override
    public Scheduler getScheduler() {
        // Scheduler and Logger go through checkInitialized. Preferences and ServiceUtils use
        // checkCreated. Defaults, Context, Clock and Settings are returned with no check.
        Scheduler scheduler = ((MeasurementHub) this.value).scheduler;
        MeasurementHub.checkInitialized(scheduler);
        return scheduler;
    }

    @Override
    public Defaults getDefaults() {
        return ((MeasurementHub) this.value).defaults;
    }

    @Override
    public void removeMediaItem(int i) {
        ((ExoPlayerImpl) this).removeMediaItems(i, i + 1);
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        // getWindow writes into the shared Window in value and returns it, so the isSeekable read
        // here comes from that reused object.
        return !timeline.isEmpty() && timeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Window) this.value, 0L).isSeekable;
    }

    @Override
    public void clearMediaItems() {
        ((ExoPlayerImpl) this).removeMediaItems(0, Integer.MAX_VALUE);
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        if (timeline.isEmpty()) {
            // An empty timeline has no window to query, so null is returned instead of calling
            // getWindow.
            return null;
        }
        return timeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Window) this.value, 0L).mediaItem;
    }

    @Override
    public void seekTo(long positionMs) {
        seekToInternal(((ExoPlayerImpl) this).getCurrentMediaItemIndex(), positionMs, false);
    }

    @Override
    public void seekToNextMediaItem() {
        int nextIndex;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        if (timeline.isEmpty()) {
            // -1 is the value getNextWindowIndex also uses for "no next item", so both paths share
            // the branch below.
            nextIndex = -1;
        } else {
            int currentIndex = exoPlayerImpl.getCurrentMediaItemIndex();
            // The thread check runs before each read of repeatMode and shuffleModeEnabled.
            exoPlayerImpl.verifyApplicationThread();
            int repeatMode = exoPlayerImpl.repeatMode;
            // Repeating a single item counts as no repeat when looking for a neighbouring item.
            if (repeatMode == 1) {
                repeatMode = 0;
            }
            exoPlayerImpl.verifyApplicationThread();
            nextIndex = timeline.getNextWindowIndex(currentIndex, repeatMode, exoPlayerImpl.shuffleModeEnabled);
        }
        if (nextIndex == -1) {
            updatePlayerState();
        } else if (nextIndex == exoPlayerImpl.getCurrentMediaItemIndex()) {
            // The next index equals the current one, for example with one item under repeat-all.
            // The item then restarts at its default position with the repeating flag set.
            seekToInternal(exoPlayerImpl.getCurrentMediaItemIndex(), -9223372036854775807L, true);
        } else {
            // -9223372036854775807L is the sentinel this class uses for an unknown time. As a seek
            // position it asks for the item's default position, the same value
            // seekToDefaultPosition sends.
            seekToInternal(nextIndex, -9223372036854775807L, false);
        }
    }

    @Override
    public void seekToNext() {
        int i;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        if (!exoPlayerImpl.getCurrentTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            // At the last item, a live dynamic stream jumps to its default position. Any other
            // item only runs updatePlayerState, which just checks the thread.
            if (!hasNextWindow()) {
                if (!isCurrentMediaItemLive() || !isCurrentMediaItemDynamic()) {
                    updatePlayerState();
                    return;
                } else {
                    seekToInternal(exoPlayerImpl.getCurrentMediaItemIndex(), -9223372036854775807L, false);
                    return;
                }
            }
            // From here on the steps repeat seekToNextMediaItem, because a next item is known to
            // exist.
            Timeline timeline = exoPlayerImpl.getCurrentTimeline();
            if (timeline.isEmpty()) {
                i = -1;
            } else {
                int currentIndex = exoPlayerImpl.getCurrentMediaItemIndex();
                exoPlayerImpl.verifyApplicationThread();
                int repeatMode = exoPlayerImpl.repeatMode;
                if (repeatMode == 1) {
                    repeatMode = 0;
                }
                exoPlayerImpl.verifyApplicationThread();
                i = timeline.getNextWindowIndex(currentIndex, repeatMode, exoPlayerImpl.shuffleModeEnabled);
            }
            if (i == -1) {
                updatePlayerState();
            } else if (i == exoPlayerImpl.getCurrentMediaItemIndex()) {
                seekToInternal(exoPlayerImpl.getCurrentMediaItemIndex(), -9223372036854775807L, true);
            } else {
                seekToInternal(i, -9223372036854775807L, false);
            }
        } else {
            // With an empty timeline or during an ad, nothing moves.
            updatePlayerState();
        }
    }

    @Override
    public void seekForward() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        // Passes the forward increment read from the player after the thread check.
        seekToOffset(12, exoPlayerImpl.seekForwardIncrementMs);
    }

    @Override
    public int getBufferedPercentage() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        long bufferedPosition = exoPlayerImpl.getBufferedPosition();
        long duration = exoPlayerImpl.getDuration();
        // An unknown buffered position or duration gives 0.
        if (bufferedPosition == -9223372036854775807L || duration == -9223372036854775807L) {
            return 0;
        }
        // A zero duration counts as fully buffered, and the check keeps the division below from
        // hitting zero.
        if (duration == 0) {
            return 100;
        }
        int sdkInt = Util.SDK_INT;
        // Example: buffered 30000 ms of 120000 ms gives 3000000 / 120000 = 25. The product
        // saturates only for very large positions; the fallback then divides by duration/100,
        // trading precision for no overflow.
        long product = MathUtils.saturatedMultiply(bufferedPosition, 100);
        if (product != Long.MAX_VALUE && product != Long.MIN_VALUE) {
            duration = product / duration;
        } else {
            duration = bufferedPosition / (duration / 100);
        }
        // The long is cast to int with saturation, then clamped to 0..100 so that a buffered
        // position past the duration still reads 100.
        return Util.constrainValue(Ints.saturatedCast(duration), 0, 100);
    }

    @Override
    public void seekBack() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        // The increment is negated, and seekToOffset clamps the result at 0.
        seekToOffset(11, -exoPlayerImpl.seekBackIncrementMs);
    }

    @Override
    public boolean isPlaying() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // Requires playback state 3, playWhenReady set and a suppression reason of 0. All three
        // must hold.
        return exoPlayerImpl.getPlaybackState() == 3 && exoPlayerImpl.getPlayWhenReady() && exoPlayerImpl.getPlaybackSuppressionReason() == 0;
    }

    /**
     * Runs only the thread check. The navigation methods call it when no seek happens.
     */
    public void updatePlayerState() {
        ((ExoPlayerImpl) this).verifyApplicationThread();
    }

    @Override
    public long getContentDuration() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        if (timeline.isEmpty()) {
            return -9223372036854775807L;
        }
        // The window duration is in microseconds and is converted to milliseconds.
        return Util.usToMs(timeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Window) this.value, 0L).durationUs);
    }

    @Override
    public void seekToPrevious() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        if (!exoPlayerImpl.getCurrentTimeline().isEmpty() && !exoPlayerImpl.isPlayingAd()) {
            boolean hasPreviousWindow = hasPreviousWindow();
            // A live item that can't be seeked can't restart, so it goes to the previous item if
            // there is one and otherwise does nothing.
            if (isCurrentMediaItemLive() && !isCurrentMediaItemSeekable()) {
                if (!hasPreviousWindow) {
                    updatePlayerState();
                    return;
                } else {
                    seekToPreviousWindow(7);
                    return;
                }
            } else if (hasPreviousWindow) {
                long position = exoPlayerImpl.getCurrentPosition();
                exoPlayerImpl.verifyApplicationThread();
                // Example: with a limit of 3000 ms, a position of 2000 ms goes to the previous
                // item. At 5000 ms control falls through and the current item restarts at 0.
                if (position <= exoPlayerImpl.maxSeekToPreviousPositionMs) {
                    seekToPreviousWindow(7);
                    return;
                }
            }
            seekToInternal(exoPlayerImpl.getCurrentMediaItemIndex(), 0L, false);
        } else {
            updatePlayerState();
        }
    }

    public boolean hasNextWindow() {
        int nextIndex;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        if (timeline.isEmpty()) {
            nextIndex = -1;
        } else {
            int currentIndex = exoPlayerImpl.getCurrentMediaItemIndex();
            exoPlayerImpl.verifyApplicationThread();
            int i = exoPlayerImpl.repeatMode;
            if (i == 1) {
                i = 0;
            }
            exoPlayerImpl.verifyApplicationThread();
            nextIndex = timeline.getNextWindowIndex(currentIndex, i, exoPlayerImpl.shuffleModeEnabled);
        }
        // Uses the same repeat rule as the navigation methods, so repeating a single item never
        // reports a next item here.
        return nextIndex != -1;
    }

    @Override
    public List getKeyframes() {
        // Returns the stored list itself, so callers that change it change this instance's
        // keyframes.
        return (List) this.value;
    }

    @Override
    public void setMediaItem(MediaItem mediaItem, long positionMs) {
        SingletonImmutableList items = ImmutableList.of(mediaItem);
        ((ExoPlayerImpl) this).setMediaItems(items, 0, positionMs);
    }

    @Override
    public void seekToPreviousMediaItem() {
        // Unlike seekToPrevious, this ignores the current position and always tries the previous
        // item.
        seekToPreviousWindow(6);
    }

    @Override
    public boolean isCurrentMediaItemLive() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        return !timeline.isEmpty() && timeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Window) this.value, 0L).isLive();
    }

    @Override
    public void play() {
        ((ExoPlayerImpl) this).setPlayWhenReady(true);
    }

    @Override
    public boolean isStatic() {
        List list = (List) this.value;
        // Static means there are no keyframes at all, or exactly one keyframe that is itself
        // static. Two or more keyframes always count as not static.
        return list.isEmpty() || (list.size() == 1 && ((Keyframe) list.get(0)).isStatic());
    }

    @Override
    public Context getContext() {
        return ((MeasurementHub) this.value).context;
    }

    @Override
    public void seekToDefaultPosition() {
        seekToInternal(((ExoPlayerImpl) this).getCurrentMediaItemIndex(), -9223372036854775807L, false);
    }

    @Override
    public Clock getClock() {
        return ((MeasurementHub) this.value).clock;
    }

    public boolean hasPreviousWindow() {
        int previousIndex;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        if (timeline.isEmpty()) {
            previousIndex = -1;
        } else {
            int currentIndex = exoPlayerImpl.getCurrentMediaItemIndex();
            exoPlayerImpl.verifyApplicationThread();
            int i = exoPlayerImpl.repeatMode;
            if (i == 1) {
                i = 0;
            }
            exoPlayerImpl.verifyApplicationThread();
            // Ignores the position rule of seekToPrevious; only whether an earlier item exists
            // matters.
            previousIndex = timeline.getPreviousWindowIndex(currentIndex, i, exoPlayerImpl.shuffleModeEnabled);
        }
        return previousIndex != -1;
    }

    @Override
    public void pause() {
        ((ExoPlayerImpl) this).setPlayWhenReady(false);
    }

    @Override
    public boolean isCommandAvailable(int i) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        exoPlayerImpl.verifyApplicationThread();
        // Reads the command set only after the thread check.
        return exoPlayerImpl.availableCommands.contains(i);
    }

    public void enqueueEvent(Poolable poolable) {
        ArrayDeque arrayDeque = (ArrayDeque) this.value;
        // The queue holds at most 20 entries. A 21st offer is dropped silently, not queued and not
        // evicting an older one.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(poolable);
        }
    }

    @Override
    public Logger getLogger() {
        Logger logger = ((MeasurementHub) this.value).logger;
        MeasurementHub.checkInitialized(logger);
        return logger;
    }

    @Override
    public void setPlaybackSpeed(float f) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        PlaybackParameters parameters = exoPlayerImpl.getPlaybackParameters();
        // Keeps the current pitch and replaces only the speed.
        exoPlayerImpl.setPlaybackParameters(new PlaybackParameters(f, parameters.pitch));
    }

    public void seekToOffset(int i, long offsetMs) {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        // The target is clamped to [0, duration] only when the duration is known. Example:
        // position 5000 ms with offset -10000 ms gives -5000, which becomes 0.
        long position = exoPlayerImpl.getCurrentPosition() + offsetMs;
        long duration = exoPlayerImpl.getDuration();
        if (duration != -9223372036854775807L) {
            position = Math.min(position, duration);
        }
        seekToInternal(exoPlayerImpl.getCurrentMediaItemIndex(), Math.max(position, 0L), false);
    }

    public void seekToPreviousWindow(int i) {
        int previousIndex;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        if (timeline.isEmpty()) {
            previousIndex = -1;
        } else {
            int currentIndex = exoPlayerImpl.getCurrentMediaItemIndex();
            exoPlayerImpl.verifyApplicationThread();
            int repeatMode = exoPlayerImpl.repeatMode;
            if (repeatMode == 1) {
                repeatMode = 0;
            }
            exoPlayerImpl.verifyApplicationThread();
            previousIndex = timeline.getPreviousWindowIndex(currentIndex, repeatMode, exoPlayerImpl.shuffleModeEnabled);
        }
        // With no earlier item, no seek happens.
        if (previousIndex == -1) {
            updatePlayerState();
        } else if (previousIndex == exoPlayerImpl.getCurrentMediaItemIndex()) {
            seekToInternal(exoPlayerImpl.getCurrentMediaItemIndex(), -9223372036854775807L, true);
        } else {
            seekToInternal(previousIndex, -9223372036854775807L, false);
        }
    }

    public Settings getSettings() {
        return ((MeasurementHub) this.value).settings;
    }

    public Preferences getPreferences() {
        Preferences preferences = ((MeasurementHub) this.value).preferences;
        MeasurementHub.checkCreated(preferences);
        return preferences;
    }

    public ServiceUtils getServiceUtils() {
        ServiceUtils serviceUtils = ((MeasurementHub) this.value).serviceUtils;
        MeasurementHub.checkCreated(serviceUtils);
        return serviceUtils;
    }

    @Override
    public void moveMediaItem(int i, int newIndex) {
        // Moving an item onto its own index is skipped. Otherwise the single item range [i, i+1)
        // moves to newIndex.
        if (i != newIndex) {
            ((ExoPlayerImpl) this).moveMediaItems(i, i + 1, newIndex);
        }
    }

    public void checkOnWorkerThread() {
        Scheduler scheduler = ((MeasurementHub) this.value).scheduler;
        MeasurementHub.checkInitialized(scheduler);
        // Fails through checkInitialized before asking the scheduler to check the thread.
        scheduler.checkOnWorkerThread();
    }

    @Override
    public void seekToDefaultPosition(int i) {
        seekToInternal(i, -9223372036854775807L, false);
    }

    @Override
    public boolean isCurrentMediaItemDynamic() {
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        return !timeline.isEmpty() && timeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), (Window) this.value, 0L).isDynamic;
    }

    @Override
    public long getCurrentLiveOffset() {
        Window window = (Window) this.value;
        ExoPlayerImpl exoPlayerImpl = (ExoPlayerImpl) this;
        Timeline timeline = exoPlayerImpl.getCurrentTimeline();
        // getWindow fills the shared Window first, and the return below reads its fields. The
        // order matters because a later window query would overwrite them.
        if (timeline.isEmpty() || timeline.getWindow(exoPlayerImpl.getCurrentMediaItemIndex(), window, 0L).windowStartTimeMs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        // Example: now 1000000 ms, window start 900000 ms and content position 60000 ms give a
        // live offset of 40000 ms.
        return Util.getNowUnixTimeMs(window.elapsedRealtimeEpochOffsetMs) - window.windowStartTimeMs - exoPlayerImpl.getContentPosition();
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        SingletonImmutableList items = ImmutableList.of(mediaItem);
        ((ExoPlayerImpl) this).setMediaItems(items);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Kind 7 prints its values list. An empty list yields an empty string, not
            // "values=[]".
            case 7:
                StringBuilder sb = new StringBuilder();
                List list = (List) this.value;
                if (!list.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(list.toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void seekTo(int i, long positionMs) {
        seekToInternal(i, positionMs, false);
    }

    @Override
    public void addMediaItems(List list) {
        ((ExoPlayerImpl) this).addMediaItems(Integer.MAX_VALUE, list);
    }

    @Override
    public void replaceMediaItem(int i, MediaItem mediaItem) {
        // Replaces the single item range [i, i+1) with a one-element list.
        SingletonImmutableList items = ImmutableList.of(mediaItem);
        ((ExoPlayerImpl) this).replaceMediaItems(i, i + 1, items);
    }

    public BasePlayer(int i, Object obj) {
        this.kind = i;
        this.value = obj;
    }

    public BasePlayer(int i, boolean flag) {
        this.kind = i;
    }

    public BasePlayer(int i) {
        this.kind = i;
        // Kind 4 gets an empty LinkedHashMap and kind 5 a Window. Every other kind gets an
        // ArrayDeque sized 20, the same cap that enqueueEvent enforces.
        switch (i) {
            case 4:
                this.value = new LinkedHashMap();
                return;
            case 5:
                this.value = new Window();
                return;
            default:
                char[] chars = Helpers.CHARS;
                this.value = new ArrayDeque(20);
                return;
        }
    }

    public BasePlayer(MeasurementHub measurementHub) {
        this.kind = 3;
        // Rejects a null hub before storing it, so the hub accessors never start from a null
        // value.
        Preconditions.checkNotNull(measurementHub);
        this.value = measurementHub;
    }
}
