/*
 * Reads the feed files that the start-up fetch keeps in the app's cache directory. load reads on
 * a background thread and reports the text, or the failure, to the callback on the main thread.
 */
package app.extract;

import android.content.Context;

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
                Callbacks.fail("No file: " + path, callback);
            }
        });
    }
}
