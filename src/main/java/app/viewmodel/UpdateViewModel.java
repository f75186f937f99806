/*
 * Holds what the update dialog shows, kept in the activity's ViewModelStore: whoever opens the
 * dialog fills it first, and UpdateDialog.onCreate copies it out. apkUrl is the APK's download URL,
 * changelog the config's (Base64) text, versionCode the offered version, and optionalVersionCodes
 * a comma-separated list of the version codes that may be put off ("later").
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.ui.DismissListener;

public final class UpdateViewModel extends ViewModel {
    public String releaseUrl;
    public String apkUrl;
    public String changelog;
    public int versionCode;
    public DismissListener dismissListener;
    public String optionalVersionCodes;
}
