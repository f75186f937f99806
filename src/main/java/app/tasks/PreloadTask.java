/*
 * The start-up fetch: downloads each feed file from the api host that the splash saved into the
 * app's cache directory and, through BackgroundTask, into the database, then marks EventsCache
 * ready and runs what waited for it on the main thread. Until the splash has settled on its api
 * host (EventsCache.hostSettled) the task waits, up to attempts times five seconds, so a host the
 * splash leaves for the backup is not asked for the feeds.
 */
package app.tasks;

import android.content.Context;

import app.data.BackgroundTask;
import app.events.EventsCache;
import app.extract.Callbacks;
import app.extract.ExtractFiles;
import app.utils.Prefs;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public final class PreloadTask implements Runnable {
    public static final String[] FILES = {"events.txt", "event_cats.txt", "categories.txt", "sports.txt", "highlights.txt"};
    public final int attempts;
    public final Context context;

    public PreloadTask(int mode, int attempts, Context context) {
        this.attempts = attempts;
        this.context = context;
    }

    @Override
    public void run() {
        String host = EventsCache.hostSettled ? Prefs.get(context).getString("api_host", null) : null;
        for (int i = 1; host == null && i < attempts * 25; i++) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                break;
            }
            host = EventsCache.hostSettled ? Prefs.get(context).getString("api_host", null) : null;
        }
        if (host != null) {
            for (String name : FILES) {
                download(host + name, new File(ExtractFiles.cachePath(context, name)));
            }
        }
        Callbacks.MAIN.post(() -> {
            EventsCache.ready = true;
            ArrayList<Runnable> waiting = new ArrayList<>(EventsCache.pending);
            EventsCache.pending.clear();
            for (Runnable runnable : waiting) runnable.run();
        });
    }

    /** Keeps the cached copy when the download fails, so a later start still has the last feed. */
    static void download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) return;
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            new BackgroundTask(file.getPath(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), 4).run();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
