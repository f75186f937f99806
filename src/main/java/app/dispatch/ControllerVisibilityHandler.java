/*
 * Lets the overlay button follow the player's controls: it shows and hides with them, and stays
 * hidden while the screen is locked.
 */
package app.dispatch;

import androidx.media3.ui.PlayerView;

import app.resources.PlayerGestureListener;

public final class ControllerVisibilityHandler implements PlayerView.ControllerVisibilityListener {
    public final PlayerGestureListener owner;

    public ControllerVisibilityHandler(PlayerGestureListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        if (!owner.locked && owner.overlayBinding != null) {
            owner.overlayBinding.overlayButton.setVisibility(visibility);
        }
    }
}
