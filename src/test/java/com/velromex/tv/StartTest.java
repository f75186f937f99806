/*
 * Robolectric tests of app start-up. The splash resolves a host from the served host files, loads
 * settings through it and hands over to MainActivity. Other tests cover the fallback to a backup
 * host and the retry panel shown when no host answers. Before building the splash, each test
 * reshapes the served folder by deleting, moving or writing files. AppRun.startSplash returns the
 * intent the splash starts. Assertions read Prefs, the ProApplication config and the server's
 * request log. The last test opens WebActivity directly with a page from the server.
 */
package com.velromex.tv;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.activities.SplashActivity;
import com.velromex.tv.activities.WebActivity;
import com.velromex.tv.app.ProApplication;

import app.events.EventsCache;
import app.tasks.PreloadTask;
import app.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Fresh per test, so a folder reshaped by one test never reaches another.
     */
    private BackendServer server;

    @Before
    public void serve() throws Exception {
        server = AppRun.serveSampleData();
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void splashLoadsConfigAndOpensMainScreen() {
        Intent next = AppRun.startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The api host is saved as the server base plus "api/", and the request log below shows
        // that settings were fetched through it.
        assertEquals(server.base() + "api/", Prefs.get(RuntimeEnvironment.getApplication()).getString("api_host", null));
        assertEquals("Welcome to StreamApp.", ProApplication.instance.config.infoMessage);
        assertTrue(server.requests.contains("/api/settings.json"));
    }

    @Test
    public void unreachableHostsShowRetryPanel() {
        // With both host files gone no host can be resolved, so the splash shows its retry panel
        // and allows a retry instead of moving on.
        new File(server.folder, "host.json").delete();
        new File(server.folder, "host_backup.json").delete();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.waitFor(() -> splash.binding.retryLayout.getVisibility() == View.VISIBLE);
        assertTrue(splash.canRetry);
    }

    @Test
    public void failingDataFallsBackToBackupHost() throws Exception {
        File folder = server.folder;
        new File(folder, "backup").mkdir();
        // Moving settings away makes loading through the first host fail, and host_backup.json is
        // pointed at the folder the file now lives in.
        new File(folder, "api/settings.json").renameTo(new File(folder, "backup/settings.json"));
        Files.write(new File(folder, "host_backup.json").toPath(), "{\"api_url\": \"{base}backup/\"}".getBytes());
        Intent next = AppRun.startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The backup host's api url is what gets saved as api_host, and no host timer is written.
        assertEquals(server.base() + "backup/", Prefs.get(RuntimeEnvironment.getApplication()).getString("api_host", null));
        assertFalse(Prefs.get(RuntimeEnvironment.getApplication()).contains("api_timer1"));
    }

    @Test
    public void startUpFetchTakesTheFeedsOfTheHostTheSplashSettlesOn() throws Exception {
        File folder = server.folder;
        // The first host has neither settings nor feeds; the backup host has both.
        new File(folder, "api").renameTo(new File(folder, "backup"));
        Files.write(new File(folder, "host_backup.json").toPath(), "{\"api_url\": \"{base}backup/\"}".getBytes());
        // A new start: the start-up fetch runs beside the splash, as ProApplication.onCreate starts it.
        EventsCache.hostSettled = false;
        EventsCache.ready = false;
        EventsCache.pending.clear();
        new Thread(new PreloadTask(EventsCache.mode, 4, RuntimeEnvironment.getApplication())).start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first host's api_host is saved; the held main looper keeps it there while the fetch looks.
        AppRun.waitFor(() -> Prefs.get(RuntimeEnvironment.getApplication()).contains("api_host"));
        // Gives the background fetch time to try the first host while api_host still names it, so
        // the check below proves it then moved to the backup host.
        Thread.sleep(500);
        MainActivity main = AppRun.open(AppRun.nextStarted(splash));
        // Arsenal comes only from the backup host's feeds, so seeing it shows the fetch followed
        // the host the splash settled on.
        AppRun.waitFor(() -> AppRun.visibleText(main.getWindow().getDecorView()).contains("Arsenal"));
    }

    @Test
    public void webActivityOpensTheGivenPageUnderItsTitle() {
        String url = server.base() + "web/index.html";
        // The page URL and the title travel to WebActivity as the "url" and "title" extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", "Scores");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) activity.binding.webView).getLastLoadedUrl());
        assertEquals("Scores", ((TextView) activity.binding.titleView).getText().toString());
        // A secure page loads no plain-http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) activity.binding.webView).getSettings().getMixedContentMode());
    }
}
