/*
 * Views of one floating player window (floating_player with its controls, floating_controls),
 * plus the window layout parameters the window was added with.
 */
package app.binding;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.velromex.tv.R;

/**
 * Every view is looked up once, when the binding is built, from the inflated root. A field is null
 * when the layout has no view with that id.
 */
public final class FloatingPlayerBinding {
    /**
     * The window's content view, which holds all the views below it.
     */
    public final RelativeLayout root;
    public final PlayerView playerView;
    public final ProgressBar progressBar;
    public final View topBar;
    public final TextView titleBar;
    public final TextView landscapeLabel;
    /**
     * lockButton, muteButton and miniMuteButton are typed ImageButton. Most other controls are
     * plain View, so only their ids need no particular widget type.
     */
    public final ImageButton lockButton;
    public final ImageButton muteButton;
    public final View settingsButton;
    public final View resizeButton;
    public final View expandButton;
    public final View closeButton;
    public final View centerControls;
    public final View refreshButton;
    public final View playButton;
    public final View pauseButton;
    public final View bottomBar;
    /**
     * This id must be a RecyclerView in the layout, or the constructor's assignment throws
     * ClassCastException.
     */
    public final RecyclerView linksView;
    public final View hideBarsButton;
    public final View showControlsButton;
    public final ImageButton miniMuteButton;
    /** The floating window has no overlay layer; PlayerControlClickListener skips it while null. */
    public PlayerOverlayBinding overlayBinding;
    /**
     * The constructor does not set this field. It stays null until code that adds the window
     * assigns it.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * findViewById is generic, so each assignment casts to the field's type. A view of another
     * type under that id throws ClassCastException here, not later.
     */
    public FloatingPlayerBinding(RelativeLayout root) {
        this.root = root;
        this.playerView = root.findViewById(R.id.floating_player_view);
        this.progressBar = root.findViewById(R.id.floating_progress);
        this.topBar = root.findViewById(R.id.top_bar);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.landscapeLabel = root.findViewById(R.id.landscape_label);
        this.lockButton = root.findViewById(R.id.lock_button);
        this.muteButton = root.findViewById(R.id.mute_button);
        this.settingsButton = root.findViewById(R.id.settings_button);
        this.resizeButton = root.findViewById(R.id.resize_button);
        this.expandButton = root.findViewById(R.id.expand_button);
        this.closeButton = root.findViewById(R.id.close_button);
        this.centerControls = root.findViewById(R.id.center_controls);
        this.refreshButton = root.findViewById(R.id.refresh_button);
        this.playButton = root.findViewById(R.id.play_button);
        this.pauseButton = root.findViewById(R.id.pause_button);
        this.bottomBar = root.findViewById(R.id.bottom_bar);
        this.linksView = root.findViewById(R.id.links_view);
        this.hideBarsButton = root.findViewById(R.id.hide_bars_button);
        this.showControlsButton = root.findViewById(R.id.show_controls_button);
        this.miniMuteButton = root.findViewById(R.id.mini_mute_button);
    }
}
