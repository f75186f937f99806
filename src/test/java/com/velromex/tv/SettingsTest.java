/*
 * Robolectric tests of the Settings screen inside MainActivity, run against a stub backend that
 * serves the sample data. Each test gets its own server from serve, which stop closes. Tests that
 * change the served config call remoteConfig before openSettings. openSettings builds MainActivity
 * from the intent the splash hands over and switches the bottom navigation to Settings. After
 * main.recreate(), showSettings is called again to fetch the new fragment instance. Assertions
 * read the fragment's binding, Prefs, dialogs found through ShadowDialog, the system clipboard and
 * the Room database.
 */
package com.velromex.tv;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.room.db.AppDatabase;

import app.dialog.DonateDialogFragment;
import app.favorites.db.FavoriteChannel;
import app.ui.SettingsFragment;
import app.ui.WebFragment;
import app.utils.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Stub backend for the current test, so files a test edits in its folder never leak into
     * another test.
     */
    private BackendServer server;
    /**
     * Set only by openSettings; showSettings and recreate read it, so showSettings must not be
     * called before openSettings.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void serve() throws Exception {
        server = AppRun.serveSampleData();
    }

    @After
    public void stop() {
        server.close();
    }

    /** Adds keys to the served remote config (config.json) before the app starts. */
    private void remoteConfig(String key, String value) throws Exception {
        // The file is read, changed and written back whole, so earlier keys stay and an existing
        // key is replaced by put; a value such as " TXusdt123 " is stored with its spaces kept.
        File file = new File(server.folder, "config.json");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        config.put(key, value);
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app and opens the Settings section from the bottom navigation. */
    private SettingsFragment openSettings() throws Exception {
        // setup() takes the activity through create, start and resume, using the intent the splash
        // produced as its launch intent.
        main = Robolectric.buildActivity(MainActivity.class, AppRun.startSplash()).setup();
        return showSettings();
    }

    private SettingsFragment showSettings() {
        main.get().binding.bottomNav.setSelectedItemId(R.id.settings_btn);
        // The condition holds at once; the call is only there to let the navigation settle before
        // currentFragment is read and cast below.
        AppRun.waitFor(() -> true);
        // A ClassCastException here means the Settings item did not end on a SettingsFragment.
        return (SettingsFragment) main.get().fragmentNavigator.currentFragment;
    }

    /**
     * Application context shared by Prefs, the clipboard service and the database in every test.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void switchesAreSavedAndShownAgainAfterRecreation() throws Exception {
        SettingsFragment settings = openSettings();
        // Two settings are changed by clicking their whole row and one by clicking its switch;
        // each pref defaults to false here, so reading true proves the click was saved.
        settings.binding.rowForceLow.performClick();
        settings.binding.switchFullscreen.performClick();
        settings.binding.rowFirstUrl.performClick();
        assertTrue(Prefs.get(context()).getBoolean("video_setting", false));
        assertTrue(Prefs.get(context()).getBoolean("fullscreen", false));
        assertTrue(Prefs.get(context()).getBoolean("auto_play", false));

        // Recreation builds a new fragment, so its switches can only be checked if they are
        // restored from Prefs.
        main.recreate();
        settings = showSettings();
        assertTrue(settings.binding.switchForceLow.isChecked());
        assertTrue(settings.binding.switchFullscreen.isChecked());
        assertTrue(settings.binding.switchFirstUrl.isChecked());
    }

    @Test
    public void adsRowShowsOnlyWhenTheConfigEnablesIt() throws Exception {
        SettingsFragment settings = openSettings();
        assertEquals(View.GONE, settings.binding.adLay.getVisibility());

        // The pref and a non-empty config packageName are both set before recreate, since the
        // first open showed the row as GONE.
        Prefs.edit(context()).putBoolean("external_ad_enabled", true).apply();
        ProApplication.instance.config.packageName = "https://ads.example/";
        main.recreate();
        settings = showSettings();
        assertEquals(View.VISIBLE, settings.binding.adLay.getVisibility());
        assertEquals("Ads every 10", settings.binding.adsSubtitle.getText().toString());
        // Off by default on a phone; the row flips it.
        settings.binding.rowAds.performClick();
        assertTrue(Prefs.get(context()).getBoolean("time_base_ads", false));
    }

    @Test
    public void scoreRowShowsItsPageAndBackReturnsToTheListWithFocus() throws Exception {
        // The {base} placeholder is expected to resolve to the server's base URL, as the
        // loaded-URL check below shows.
        remoteConfig("cricScoreUrl", "{base}web/index.html");
        SettingsFragment settings = openSettings();
        // Focus is only granted to a view focusable in touch mode here; the button must hold focus
        // so the test can later check that back restores it.
        settings.binding.btnCricScore.setFocusableInTouchMode(true);
        assertTrue(settings.binding.btnCricScore.requestFocus());
        settings.binding.btnCricScore.performClick();
        // Waits for the child page to exist and to have built its view, because its binding is
        // read next.
        AppRun.waitFor(() -> settings.currentFragment != null && settings.currentFragment.getView() != null);

        WebFragment page = (WebFragment) settings.currentFragment;
        assertEquals(View.VISIBLE, settings.binding.fmContainer.getVisibility());
        assertEquals(View.GONE, settings.binding.scrollView.getVisibility());
        assertEquals("Cricket score", ProApplication.instance.titleBar.getValue());
        assertEquals(server.base() + "web/index.html", shadowOf((WebView) page.binding.webView).getLastLoadedUrl());

        // The first back closes only the child page, shows the list again and returns focus to the
        // button that opened it.
        main.get().onBackPressed();
        AppRun.waitFor(() -> settings.binding.btnCricScore.isFocused());
        assertNull(settings.currentFragment);
        assertEquals(View.VISIBLE, settings.binding.scrollView.getVisibility());
        assertEquals("Settings", ProApplication.instance.titleBar.getValue());
        assertFalse(main.get().isFinishing());
        // With nothing left to close, back leaves.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void donateCopiesAnAddressAndDisablesMissingOnes() throws Exception {
        // The spaces around the address check that the copied text is trimmed; only this address
        // is added, so the other donate options are expected to be disabled or hidden.
        remoteConfig("usdtAddress", " TXusdt123 ");
        SettingsFragment settings = openSettings();
        settings.binding.btnDonate.performClick();
        // The dialog is added to the child fragment manager under the tag "donate" and appears
        // only once pending work runs.
        AppRun.waitFor(() -> settings.getChildFragmentManager().findFragmentByTag("donate") != null);
        DonateDialogFragment donate = (DonateDialogFragment) settings.getChildFragmentManager().findFragmentByTag("donate");

        donate.requireView().findViewById(R.id.copy_usdt_address).performClick();
        ClipData clip = ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("TXusdt123", clip.getItemAt(0).getText().toString());
        assertFalse(donate.requireView().findViewById(R.id.copy_ltc_address).isEnabled());
        assertEquals(View.GONE, donate.requireView().findViewById(R.id.binanceContainer).getVisibility());
    }

    @Test
    public void playlistFormRefusesAnEmptyTitleAndSavesAFilledOne() throws Exception {
        SettingsFragment settings = openSettings();
        settings.binding.btnNetworkStream.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        // Clicking with an empty title sets an error on the title input and keeps the dialog open.
        form.findViewById(R.id.playlist_add_btn).performClick();
        assertEquals("Enter playlist title.", ((TextInputEditText) form.findViewById(R.id.playlist_title_input)).getError().toString());
        assertTrue(form.isShowing());

        // The paste button fills the title from the clipboard.
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "My list"));
        form.findViewById(R.id.paste_title_btn).performClick();
        String url = server.base() + "lists/my.m3u";
        ((TextInputEditText) form.findViewById(R.id.playlist_url_input)).setText(url);
        form.findViewById(R.id.playlist_add_btn).performClick();
        assertFalse(form.isShowing());

        // One-element array so the lambda can hand its result out; the query runs through offMain
        // because Room refuses main-thread queries by default, and polling covers the asynchronous
        // insert.
        List<FavoriteChannel>[] rows = new List[1];
        AppRun.waitFor(() -> {
            try {
                rows[0] = AppRun.offMain(() -> AppDatabase.getInstance(context()).favoriteDao().getChannels());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !rows[0].isEmpty();
        });
        assertEquals("My list", rows[0].get(0).name);
        // The link column holds a JSON array whose first object's url is the entered address;
        // playlist stays null for an entry added through this form.
        assertEquals(url, new JSONArray(rows[0].get(0).link).getJSONObject(0).getString("url"));
        assertNull(rows[0].get(0).playlist);
    }

    @Test
    public void floatingOptionsAreSavedWhenTheDialogCloses() throws Exception {
        SettingsFragment settings = openSettings();
        settings.binding.btnPip.performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((Switch) options.findViewById(R.id.floatings_switch)).setChecked(true);
        ((Spinner) options.findViewById(R.id.floatings_spinner)).setSelection(2);
        // The values are saved when the dialog is dismissed, not when the switch or spinner
        // changes.
        options.dismiss();
        AppRun.waitFor(() -> true);
        assertEquals(3, Prefs.get(context()).getInt("floatings", 0));
    }

    @Test
    public void exitAsksBeforeClosingTheApp() throws Exception {
        SettingsFragment settings = openSettings();
        // Exit only shows a confirmation; the activity finishes after the positive button is
        // clicked.
        settings.binding.btnExit.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(main.get().isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> true);
        assertTrue(main.get().isFinishing());
    }
}
