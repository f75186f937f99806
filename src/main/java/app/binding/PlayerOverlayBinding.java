/*
 * Views of player_overlay, the layer above the full-screen player: the seek card (w) with its
 * time text (x), and the button that opens the recommendations (overlayButton).
 */
package app.binding;

import android.view.View;

public final class PlayerOverlayBinding {
    /** The seek card (a CardView), shown while a horizontal swipe seeks. */
    public final View w;
    /** The seek card's text (a TextView). */
    public final View x;
    /** An ImageButton. */
    public final View overlayButton;

    public PlayerOverlayBinding(View w, View x, View overlayButton) {
        this.w = w;
        this.x = x;
        this.overlayButton = overlayButton;
    }
}
