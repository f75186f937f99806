/*
 * Checks the highlights section of the main screen against the sample data the stub server serves.
 * Setup launches the app and runs the start-up preload once, so the feed files land in the cache.
 * It then switches the bottom bar to highlights and waits until the fragment has its full list and
 * has stopped refreshing. Tests read team names off the adapter's items or bind rows directly. Two
 * of them first rewrite the served or the cached feed to cover unreadable input.
 */
package com.velromex.tv;

import android.view.View;

import com.velromex.tv.activities.MainActivity;

import app.data.ScoredEvent;
import app.events.EventsCache;
import app.extract.ExtractFiles;
import app.tasks.PreloadTask;
import app.ui.HighlightsFragment;
import app.ui.adapter.HighlightViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;

/** Highlights: sorted scored matches with pins, category strip, search, empty message. */
@RunWith(RobolectricTestRunner.class)
public class HighlightsTest {
    private BackendServer server;
    private MainActivity activity;
    private HighlightsFragment highlights;

    @Before
    public void start() throws Exception {
        server = AppRun.serveSampleData();
        activity = AppRun.launch();
        load();
        activity.binding.bottomNav.setSelectedItemId(R.id.highlights_btn);
        highlights = (HighlightsFragment) activity.fragmentNavigator.currentFragment;
        AppRun.waitFor(() -> highlights.allItems != null && !highlights.binding.refreshLayout.isRefreshing());
    }

    /** The start-up fetch: the served feed files into the cache. */
    private void load() {
        // run() is called directly, so the fetch happens on the test thread with the cache's
        // current mode; setup and the date test both use it.
        new PreloadTask(EventsCache.mode, 4, activity).run();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Maps each item to its team A name, the key the assertions compare in order; any item that is
     * not a ScoredEvent makes the cast throw.
     */
    static List<String> rows(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((ScoredEvent) item).teamAName);
        return names;
    }

    @Test
    public void highlightsShowLatestFirstWithPinnedOnesInPlace() {
        // England (priority 1) stays second; the hidden one is left out; the rest (Liverpool's priority
        // is 0) go latest first.
        assertEquals(Arrays.asList("Sevilla", "England", "Liverpool"), rows(highlights.adapter.items));
        // Lets the list lay out its rows so a view holder exists at position 0.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        HighlightViewHolder first = (HighlightViewHolder) highlights.binding.itemsView.findViewHolderForAdapterPosition(0);
        // The top line joins sport and league with a bar.
        assertEquals("Football | La Liga", first.topText.getText().toString());
        assertEquals("0", first.teamAGoals.getText().toString());
    }

    @Test
    public void stripNarrowsByCategoryOrConfiguredEventName() {
        // Each strip label carries its count: Football (2) keeps Sevilla and Liverpool, Premier
        // League (1) keeps Liverpool, and All (3) brings back all three.
        CategoriesTest.row(highlights.binding.categoriesView, "Football (2)").performClick();
        assertEquals(Arrays.asList("Sevilla", "Liverpool"), rows(highlights.adapter.items));
        CategoriesTest.row(highlights.binding.categoriesView, "Premier League (1)").performClick();
        assertEquals(Arrays.asList("Liverpool"), rows(highlights.adapter.items));
        CategoriesTest.row(highlights.binding.categoriesView, "All (3)").performClick();
        assertEquals(3, highlights.adapter.items.size());
    }

    @Test
    public void searchNarrowsAndNoMatchShowsNotAvailable() {
        // The upper-case ENG still finds England, so matching ignores case here.
        MainActivity.onSearchQuery(activity, "ENG");
        assertEquals(Arrays.asList("England"), rows(highlights.adapter.items));
        MainActivity.onSearchQuery(activity, "no such match");
        assertEquals(View.VISIBLE, highlights.binding.emptyView.getVisibility());
        assertEquals(View.GONE, highlights.binding.itemsView.getVisibility());
        // An empty query restores all three rows and hides the empty message again.
        MainActivity.onSearchQuery(activity, "");
        assertEquals(View.GONE, highlights.binding.emptyView.getVisibility());
        assertEquals(3, highlights.adapter.items.size());
    }

    @Test
    public void unreadableReloadAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        // Overwrites the cached highlights file with text that is not JSON, then asks the fragment
        // to reload from it.
        Files.write(new File(ExtractFiles.cachePath(activity, "highlights.txt")).toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        highlights.onReady();
        // The app is left before the answer is handled; handling it then throws nothing.
        AppRun.closeOpened();
        // The sleep gives the reload time to answer; idling the looper then delivers that answer
        // after the screen is gone, and the test passes if nothing throws.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void highlightWithUnreadableDateStillShowsLast() throws Exception {
        File feed = new File(server.folder, "api/highlights.txt");
        String text = new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8);
        // Replacing that date with text that is not a date makes the match undated; in the new
        // order it comes last and the dated Liverpool comes first.
        Files.write(feed.toPath(), text.replace("12/05/2025", "soon").getBytes(StandardCharsets.UTF_8));
        load();
        highlights.onReady();
        // Each file's answer starts a parse with the other file's last text, so wait for the new list.
        List<String> expected = Arrays.asList("Liverpool", "England", "Sevilla");
        AppRun.waitFor(() -> expected.equals(rows(highlights.adapter.items)));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The row that shows a dated match, reused for the undated one, keeps none of its date.
        HighlightViewHolder row = (HighlightViewHolder) highlights.binding.itemsView.findViewHolderForAdapterPosition(0);
        assertEquals("Sat, 10 May 2025", row.eventDate.getText().toString());
        // Binding position 2 into the row that showed position 0 checks that the date text is
        // cleared rather than left over from the earlier bind.
        highlights.adapter.onBindViewHolder(row, 2);
        assertEquals("", row.eventDate.getText().toString());
    }
}
