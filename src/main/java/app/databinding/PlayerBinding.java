/*
 * Views of activity_player and its controls (player_controls, inside the PlayerView).
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velromex.tv.R;

/**
 * Holds the views of the player screen and its controls, found once when the binding is built. A
 * view replaced or inflated later is not picked up, so a new binding is needed to see it.
 */
public final class PlayerBinding {
    public final View topControls;
    public final View bottomControls;
    public final View leftControls;
    public final View rightControls;
    public final TextView titleView;
    public final ImageButton volumeButton;
    public final ImageButton lockButton;
    public final ImageButton resizeButton;
    public final View playButton;
    public final View pauseButton;
    public final View previousButton;
    public final View nextButton;
    public final View refreshButton;
    public final View rotateButton;
    public final View pipButton;
    public final View floatingButton;
    public final View settingsButton;
    public final View externalButton;
    public final View supportButton;
    public final View retryButton;
    public final View moreContainer;

    /**
     * root must contain both the activity views and the controls inflated inside the PlayerView,
     * since every field is looked up under it. findViewById returns null for an id missing from
     * that tree, so any field here can be null.
     */
    public PlayerBinding(View root) {
        this.topControls = root.findViewById(R.id.top_controls);
        this.bottomControls = root.findViewById(R.id.bottom_controls);
        this.leftControls = root.findViewById(R.id.left_controls);
        this.rightControls = root.findViewById(R.id.right_controls);
        this.titleView = root.findViewById(R.id.channel_title);
        // The generic findViewById casts to the field's type. So volumeButton, lockButton,
        // resizeButton and titleView throw ClassCastException here if their id belongs to a view
        // of another class.
        this.volumeButton = root.findViewById(R.id.volume_button);
        this.lockButton = root.findViewById(R.id.lock_button);
        this.resizeButton = root.findViewById(R.id.resize_button);
        this.playButton = root.findViewById(R.id.play_button);
        this.pauseButton = root.findViewById(R.id.pause_button);
        this.previousButton = root.findViewById(R.id.previous_button);
        this.nextButton = root.findViewById(R.id.next_button);
        this.refreshButton = root.findViewById(R.id.refresh_button);
        this.rotateButton = root.findViewById(R.id.rotate_button);
        this.pipButton = root.findViewById(R.id.pip_button);
        this.floatingButton = root.findViewById(R.id.floating_button);
        this.settingsButton = root.findViewById(R.id.settings_button);
        this.externalButton = root.findViewById(R.id.external_button);
        this.supportButton = root.findViewById(R.id.support_button);
        this.retryButton = root.findViewById(R.id.retry_button);
        this.moreContainer = root.findViewById(R.id.more_container);
    }
}
