/*
 * Views of fragment_settings, in the order SettingsFragment.onCreateView passes them.
 * defaultFocusView is the row that takes focus when the one focused before a sub-page cannot
 * (app/DispatchTask kind 13): the first row of the list.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

/**
 * Holds views only. The constructor stores what it is given and looks nothing up, so each field is
 * the view the caller passed in that position.
 */
public final class FragmentSettingsBinding {
    public final LinearLayout root;
    public final LinearLayout adLay;
    public final LinearLayout btnClearData;
    public final LinearLayout btnCopyright;
    public final LinearLayout btnCricScore;
    public final LinearLayout btnDonate;
    public final LinearLayout btnEmail;
    public final LinearLayout btnExit;
    public final LinearLayout btnFootScore;
    public final LinearLayout btnNetworkStream;
    public final LinearLayout btnPip;
    public final LinearLayout btnPlaylists;
    public final LinearLayout btnShare;
    public final LinearLayout btnTelegram;
    public final LinearLayout btnUpdate;
    public final LinearLayout btnWebVersion;
    public final FrameLayout fmContainer;
    public final LinearLayout rowAds;
    public final LinearLayout rowFirstUrl;
    public final LinearLayout rowForceLow;
    public final LinearLayout rowFullScreen;
    public final NestedScrollView scrollView;
    public final SwitchCompat switchAds;
    public final SwitchCompat switchFirstUrl;
    public final SwitchCompat switchForceLow;
    public final SwitchCompat switchFullscreen;
    public final TextView adsSubtitle;
    /**
     * Not a view of its own: it always refers to the same object as rowFirstUrl, so focusing
     * either focuses that row.
     */
    public final View defaultFocusView;

    /**
     * Takes twenty-seven views, twenty of them LinearLayout, so swapping two of those arguments
     * still compiles. Only the argument order ties each field to its view, and nothing is checked
     * for null.
     */
    public FragmentSettingsBinding(LinearLayout root, LinearLayout adLay, LinearLayout btnClearData, LinearLayout btnCopyright, LinearLayout btnCricScore, LinearLayout btnDonate, LinearLayout btnEmail, LinearLayout btnExit, LinearLayout btnFootScore, LinearLayout btnNetworkStream, LinearLayout btnPip, LinearLayout btnPlaylists, LinearLayout btnShare, LinearLayout btnTelegram, LinearLayout btnUpdate, LinearLayout btnWebVersion, FrameLayout fmContainer, LinearLayout rowAds, LinearLayout rowFirstUrl, LinearLayout rowForceLow, LinearLayout rowFullScreen, NestedScrollView scrollView, SwitchCompat switchAds, SwitchCompat switchFirstUrl, SwitchCompat switchForceLow, SwitchCompat switchFullscreen, TextView adsSubtitle) {
        this.root = root;
        this.adLay = adLay;
        this.btnClearData = btnClearData;
        this.btnCopyright = btnCopyright;
        this.btnCricScore = btnCricScore;
        this.btnDonate = btnDonate;
        this.btnEmail = btnEmail;
        this.btnExit = btnExit;
        this.btnFootScore = btnFootScore;
        this.btnNetworkStream = btnNetworkStream;
        this.btnPip = btnPip;
        this.btnPlaylists = btnPlaylists;
        this.btnShare = btnShare;
        this.btnTelegram = btnTelegram;
        this.btnUpdate = btnUpdate;
        this.btnWebVersion = btnWebVersion;
        this.fmContainer = fmContainer;
        this.rowAds = rowAds;
        this.rowFirstUrl = rowFirstUrl;
        this.rowForceLow = rowForceLow;
        this.rowFullScreen = rowFullScreen;
        this.scrollView = scrollView;
        this.switchAds = switchAds;
        this.switchFirstUrl = switchFirstUrl;
        this.switchForceLow = switchForceLow;
        this.switchFullscreen = switchFullscreen;
        this.adsSubtitle = adsSubtitle;
        // defaultFocusView is the one field not taken from a parameter. It is set last, from
        // rowFirstUrl, which has already been assigned at this point.
        this.defaultFocusView = rowFirstUrl;
    }
}
