/*
 * Handles taps on the splash screen through one listener class keyed by a fixed action code:
 * retrying the config load, opening the configured link, or clearing the app's data.
 */
package app.listeners;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velromex.tv.activities.SplashActivity;

public final class SplashClickListener implements View.OnClickListener {
    public final int action;
    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            // The retry panel is hidden before loadConfig runs; the config callback shows it again
            // if the load fails.
            case 0:
                ((LinearLayout) this.activity.binding.retryLayout).setVisibility(View.GONE);
                this.activity.loadConfig();
                break;
            case 1:
                try {
                    // Any launch failure, such as no app being able to open the link, is reported
                    // as a toast.
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.appConfig.telegramUrl)));
                }
                catch (Exception e) {
                    Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Any other code asks ActivityManager to wipe this app's stored user data; a failure
            // shows its message as a toast.
            default:
                try {
                    ((ActivityManager) this.activity.getSystemService("activity")).clearApplicationUserData();
                }
                catch (Exception e) {
                    Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
