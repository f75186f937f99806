/*
 * Runnable posted by PlayerGestureListener.scheduleSeek that, one second later, hides the seek
 * overlay card, clears the owner's seek state, restores the player UI if controlsWereShown is set, and
 * optionally seeks. It reads and writes the owner's public fields directly, and it runs on the
 * main looper like the touch handling.
 */
package app.resources;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public final class SeekOverlayHider implements Runnable {
    public final PlayerGestureListener owner;
    public final int token;
    public final long positionMs;

    public SeekOverlayHider(PlayerGestureListener owner, int token, long positionMs) {
        this.owner = owner;
        this.token = token;
        this.positionMs = positionMs;
    }

    @Override
    public void run() {
        PlayerView playerView = owner.playerView;

        // Only acts if the pending seek index is still the one it was scheduled with.
        if (token == owner.pendingSeekIndex) {
            owner.ignoreGesture = false;
            ((CardView) owner.overlayBinding.seekCard).setVisibility(View.GONE);
            // Clearing the index makes other queued hiders with the same token do nothing, unless
            // that token was itself -1.
            owner.pendingSeekIndex = -1;
            owner.seekOffsetMs = 0;
            if (owner.controlsWereShown) {
                playerView.showController();
            }
            // A position of -5 means no seek.
            if (positionMs != -5) {
                ExoPlayer player = owner.player;
                // Runs after the UI restore: seeks the owner's player to positionMs in the current item.
                player.seekTo(player.getCurrentMediaItemIndex(), positionMs);
            }
        }
    }
}
