/*
 * Told when the player settings dialog closes; action 1 forgets the PlayerActivity's dialog so the
 * next settings tap builds a fresh one.
 */
package app.listeners;

import android.content.DialogInterface;

import com.velromex.tv.activities.PlayerActivity;

public final class PlayerDialogCallback implements DialogInterface.OnDismissListener {
    public final int action;
    public final PlayerActivity activity;

    public PlayerDialogCallback(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.action) {
            case 1:
                this.activity.settingsDialog = null;
                break;
        }
    }
}
