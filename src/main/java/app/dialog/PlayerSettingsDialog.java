/*
 * The player settings dialog: the quality (video track) choice of the player it was made for,
 * built by media3's TrackSelectionDialogBuilder. The callback hears when it closes. A dialog
 * recreated without its player closes at once.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.ui.TrackSelectionDialogBuilder;

import com.velromex.tv.R;

public final class PlayerSettingsDialog extends DialogFragment {
    public Player player;
    public DialogInterface.OnDismissListener callback;

    public static PlayerSettingsDialog newInstance(Player player, DialogInterface.OnDismissListener callback) {
        PlayerSettingsDialog dialog = new PlayerSettingsDialog();
        dialog.player = player;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (player == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (player == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new TrackSelectionDialogBuilder(requireContext(), getString(R.string.player_quality), player, C.TRACK_TYPE_VIDEO)
                .setTheme(R.style.TrackSelectionDialogThemeOverlay)
                .build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }
}
