/*
 * Tracks one analytics session tied to a window and, optionally, an ad period. It records the
 * window index and window sequence number from the creating period id, decides whether a later
 * EventTime means the session has finished, and remaps the window index when the timeline changes.
 * Timeline lookups reuse the Window and Period held by the shared TimelineState.
 */
package player.analytics;

import app.tracks.MediaPeriodId;

import s1.Timeline;
import s1.Window;

public final class MediaPeriodTracker {
    public boolean isCreated;
    public boolean isActive;
    public final TimelineState manager;
    public final String sessionId;
    public int windowIndex;
    public long windowSequenceNumber;
    public MediaPeriodId adMediaPeriodId;

    public MediaPeriodTracker(TimelineState timelineState, String name, int i, MediaPeriodId mediaPeriodId) {
        this.manager = timelineState;
        this.sessionId = name;
        this.windowIndex = i;
        // -1 marks a missing period id; isFinishedAt then never reports a finish for events that
        // carry a period id.
        this.windowSequenceNumber = mediaPeriodId == null ? -1L : mediaPeriodId.windowSequenceNumber;
        if (mediaPeriodId != null && mediaPeriodId.isAd()) {
            this.adMediaPeriodId = mediaPeriodId;
        }
    }

    /**
     * With no period id, the session finishes only when the window index differs. With one, a
     * later window sequence number finishes it, and a content session (no ad) otherwise never
     * finishes.
     */
    public final boolean isFinishedAt(EventTime eventTime) {
        MediaPeriodId mediaPeriodId = eventTime.mediaPeriodId;
        Timeline timeline = eventTime.timeline;
        if (mediaPeriodId == null) {
            if (this.windowIndex == eventTime.windowIndex) {
                return false;
            }
        } else {
            long sequenceNumber = this.windowSequenceNumber;
            if (sequenceNumber == -1L) {
                return false;
            }
            if (mediaPeriodId.windowSequenceNumber <= sequenceNumber) {
                MediaPeriodId adPeriodId = this.adMediaPeriodId;
                if (adPeriodId == null) {
                    return false;
                }
                int adGroupIndex = adPeriodId.adGroupIndex;
                int periodIndex = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
                int adPeriodIndex = timeline.getIndexOfPeriod(adPeriodId.periodUid);
                // For an ad session, events in an earlier sequence or earlier period do not finish
                // it, and a later period does. In the same period, an ad at or before this ad does
                // not. With this ad at group 2 index 0, group 2 index 1 finishes it, and content
                // finishes it only if its next ad group is unset or after 2.
                if (mediaPeriodId.windowSequenceNumber < adPeriodId.windowSequenceNumber || periodIndex < adPeriodIndex) {
                    return false;
                }
                if (periodIndex <= adPeriodIndex) {
                    if (mediaPeriodId.isAd()) {
                        int groupIndex = mediaPeriodId.adGroupIndex;
                        int indexInGroup = mediaPeriodId.adIndexInAdGroup;
                        if (groupIndex <= adGroupIndex && (groupIndex != adGroupIndex || indexInGroup <= adPeriodId.adIndexInAdGroup)) {
                            return false;
                        }
                    } else {
                        int nextAdGroup = mediaPeriodId.nextAdGroupIndex;
                        if (nextAdGroup != -1 && nextAdGroup <= adGroupIndex) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Maps the window index through the first of the window's old periods that still exists in the
     * new timeline. An index past the old timeline is kept only if the new one has that window.
     * Returns false when the window is lost (-1) or the ad period is gone. For example, old window
     * 1 spanning periods 3 and 4, with period 4 now in window 2, becomes window 2.
     */
    public final boolean resolveToTimeline(Timeline oldTimeline, Timeline newTimeline) {
        int i = this.windowIndex;
        resolve: {
            if (i < oldTimeline.getWindowCount()) {
                TimelineState state = manager;
                Window window = state.window;
                oldTimeline.getWindowAt(i, window);
                for (int periodIndex = window.firstPeriodIndex; periodIndex <= window.lastPeriodIndex; periodIndex++) {
                    int newPeriodIndex = newTimeline.getIndexOfPeriod(oldTimeline.getUidOfPeriod(periodIndex));
                    if (newPeriodIndex != -1) {
                        i = newTimeline.getPeriod(newPeriodIndex, state.period, false).windowIndex;
                        break resolve;
                    }
                }
                i = -1;
            } else if (i >= newTimeline.getWindowCount()) {
                i = -1;
            }
        }
        this.windowIndex = i;
        if (i != -1) {
            MediaPeriodId mediaPeriodId = this.adMediaPeriodId;
            if (mediaPeriodId == null || newTimeline.getIndexOfPeriod(mediaPeriodId.periodUid) != -1) {
                return true;
            }
        }
        return false;
    }
}
