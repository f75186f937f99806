/*
 * Handles gestures on a floating player. A confirmed single tap reads the PlayerView from the
 * touch listener's uiHolder and hides the controls when fully shown, otherwise shows them.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.media3.ui.PlayerView;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final FloatingPlayerTouchListener touchListener;

    public TapGestureListener(FloatingPlayerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onDown(MotionEvent event) {
        // Returning true from onDown makes the detector keep tracking the gesture, which
        // onSingleTapConfirmed needs in order to fire.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        PlayerView playerView = (PlayerView) this.touchListener.uiHolder.playerView;
        if (playerView.isControllerFullyVisible()) {
            playerView.hideController();
        } else {
            playerView.showController();
        }
        return true;
    }
}
