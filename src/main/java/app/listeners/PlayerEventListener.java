/*
 * Routes callbacks from the player listener interface to one of several screens, picked by the kind
 * passed in with the target: 0 drives a PlaybackController, 1 a PlayerActivity and 2 a
 * VideoFragment; any other value matters to no callback.
 * Only onPlaybackStateChanged and onPlayerError do work; every other callback is a no-op for all
 * kinds. The two share per-target state: onPlayerError counts retries of error 2004 in retryCount
 * and sets playbackFailed, while onPlaybackStateChanged clears
 * retryCount and stopRetrying once state 3 arrives. As a result, the retry limit applies to each
 * run of failures. RetryTask reads the same stopRetrying flag on a PlaybackController.
 */
package app.listeners;

import app.PlayerUiHolder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;

import com.velromex.tv.activities.PlayerActivity;

import java.util.List;

import views.PlayerViewHolder;

import app.ui.VideoFragment;

public final class PlayerEventListener implements Player.Listener {
    /**
     * Cast to the type chosen by kind inside each handler; a target of another type throws
     * ClassCastException when a handler reaches its cast.
     */
    public final Object target;
    /**
     * Values 0, 1 and 2 select a handler branch; any other value leaves every callback doing
     * nothing.
     */
    public final int kind;

    /**
     * Both arguments are stored as given; nothing here checks that kind and target are paired to
     * match.
     */
    public PlayerEventListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reacts to playback state numbers: for kinds 0 and 1, state 3 resets the retry bookkeeping
     * and state 2 shows a loader; kind 2 reacts to states 4 and 2 instead. Other kinds match no
     * case.
     */
    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (kind) {
            case 0: {
                PlaybackController controller = (PlaybackController)target;
                // Reaching state 3 ends a failure run, so the next 2004 error in onPlayerError starts again at
                // retryCount 0 and gets its three retries back.
                if (playbackState == Player.STATE_READY) {
                    controller.retryCount = 0;
                    controller.stopRetrying = false;
                }
                // The bar is visible only in state 2 and hidden in every other state, including 3;
                // the loader thus shows only while the player buffers. A null
                // uiHolder skips the update, but the retry reset above still happens.
                PlayerUiHolder ui = controller.uiHolder;
                if (ui != null) {
                    if (playbackState == Player.STATE_BUFFERING) {
                        ui.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        ui.progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 1: {

                PlayerActivity activity = (PlayerActivity)target;

                // Reset the retry state once playback is ready
                if (playbackState == Player.STATE_READY) {
                    activity.retryCount = 0;
                    activity.stopRetrying = false;
                }

                // Show the loader only while buffering
                PlayerViewHolder viewHolder = activity.playerViewHolder;
                // Same toggle as kind 0, applied to the activity's loadingView; a null holder
                // skips it without affecting the reset above.
                if (viewHolder != null) {
                    viewHolder.loadingView.setVisibility(
                            playbackState == Player.STATE_BUFFERING
                                    ? View.VISIBLE : View.GONE
                    );
                }

                break;
            }
            case 2: {
                VideoFragment fragment = (VideoFragment)target;
                // State 4 restarts the current item from its start and plays it; the return skips
                // the state 2 check.
                if (playbackState == Player.STATE_ENDED) {
                    ExoPlayer player = fragment.player;
                    player.seekTo(player.getCurrentMediaItemIndex(), 0L);
                    fragment.player.play();
                    return;
                }
                // removeCallbacksAndMessages(null) drops every pending callback and message on the
                // fragment's handler, not only those of one token.
                if (playbackState == Player.STATE_BUFFERING) {
                    fragment.handler.removeCallbacksAndMessages(null);
                    return;
                }
                break;
            }
        }
    }

    /**
     * No kind reacts here; each case goes straight to break, and a kind outside 0 to 2 matches no
     * case.
     */
    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {
                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onVolumeChanged(float volume) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }
    /**
     * No kind reacts here; each case goes straight to break, and a kind outside 0 to 2 matches no
     * case.
     */
    @Override
    public final void onEvents(Player player, Player.Events events) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Position changes are ignored for every kind.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPos, Player.PositionInfo newPos, int reason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Although it receives the same PlaybackException type as onPlayerError, this callback does nothing for any kind;
     * retries and error screens are driven only from onPlayerError.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleEnabled) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Loading changes are ignored; the loaders are toggled only by state 2 in onPlaybackStateChanged.
     */
    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Handles a player error by its code in error.errorCode: 1002 retries at once, and 2004 retries up to
     * three times per failure run. Anything else, or a 2004 past the limit or with stopRetrying
     * set, ends in the error screen. Kind 2 leaves the whole decision to the fragment.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (kind) {

            // ================= PlaybackController =================
            case 0: {
                PlaybackController controller = (PlaybackController) target;
                int code = error.errorCode;

                // Code 1002 neither checks stopRetrying nor counts toward retryCount, so it is
                // retried each time it arrives.
                if (code == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {

                    controller.player.seekToDefaultPosition();

                    // Retry immediately
                    controller.player.prepare();
                    controller.player.play();

                }
                else if (code == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS && !controller.stopRetrying && controller.retryCount < 3) {

                    // Retry with a limit so a failing stream does not loop forever
                    controller.player.seekToDefaultPosition();
                    controller.player.prepare();
                    controller.player.play();

                    // Trace: retryCount goes 0, 1, 2, 3 over three 2004 errors; the fourth fails
                    // the retryCount < 3 test and falls to the else branch, unless onPlaybackStateChanged saw state 3
                    // in between and reset it.
                    controller.retryCount++;
                }
                else {
                    // Final failure: show the error
                    controller.playbackFailed = true;

                    // As in the state callback, a null uiHolder skips the progress bar.
                    if (controller.uiHolder != null) {
                        ((ProgressBar) controller.uiHolder.progressBar).setVisibility(View.GONE);
                    }
                    // playbackFailed is set and the progress bar hidden before showError runs, so
                    // the loader is already gone when the error appears.
                    controller.showError();
                }

                break;
            }

            // ================= PlayerActivity =================
            case 1: {
                PlayerActivity activity = (PlayerActivity) target;
                PlayerViewHolder viewHolder = activity.playerViewHolder;

                // Without a view holder the error is dropped entirely: no retry, no count and no
                // error views.
                if (viewHolder == null) break;

                int code = error.errorCode;

                if (code == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {

                    activity.player.seekToDefaultPosition();

                    // Retry immediately
                    activity.player.prepare();
                    activity.player.play();
                }
                else if (code == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS && !activity.stopRetrying && activity.retryCount < 3) {

                    // Same retry sequence and three-try limit as kind 0, counted on the activity's
                    // own retryCount.
                    activity.player.seekToDefaultPosition();
                    activity.player.prepare();
                    activity.player.play();
                    activity.retryCount++;
                }
                else {
                        activity.playbackFailed = true;
                        viewHolder.loadingView.setVisibility(View.GONE);


                        // The content view is hidden and the error view shown here, before
                        // showError is called.
                        activity.stateViews.contentView.setVisibility(View.GONE);
                        activity.stateViews.errorView.setVisibility(View.VISIBLE);


                        activity.showError();

                }

                break;
            }

            // ================= VideoFragment =================
            case 2: {
                VideoFragment frag = (VideoFragment) target;

                // All retry and error handling for the fragment lives in handlePlaybackError; this
                // listener keeps no count for it.
                frag.handlePlaybackError();

                break;
            }
        }
    }

    /**
     * Ignored for every kind.
     */
    @Override
    public final void onLoadingChanged(boolean isLoading) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Receives a Metadata object, but no kind acts on it.
     */
    @Override
    public final void onMetadata(Metadata metadata) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onCues(List<Cue> cues) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Nothing happens here; state changes reach the screens only through onPlaybackStateChanged.
     */
    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }

    /**
     * Track changes are ignored for every kind, like the other empty callbacks above.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
        switch (kind) {
            case 0: {

                break;
            }
            case 1: {

                break;
            }
            case 2: {

                break;
            }
        }
    }
}
