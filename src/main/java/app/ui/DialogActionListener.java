/*
 * Handles a dialog button for a SettingsFragment with one of two actions fixed at construction:
 * code 0 finishes the activity from the owner's g() when there is one, and any other code clears
 * the app's user data.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int action;
    public final SettingsFragment owner;
    
    public DialogActionListener(SettingsFragment owner, int v) {
        this.action = v;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                Fragment self = owner;
                if (self.getActivity() != null) {
                    self.getActivity().finish();
                }
                return;
            default:
                SettingsFragment self2 = owner;
                Activity activity = self2.getActivity();
                if (activity != null) {
                    try {
                        // The system call wipes the app's stored data and ends its process; if it
                        // throws, the exception message is shown as a short toast instead.
                        ActivityManager am = (ActivityManager) activity.getSystemService("activity");
                        am.clearApplicationUserData();
                    } catch (Exception e) {
                        String message = e.getMessage();
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }
}
