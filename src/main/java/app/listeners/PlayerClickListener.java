/*
 * Routes every tap on the player screen's controls to one shared handler. Each listener instance
 * is built with a fixed action code, and onClick switches on that code to change the owning
 * PlayerActivity's fields, its player and its view binding directly. Mute, pause and lock state
 * live on the activity as isMuted, isPaused and isLocked, so every listener for the same activity
 * reads and writes the same flags. Stream switching walks the activity's streams list by
 * channel.streamIndex, wrapping at both ends. Any code outside 0 to 12 opens the support screen.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import app.data.StreamLink;
import app.dialog.PlayerSettingsDialog;
import app.resources.Drawables;
import app.utils.Prefs;

import com.velromex.tv.activities.PlayerActivity;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

public final class PlayerClickListener implements View.OnClickListener {
    /**
     * Fixed for each instance; it picks the switch branch that runs, so one class serves every
     * button.
     */
    public final int action;
    /**
     * The owning screen; all state this handler reads or writes lives on it.
     */
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Unmuting passes back the value that the mute branch below stored in savedVolume,
                // then restores the volume-up icon.
                if (this.activity.isMuted) {
                    this.activity.player.setVolume(this.activity.savedVolume);
                    this.activity.binding.volumeButton.setImageResource(Drawables.volume_up_24px);
                    this.activity.isMuted = false;
                }
                else {
                    // The volume is stored before 0 is set, so the saved value is captured
                    // before the 0 is passed.
                    this.activity.savedVolume = this.activity.player.getVolume();
                    this.activity.player.setVolume(0);
                    this.activity.binding.volumeButton.setImageResource(Drawables.volume_off_24px);
                    this.activity.isMuted = true;
                }
                break;
            case 1:
                // Refresh replays sourceUrl and always passes true as the second argument, then
                // shows the toast.
                this.activity.playStream(this.activity.sourceUrl, true);
                Toast.makeText(v.getContext(), "Refreshing", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                this.activity.toggleOrientation();
                break;
            case 3:
                this.activity.enterPipMode();
                break;
            case 4:
                // With no streams there is nothing to cycle to; this check also keeps size() - 1
                // from being -1 below.
                if (this.activity.streams == null || this.activity.streams.isEmpty()) {
                    break;
                }

                int previousIndex = this.activity.channel.streamIndex;
                // Steps back with wraparound: with 3 streams, index 0 or any negative index
                // becomes 2, and index 2 becomes 1.
                if (previousIndex <= 0) {
                    previousIndex = this.activity.streams.size() - 1;
                }
                else {
                    --previousIndex;
                }
                // The new index, name and url are written back to the activity before playStream,
                // so the next cycle starts from this stream.
                this.activity.channel.streamIndex = previousIndex;
                StreamLink previousStream = this.activity.streams.get(previousIndex);
                this.activity.channelName = previousStream.name;
                this.activity.retryCount = 0;
                // Only the type "custom" passes true as playStream's second argument.
                boolean previousCustom = previousStream.needsResolve;
                this.activity.channel.streamUrl = previousStream.url;
                this.activity.playStream(this.activity.channel.streamUrl, previousCustom);
                break;
            case 5:
                if (this.activity.streams == null || this.activity.streams.isEmpty()) {
                    break;
                }

                int nextIndex = this.activity.channel.streamIndex;
                boolean nextCustom;
                // Steps forward with wraparound: with 3 streams, index 2 becomes 0 and index 0
                // becomes 1; an index at or past the end also resets to 0.
                if (nextIndex >= (this.activity.streams.size() - 1)) {
                    nextIndex = 0;
                }
                else {
                    ++nextIndex;
                }
                this.activity.channel.streamIndex = nextIndex;
                StreamLink nextStream = this.activity.streams.get(nextIndex);
                this.activity.channelName = nextStream.name;
                this.activity.retryCount = 0;
                nextCustom = nextStream.needsResolve;
                this.activity.channel.streamUrl = nextStream.url;
                this.activity.playStream(this.activity.channel.streamUrl, nextCustom);
                break;
            case 6:
                this.activity.openFloatingPlayer();
                break;
            case 7:
                final ExoPlayer player;
                // Nothing happens while player is null.
                if ((player = this.activity.player) != null) {
                    this.activity.isPaused = false;
                    // When needsReload is set, the player is rebuilt from the stored media url,
                    // headers and DRM license rather than resumed. The flag is then cleared so the
                    // next tap takes the resume branch. The play and pause buttons are swapped only in
                    // that resume branch.
                    if (this.activity.needsReload) {
                        this.activity.initPlayer(this.activity.mediaUrl, this.activity.userAgent, this.activity.referer, this.activity.origin, this.activity.drmKey, this.activity.hls);
                        this.activity.needsReload = false;
                    }
                    else {
                        player.play();
                        this.activity.binding.playButton.setVisibility(View.GONE);
                        this.activity.binding.pauseButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 8:
                final ExoPlayer player2;
                if ((player2 = this.activity.player) != null) {
                    // Calls pause on the player, then sets isPaused and shows the play button in place
                    // of the pause button.
                    player2.pause();
                    this.activity.isPaused = true;
                    this.activity.binding.pauseButton.setVisibility(View.GONE);
                    this.activity.binding.playButton.setVisibility(View.VISIBLE);
                }
                break;
            case 9:
                // Locking sets gestureController.locked and hides every control group, the volume
                // button and the overlay; unlocking reverses each step. Both branches set isLocked
                // and gestureController.locked together.
                if (this.activity.isLocked) {
                    this.activity.gestureController.locked = false;
                    this.activity.binding.lockButton.setImageResource(Drawables.ic_unlock);
                    this.activity.binding.topControls.setVisibility(View.VISIBLE);
                    this.activity.binding.bottomControls.setVisibility(View.VISIBLE);
                    this.activity.binding.leftControls.setVisibility(View.VISIBLE);
                    this.activity.binding.volumeButton.setVisibility(View.VISIBLE);
                    this.activity.binding.rightControls.setVisibility(View.VISIBLE);
                    // overlayView can be null, so the overlay and its button are touched only when
                    // the overlay exists.
                    if (this.activity.overlayView != null) {
                        this.activity.overlayView.setVisibility(View.VISIBLE);
                        ((ImageButton) this.activity.overlayBinding.overlayButton).setVisibility(View.VISIBLE);
                    }
                    this.activity.isLocked = false;
                }
                else {
                    this.activity.gestureController.locked = true;
                    this.activity.binding.lockButton.setImageResource(Drawables.ic_lock);
                    this.activity.binding.topControls.setVisibility(View.GONE);
                    this.activity.binding.bottomControls.setVisibility(View.GONE);
                    this.activity.binding.leftControls.setVisibility(View.GONE);
                    this.activity.binding.volumeButton.setVisibility(View.GONE);
                    this.activity.binding.rightControls.setVisibility(View.GONE);
                    if (this.activity.overlayView != null) {
                        this.activity.overlayView.setVisibility(View.GONE);
                        ((ImageButton) this.activity.overlayBinding.overlayButton).setVisibility(View.GONE);
                    }
                    this.activity.isLocked = true;
                }
                break;
            case 10:
                // Cycles the resize mode fit → fill → zoom → fit and updates the button icon at each
                // step. The fixed-width and fixed-height modes match no branch and leave both the
                // mode and the icon unchanged.
                final int resizeMode = this.activity.playerView.getResizeMode();
                if (resizeMode != AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                    if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                        this.activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        this.activity.binding.resizeButton.setImageResource(Drawables.mode_fit);
                    }
                    else if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
                        this.activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        this.activity.binding.resizeButton.setImageResource(Drawables.mode_fill);
                    }
                }
                else {
                    this.activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    this.activity.binding.resizeButton.setImageResource(Drawables.mode_crop);
                }
                break;
            case 11:
                // The dialog is built only when a player exists. It is kept on the activity as
                // settingsDialog, with a PlayerDialogCallback using action 1.
                if (this.activity.player != null) {
                    this.activity.settingsDialog = PlayerSettingsDialog.newInstance(this.activity.player, new PlayerDialogCallback(this.activity, 1));
                    this.activity.settingsDialog.show(this.activity.getSupportFragmentManager(), null);
                }
                break;
            case 12:
                try {
                    // Opens channel.externalUrl in whatever app handles ACTION_VIEW; if no app
                    // does, the exception message is shown as a toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(this.activity.channel.externalUrl));
                    this.activity.startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Every code not matched above, including negative codes and codes above 12, opens
                // support.
                Prefs.openSupport(this.activity);
                break;
        }
    }
}
