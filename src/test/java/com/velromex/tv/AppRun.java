package com.velromex.tv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velromex.tv.activities.SplashActivity;
import com.velromex.tv.room.db.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stub backend on a copy of stubs/data, bounded waits, and the app's start. */
public final class AppRun {
    private AppRun() {
    }

    /** Copies stubs/data into a new temp folder and serves it on the port config_url names. */
    public static BackendServer serveSampleData() throws IOException {
        freshProcess();
        Path folder = Files.createTempDirectory("backend");
        Path data = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(data)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = folder.resolve(data.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return new BackendServer(folder.toFile(), BackendServer.PORT);
    }

    /** A test's app is a new start: the database a former test opened is closed, its activities are gone. */
    public static void freshProcess() {
        OPENED.clear();
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }

    /** Room refuses the main thread: runs a database read on another thread, for at most ten seconds. */
    public static <T> T offMain(Callable<T> read) throws Exception {
        return OFF_MAIN.submit(read).get(10, TimeUnit.SECONDS);
    }

    private static final ExecutorService OFF_MAIN = Executors.newSingleThreadExecutor();

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the launcher activity and waits until it hands over; returns the intent it started. */
    public static Intent startSplash() {
        return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Waits until the activity starts another one; returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds the activity an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Destroys the activities open built: a player's threads would go on into the next test. */
    public static void closeOpened() {
        for (ActivityController<?> controller : OPENED) controller.pause().stop().destroy();
        OPENED.clear();
    }

    /** Starts the app and builds the activity the splash handed over to. */
    public static <T extends Activity> T launch() throws ClassNotFoundException {
        return open(startSplash());
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
