/*
 * The gesture half of PlayerGestureListener: onTouch keeps the down event and the classified
 * gesture type here, and the detector reports taps and scrolls here. A tap shows or hides the
 * controls. Type 2 (left half, vertical) changes the screen brightness, type 3 (right half,
 * vertical) the media volume, and type 4 (horizontal) seeks: the seek card shows the target
 * time and the offset from the current position, and SeekOverlayHider seeks one second after the
 * last move. Types 1, 5 and 6 do nothing, and nothing happens while the screen is locked.
 */
package app.resources;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.ExoPlayer;

public final class GestureState extends GestureDetector.SimpleOnGestureListener {
    /**
     * A swipe across the whole player width seeks this far.
     */
    public static final long FULL_SWIPE_MS = 120000;

    public final PlayerGestureListener owner;
    public MotionEvent downEvent;
    public int gestureType = 1;

    public GestureState(PlayerGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // A new touch starts a new seek run unless the last one is still waiting to seek.
        if (owner.pendingSeekIndex == -1) {
            owner.isScrolling = false;
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        if (owner.playerView.isControllerFullyVisible()) {
            owner.playerView.hideController();
        } else {
            owner.playerView.showController();
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
        if (owner.locked || downEvent == null || current == null) {
            return false;
        }
        int height = Math.max(1, owner.playerView.getHeight());
        switch (gestureType) {
            case 2: {
                // Brightness: a swipe up the whole height goes from dark to full.
                WindowManager.LayoutParams attributes = owner.activity.getWindow().getAttributes();
                float brightness = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
                brightness = Math.max(0.01f, Math.min(1f, brightness + distanceY / height));
                attributes.screenBrightness = brightness;
                owner.activity.getWindow().setAttributes(attributes);
                return true;
            }
            case 3: {
                // Volume: a swipe up the whole height goes from silent to the loudest step.
                AudioManager audio = (AudioManager) owner.activity.getSystemService(Context.AUDIO_SERVICE);
                int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // swipeStartVolume keeps the volume the swipe started from; ACTION_UP sets it back to -1.
                if (owner.swipeStartVolume < 0) {
                    owner.swipeStartVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                int step = Math.round((downEvent.getY() - current.getY()) / height * max);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, (int) owner.swipeStartVolume + step)), 0);
                return true;
            }
            case 4: {
                ExoPlayer player = owner.player;
                if (player == null) {
                    return false;
                }
                if (!owner.isScrolling) {
                    owner.isScrolling = true;
                    owner.controlsWereShown = owner.playerView.isControllerFullyVisible();
                    owner.seekSkipped = !player.isCurrentMediaItemSeekable() || player.getDuration() == C.TIME_UNSET;
                    owner.playerView.hideController();
                }
                if (owner.seekSkipped) {
                    return false;
                }
                int width = Math.max(1, owner.playerView.getWidth());
                owner.seekOffsetMs = (long) ((current.getX() - downEvent.getX()) / width * FULL_SWIPE_MS);
                long target = Math.max(0, Math.min(player.getDuration(), player.getCurrentPosition() + owner.seekOffsetMs));
                owner.ignoreGesture = true;
                owner.overlayBinding.seekCard.setVisibility(View.VISIBLE);
                ((TextView) owner.overlayBinding.seekText).setText(
                        Util.getStringForTime(owner.stringBuilder, owner.formatter, target)
                                + (owner.seekOffsetMs < 0 ? "  -" : "  +")
                                + Util.getStringForTime(owner.stringBuilder, owner.formatter, Math.abs(owner.seekOffsetMs)));
                owner.pendingSeekIndex++;
                owner.scheduleSeek(target);
                return true;
            }
            default:
                return false;
        }
    }
}
