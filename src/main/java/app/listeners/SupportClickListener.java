/*
 * Handles taps on the support screen by a fixed action code: continuing to playback, opening one
 * of three configured links, or opening contact.
 */
package app.listeners;

import android.view.View;

import com.velromex.tv.activities.PlayerActivity;
import com.velromex.tv.activities.SupportActivity;
import com.velromex.tv.services.FloatingPlayer;

public final class SupportClickListener implements View.OnClickListener {
    public final int action;
    public final SupportActivity activity;

    public SupportClickListener(SupportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The same playerIntent is retargeted. The isPlayerActivity extra defaults to true
                // when absent and then starts PlayerActivity; false starts FloatingPlayer as a
                // service instead.
                if (this.activity.playerIntent.getBooleanExtra("isPlayerActivity", true)) {
                    this.activity.playerIntent.setClass(this.activity, PlayerActivity.class);
                    this.activity.startActivity(this.activity.playerIntent);
                }
                else {
                    this.activity.playerIntent.setClass(this.activity, FloatingPlayer.class);
                    this.activity.startService(this.activity.playerIntent);
                }
                // The support screen closes in both cases, after playback has been launched.
                this.activity.finish();
                break;
            case 1:
                this.activity.openLink(this.activity.config.telegramUrl);
                break;
            case 2:
                this.activity.openLink(this.activity.config.contactUrl);
                break;
            case 3:
                this.activity.openLink(this.activity.config.websiteUrl);
                break;
            // Any code other than 0 to 3 opens contact.
            default:
                this.activity.openContact();
                break;
        }
    }
}
