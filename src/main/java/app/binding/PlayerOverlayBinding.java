/*
 * Views of player_overlay, the layer above the full-screen player: the seek card (seekCard) with its
 * time text (seekText), and the button that opens the recommendations (overlayButton).
 */
package app.binding;

import android.view.View;

public final class PlayerOverlayBinding {
    /** The seek card (a CardView), shown while a horizontal swipe seeks. */
    public final View seekCard;
    /** The seek card's text (a TextView). */
    public final View seekText;
    /** An ImageButton. */
    public final View overlayButton;

    public PlayerOverlayBinding(View seekCard, View seekText, View overlayButton) {
        this.seekCard = seekCard;
        this.seekText = seekText;
        this.overlayButton = overlayButton;
    }
}
