package com.velromex.tv;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velromex.tv.activities.MainActivity;

import app.ui.SettingsFragment;
import app.ui.UpdateDialog;
import app.utils.Prefs;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void serve() throws Exception {
        server = AppRun.serveSampleData();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Serves data settings naming version 2 with the given APK path and optional version codes
     * (app_versions), starts the app and taps
     * Settings' update row; returns the update dialog it opens.
     */
    private UpdateDialog openUpdate(String apkPath, String optionalVersions) throws Exception {
        // The stub server reads files on each request, so writing the edited array back to disk is
        // enough to change what the app receives.
        File file = new File(server.folder, "api/settings.json");
        JSONArray data = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The server replaces "{base}" with its own address when it serves a .json file, so the
        // download URL points back at the same server. The message is sent Base64-encoded, and the
        // dialog is expected to show it decoded as "Faster start".
        data.getJSONObject(0).put("latestVersion", "2").put("downloadUrl", "{base}" + apkPath)
                .put("updateMessage", Base64.encodeToString("Faster start".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .put("app_versions", optionalVersions);
        // The optional versions as the app keeps them from the data settings.
        Prefs.edit(RuntimeEnvironment.getApplication()).putString("app_versions", optionalVersions).apply();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The activity is built only after the file is written, so the splash start loads the
        // edited settings.
        activity = Robolectric.buildActivity(MainActivity.class, AppRun.startSplash()).setup().get();
        activity.binding.bottomNav.setSelectedItemId(R.id.settings_btn);
        AppRun.waitFor(() -> true);
        SettingsFragment settings = (SettingsFragment) activity.fragmentNavigator.currentFragment;
        settings.binding.btnUpdate.performClick();
        // The dialog is added asynchronously under the tag "update", so the test polls for it
        // before returning it.
        AppRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null);
        return (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void servedApkDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        new File(server.folder, "files").mkdir();
        Files.write(new File(server.folder, "files/update.apk").toPath(), new byte[300_000]);
        UpdateDialog dialog = openUpdate("files/update.apk", "");
        assertEquals("Faster start", ((TextView) dialog.binding.changelogTxt).getText().toString());

        ((MaterialButton) dialog.binding.updateBtn).performClick();
        AppRun.waitFor(() -> dialog.downloadCompleted);
        assertEquals(100, ((LinearProgressIndicator) dialog.binding.downloadProgress).getProgress());
        assertEquals("100%", ((TextView) dialog.binding.percentTxt).getText().toString());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(300_000, new File(context.getExternalFilesDir(null), "update.apk").length());

        // Allowing package installs lets the second tap on the same button start the installer
        // activity.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        ((MaterialButton) dialog.binding.updateBtn).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.velromex.tv.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void missingApkSaysDownloadFailedAndLetsTheUserRetry() throws Exception {
        UpdateDialog dialog = openUpdate("files/missing.apk", "");
        MaterialButton update = (MaterialButton) dialog.binding.updateBtn;
        update.performClick();
        AppRun.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(update.isEnabled());
        assertFalse(dialog.downloadCompleted);

        update.performClick();
        // The server records every request path, so a count of two shows that the retry actually
        // asked for the file again.
        AppRun.waitFor(() -> Collections.frequency(server.requests, "/files/missing.apk") == 2);
    }

    @Test
    public void onlyAnOptionalVersionOffersLaterWhichCloses() throws Exception {
        // The optional list "3" does not include the served version 2, so Later stays hidden; "1,
        // 2" includes it. Each openUpdate call launches a new activity and reassigns the activity
        // field, so the final check reads the second activity.
        assertEquals(View.GONE, ((MaterialButton) openUpdate("files/update.apk", "3").binding.laterBtn).getVisibility());
        MaterialButton later = (MaterialButton) openUpdate("files/update.apk", "1, 2").binding.laterBtn;
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        AppRun.waitFor(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
    }
}
