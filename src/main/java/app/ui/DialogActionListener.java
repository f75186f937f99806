/*
 * Handles a dialog button for a SettingsFragment with one of two actions fixed at construction:
 * code 0 finishes the activity from the fragment's getActivity() when there is one, and any other code clears
 * the app's user data.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int action;
    public final SettingsFragment fragment;
    
    public DialogActionListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                return;
            default:
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    try {
                        // The system call wipes the app's stored data and ends its process; if it
                        // throws, the exception message is shown as a short toast instead.
                        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                        activityManager.clearApplicationUserData();
                    } catch (Exception e) {
                        String message = e.getMessage();
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }
}
