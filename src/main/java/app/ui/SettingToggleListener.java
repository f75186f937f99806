/*
 * Saves a toggle's checked state as a boolean preference each time the user flips it. The mode
 * passed to the constructor is fixed for the instance and picks which key gets the value.
 */
package app.ui;

import android.widget.CompoundButton;

import app.utils.Prefs;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public SettingToggleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (mode) {
            case 0:
                Prefs.edit(view.getContext()).putBoolean("video_setting", isChecked).apply();
                break;
            case 1:
                Prefs.edit(view.getContext()).putBoolean("fullscreen", isChecked).apply();
                break;
            case 2:
                Prefs.edit(view.getContext()).putBoolean("auto_play", isChecked).apply();
                break;
            // Any mode other than 0, 1 or 2, such as 5 or -1, writes to this key.
            default:
                Prefs.edit(view.getContext()).putBoolean("time_base_ads", isChecked).apply();
                break;
        }
    }
}
