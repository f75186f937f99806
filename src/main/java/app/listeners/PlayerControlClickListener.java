/*
 * Routes clicks on player controls to a shared PlaybackController, with type choosing the action.
 * The actions are play/pause, lock, mute, refresh, close, hide or show the bars, toggle landscape,
 * and separate play and pause buttons. Every case works on the controller's fields, so flags such
 * as pausedByToggle, locked, muted and savedVolume carry over between clicks. Paired branches keep them
 * consistent.
 */
package app.listeners;

import app.PlayerUiHolder;
import app.binding.FloatingPlayerBinding;
import app.resources.Drawables;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.media3.exoplayer.ExoPlayer;

import com.velromex.tv.activities.LandscapeActivity;
import com.velromex.tv.services.FloatingPlayer;

import java.util.ArrayList;

public final class PlayerControlClickListener implements View.OnClickListener {

    /**
     * Values 0 to 10 pick a specific case; anything else runs the play branch in default.
     */
    public final int type;
    public final PlaybackController playerController;

    public PlayerControlClickListener(PlaybackController playerController, int type) {
        this.type = type;
        this.playerController = playerController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    PlaybackController controller = this.playerController;
                    ExoPlayer player = controller.player;
                    if (player != null) {
                        // This follows the controller's own pausedByToggle flag rather than asking the
                        // player. When paused with needsReload set, the stream restarts from the
                        // saved url, user agent, referer, origin, licence and HLS flag; otherwise play is
                        // called and pausedByToggle cleared. When not paused, pause is called and pausedByToggle set.
                        if (controller.pausedByToggle) {
                            if (controller.needsReload) {
                                controller.play(controller.streamUrl, controller.userAgent, controller.referer, controller.origin, controller.drmKey, controller.isHls);
                                controller.needsReload = false;
                            } else {
                                player.play();
                                controller.pausedByToggle = false;
                            }
                        } else {
                            player.pause();
                            controller.pausedByToggle = true;
                        }
                    }
                    return;
                }
            case 1:
                {
                    PlaybackController playbackController = this.playerController;
                    // Locking sets controlsLocked on the gesture overlay, swaps the lock icon and
                    // changes visibility on the title bar, centre controls and the settings, mute
                    // and resize buttons. Unlocking reverses every step, so a control added to one
                    // branch must be added to the other.
                    if (!playbackController.locked) {
                        playbackController.gestureOverlay.controlsLocked = true;
                        playbackController.binding.lockButton.setImageResource(Drawables.ic_lock);
                        playbackController.binding.titleBar.setVisibility(View.GONE);
                        playbackController.binding.centerControls.setVisibility(View.GONE);
                        playbackController.binding.settingsButton.setVisibility(View.GONE);
                        playbackController.binding.muteButton.setVisibility(View.GONE);
                        playbackController.binding.resizeButton.setVisibility(View.GONE);
                        View overlay = playbackController.overlayView;
                        // The overlay and its button are changed only when an overlayView exists.
                        if (overlay != null) {
                            overlay.setVisibility(View.GONE);
                            ((ImageButton) playbackController.binding.overlayBinding.overlayButton).setVisibility(View.GONE);
                        }
                        playbackController.locked = true;
                    } else {
                        playbackController.gestureOverlay.controlsLocked = false;
                        playbackController.binding.lockButton.setImageResource(Drawables.ic_unlock);
                        playbackController.binding.titleBar.setVisibility(View.VISIBLE);
                        playbackController.binding.centerControls.setVisibility(View.VISIBLE);
                        playbackController.binding.settingsButton.setVisibility(View.VISIBLE);
                        playbackController.binding.muteButton.setVisibility(View.VISIBLE);
                        playbackController.binding.resizeButton.setVisibility(View.VISIBLE);
                        View overlay = playbackController.overlayView;
                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            ((ImageButton) playbackController.binding.overlayBinding.overlayButton).setVisibility(View.VISIBLE);
                        }
                        playbackController.locked = false;
                    }
                    return;
                }
            case 2:
                {
                    PlaybackController controller = this.playerController;
                    // Muting stores player.getVolume in savedVolume and passes 0.0 to setVolume, and unmuting
                    // passes savedVolume back. If getVolume is 0.6 on mute, unmute passes 0.6 again. The
                    // volume is read before the mute.
                    if (controller.muted) {
                        controller.player.setVolume(controller.savedVolume);
                        controller.binding.muteButton.setImageResource(Drawables.volume_up_24px);
                        controller.muted = false;
                    } else {
                        ExoPlayer player = controller.player;
                        controller.savedVolume = player.getVolume();
                        controller.player.setVolume(0.0f);
                        controller.binding.muteButton.setImageResource(Drawables.volume_off_24px);
                        controller.muted = true;
                    }
                    return;
                }
            case 3:
                {
                    PlaybackController controller = this.playerController;
                    // Reloads controller.source with true as the second argument, then shows the
                    // Refreshing toast.
                    controller.load(controller.source, true);
                    Toast.makeText(view.getContext(), "Refreshing", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                {
                    // Closing goes through the close button's own click handler, so every close
                    // control takes the same path.
                    this.playerController.binding.closeButton.callOnClick();
                    return;
                }
            case 5:
                {
                    PlaybackController controller = this.playerController;
                    // Hiding the bars also locks gestures and leaves showControlsButton as the way
                    // back; case 6 reverses exactly these changes.
                    controller.gestureOverlay.controlsLocked = true;
                    controller.binding.topBar.setVisibility(View.GONE);
                    controller.binding.bottomBar.setVisibility(View.GONE);
                    controller.binding.centerControls.setVisibility(View.GONE);
                    controller.binding.showControlsButton.setVisibility(View.VISIBLE);
                    return;
                }
            case 6:
                {
                    PlaybackController controller = this.playerController;
                    controller.gestureOverlay.controlsLocked = false;
                    controller.binding.topBar.setVisibility(View.VISIBLE);
                    controller.binding.bottomBar.setVisibility(View.VISIBLE);
                    controller.binding.centerControls.setVisibility(View.VISIBLE);
                    controller.binding.showControlsButton.setVisibility(View.GONE);
                    return;
                }
            case 7:
                {
                    PlaybackController controller = this.playerController;
                    // This is the same toggle as case 2 but for miniMuteButton; both share the
                    // controller's muted and savedVolume.
                    if (controller.muted) {
                        controller.player.setVolume(controller.savedVolume);
                        controller.binding.miniMuteButton.setImageResource(Drawables.volume_up_24px);
                        controller.muted = false;
                    } else {
                        ExoPlayer player = controller.player;
                        controller.savedVolume = player.getVolume();
                        controller.player.setVolume(0.0f);
                        controller.binding.miniMuteButton.setImageResource(Drawables.volume_off_24px);
                        controller.muted = true;
                    }
                    return;
                }
            case 8:
                {
                    PlaybackController controller = this.playerController;
                    // wasLandscape is the value before the flip, and the branch below acts on it, so false
                    // here means entering landscape.
                    boolean wasLandscape = controller.landscape;
                    controller.landscape = !wasLandscape;
                    // floatingState is a FloatingWindowParts used only as a five-slot holder here,
                    // holding the FloatingPlayer, the PlaybackController, the window View, the
                    // PlayerUiHolder and the FloatingPlayerBinding.
                    FloatingWindowParts floatingState = controller.floatingState;
                    FloatingPlayer floatingPlayer = (FloatingPlayer) floatingState.floatingPlayer;
                    PlaybackController windowController = (PlaybackController) floatingState.controller;
                    View windowView = (View) floatingState.windowView;
                    PlayerUiHolder playerUiHolder = (PlayerUiHolder) floatingState.uiHolder;
                    FloatingPlayerBinding floatingBinding = (FloatingPlayerBinding) floatingState.binding;
                    int index = 0;
                    if (!wasLandscape) {
                        // Hide every floating window and pause its playback before going landscape
                        ArrayList views = floatingPlayer.floatingViews;
                        // Each floating window is hidden and the controller at the same index is
                        // paused, which relies on floatingViews and controllers staying in the
                        // same order; null entries are skipped.
                        for (; index < views.size(); index++) {
                            View floatingView = (View) views.get(index);
                            if (floatingView != null) {
                                floatingView.setVisibility(View.GONE);
                                ((PlaybackController) floatingPlayer.controllers.get(index)).pause();
                            }
                        }
                        // The clicked window's controller, view, UI holder and binding are stored
                        // on the service before LandscapeActivity is started from the application
                        // context.
                        floatingPlayer.landscapeController = windowController;
                        floatingPlayer.landscapeView = windowView;
                        floatingPlayer.landscapeUi = playerUiHolder;
                        floatingPlayer.landscapeBinding = floatingBinding;
                        Intent intent = new Intent(floatingPlayer.getApplicationContext(), LandscapeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        floatingPlayer.getApplicationContext().startActivity(intent);
                    } else {
                        // Leaving landscape finishes any open activity, changes the visibility of
                        // the close, expand and resize buttons and the landscape label, then calls
                        // restoreFloatingViews.
                        Activity activity = floatingPlayer.app.activity;
                        if (activity != null) {
                            activity.finish();
                        }
                        floatingBinding.closeButton.setVisibility(View.VISIBLE);
                        floatingBinding.expandButton.setVisibility(View.VISIBLE);
                        floatingBinding.resizeButton.setVisibility(View.VISIBLE);
                        floatingBinding.landscapeLabel.setVisibility(View.GONE);
                        floatingPlayer.restoreFloatingViews();
                    }
                    return;
                }
            case 9:
                {
                    this.playerController.binding.closeButton.callOnClick();
                    return;
                }
            case 10:
                {
                    PlaybackController controller = this.playerController;
                    ExoPlayer player = controller.player;
                    if (player != null) {
                        // Like case 0 but without the pausedByToggle flag: needsReload restarts the
                        // stream, otherwise play is called and the pause button is swapped for the
                        // play button.
                        if (controller.needsReload) {
                            controller.play(controller.streamUrl, controller.userAgent, controller.referer, controller.origin, controller.drmKey, controller.isHls);
                            controller.needsReload = false;
                        } else {
                            player.play();
                            controller.binding.playButton.setVisibility(View.GONE);
                            controller.binding.pauseButton.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            default:
                {
                    PlaybackController controller = this.playerController;
                    ExoPlayer player = controller.player;
                    // Calls pause and swaps the pause button for the play button; without a
                    // player nothing changes.
                    if (player != null) {
                        player.pause();
                        controller.binding.pauseButton.setVisibility(View.GONE);
                        controller.binding.playButton.setVisibility(View.VISIBLE);
                    }
                    return;
                }
        }
    }
}
