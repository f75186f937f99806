/*
 * Reads the feed files that the start-up fetch keeps in the app's cache directory. load reads on
 * a background thread and reports the text, or the failure, to the callback on the main thread.
 * When the cached file can't be read, the copy the start-up fetch saved in the database (the
 * fav_data row) answers; only with neither does load fail.
 */
package app.extract;

import android.content.Context;

import app.favorites.db.FavoriteData;

import com.velromex.tv.room.db.AppDatabase;

import executors.Workers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ExtractFiles {
    private ExtractFiles() {
    }

    public static String cachePath(Context context, String name) {
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }

    public static void load(Context context, String path, ResultCallback callback) {
        Workers.BACKGROUND.execute(() -> {
            try {
                String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                Callbacks.respond(text, callback);
            } catch (IOException e) {
                String saved = saved(context, path);
                if (saved != null) {
                    Callbacks.respond(saved, callback);
                } else {
                    Callbacks.fail("No file: " + path, callback);
                }
            }
        });
    }

    /** The fav_data column that BackgroundTask fills from the feed file of this path, or null. */
    private static String saved(Context context, String path) {
        FavoriteData data = AppDatabase.getInstance(context).favoriteDao().getData();
        if (data == null) return null;
        if (path.endsWith("/events.txt")) return data.events;
        if (path.endsWith("/event_cats.txt")) return data.eventCats;
        if (path.endsWith("/categories.txt")) return data.categories;
        if (path.endsWith("/sports.txt")) return data.sports;
        if (path.endsWith("/highlights.txt")) return data.highlights;
        return null;
    }
}
