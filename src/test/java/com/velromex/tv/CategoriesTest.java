/*
 * Robolectric tests that drive the Categories and Sports sections of the main screen against the
 * stub backend, which serves a temp copy of stubs/data. Before each test, start() serves the data,
 * launches the app through the splash, and runs one PreloadTask so the feed files sit in the
 * cache; stop() closes the server. The static helpers are used by the other test classes too.
 * openSection, openProvider, row and chip reach a grid, a card or a chip and wait on the
 * fragment's state, while providers and channels read names straight from the adapters. The tests
 * read public fields of fragments, bindings and adapters, so renaming any of those fields breaks
 * them.
 */
package com.velromex.tv;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.app.ProApplication;

import app.data.Category;
import app.data.Provider;
import app.dialog.ChooseDialogFragment;
import app.events.EventsCache;
import app.extract.ExtractFiles;
import app.tasks.PreloadTask;
import app.ui.CategoryFragment;
import app.ui.ChannelsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Categories and Sports: provider grid, a provider's channel list, choose dialog, VPN block. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * The backend serves a copy of stubs/data, so a test can delete files under server.folder
     * without touching the sample data.
     */
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // serveSampleData also closes the database a former test opened, so it has to run before
        // launch builds the new activity.
        server = AppRun.serveSampleData();
        activity = AppRun.launch();
        // The start-up fetch puts the feed files (categories.txt, sports.txt) into the cache.
        new PreloadTask(EventsCache.mode, 4, activity).run();
        // No VPN unless a test sets one (the host's own interfaces must not count).
        ProApplication.instance.vpnConnected = false;
    }

    /**
     * server stays null if serveSampleData threw, and the null check keeps that first failure from
     * being hidden by a NullPointerException.
     */
    @After
    public void stop() {
        if (server != null) server.close();
    }

    /** Opens a section of the main screen and waits for its provider grid. */
    static CategoryFragment openSection(MainActivity activity, int sectionId) {
        // The cast on the next line assumes the selected section's fragment is current right after
        // the selection; only the loading of its grid is waited for.
        activity.binding.bottomNav.setSelectedItemId(sectionId);
        CategoryFragment fragment = (CategoryFragment) activity.fragmentNavigator.currentFragment;
        // categories stays null until the section's feed has been read; waitFor idles the main
        // looper and fails after ten seconds.
        AppRun.waitFor(() -> fragment.categories != null);
        return fragment;
    }

    /**
     * The adapter's items hold other rows besides Provider ones, and instanceof is false for those
     * and for null, so only provider names are kept, in adapter order.
     */
    static List<String> providers(CategoryFragment fragment) {
        List<String> names = new ArrayList<>();
        for (Object item : fragment.adapter.items) {
            if (item instanceof Provider) names.add(((Provider) item).name);
        }
        return names;
    }

    /**
     * Every item is cast to Category and dereferenced, so the list must hold no null slot (the
     * adapters keep one for their banner row).
     */
    static List<String> channels(List list) {
        List<String> names = new ArrayList<>();
        for (Object item : list) names.add(((Category) item).name);
        return names;
    }

    /** The row of a laid-out list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Idling lets pending layout passes run, so the children exist; only laid-out children are
        // searched, so a row that is scrolled off screen is not found.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // visibleText ends each text with a newline, so this matches any line that ends with
            // the text. For example, "News" would also match a row showing "City News", and the
            // first matching child wins.
            if (AppRun.visibleText(row).contains(text + "\n")) return row;
        }
        // The failure message lists every visible text in the list, which shows what was there
        // instead.
        throw new AssertionError("no row " + text + " in " + AppRun.visibleText(list));
    }

    /** Taps a provider card and waits for its channel list to load. */
    static ChannelsFragment openProvider(CategoryFragment fragment, String name) {
        // The click goes to the whole row view, so the row itself must carry the listener.
        row(fragment.binding.recyclerView, name).performClick();
        // Waiting until refreshing stops covers a failed request too;
        // failedChannelRequestShowsTheEmptyText relies on this to get its fragment back.
        AppRun.waitFor(() -> fragment.childFragment != null && fragment.childFragment.binding != null
                && !fragment.childFragment.binding.refreshLayout.isRefreshing());
        return fragment.childFragment;
    }

    /**
     * Every child of the chip group is cast to Chip and compared by its exact text, with no count
     * suffix.
     */
    static Chip chip(ChannelsFragment list, String text) {
        ViewGroup group = list.binding.chipGroup;
        for (int i = 0; i < group.getChildCount(); i++) {
            Chip chip = (Chip) group.getChildAt(i);
            if (chip.getText().toString().equals(text)) return chip;
        }
        throw new AssertionError("no chip " + text);
    }

    @Test
    public void gridShowsTheProvidersAndSearchNarrowsThem() {
        CategoryFragment categories = openSection(activity, R.id.categories_btn);
        // categories.txt: the psp_ prefix is cut and the provider with visible false is left out.
        assertEquals(Arrays.asList("News", "Movies", "Secure TV"), providers(categories));
        // A search goes through MainActivity's static handler, which filters the current section;
        // "mov" keeps only Movies.
        MainActivity.onSearchQuery(activity, "mov");
        assertEquals(Arrays.asList("Movies"), providers(categories));
        // With no match, the grid's empty layout shows the search's own text.
        MainActivity.onSearchQuery(activity, "nothing like it");
        assertEquals(View.VISIBLE, categories.binding.noCategoryLayout.getVisibility());
        assertEquals("No Category Found.", categories.binding.notAvailableText.getText().toString());
        // Clearing the query brings back all three providers.
        MainActivity.onSearchQuery(activity, "");
        assertEquals(3, providers(categories).size());

        // The Sports section has its own CategoryFragment, built from sports.txt.
        CategoryFragment sports = openSection(activity, R.id.sports_btn);
        assertEquals(Arrays.asList("Football", "Cricket"), providers(sports));
    }

    @Test
    public void emptyGridKeepsItsTextThroughASearchAndItsClear() throws Exception {
        // Every sport in the cached file is hidden, so the grid loads empty.
        Files.write(new File(ExtractFiles.cachePath(activity, "sports.txt")).toPath(),
                "[{\"cat\": \"{\\\"name\\\": \\\"Darts\\\", \\\"visible\\\": false}\"}]".getBytes(StandardCharsets.UTF_8));
        // Each entry's cat field is itself a JSON text, hence the double escaping above;
        // openSection only waits for categories to be set, so an empty list passes.
        CategoryFragment sports = openSection(activity, R.id.sports_btn);
        // Searching and then clearing must leave the sports-specific empty text in place, not "No
        // Category Found.".
        MainActivity.onSearchQuery(activity, "dar");
        MainActivity.onSearchQuery(activity, "");
        assertEquals(View.VISIBLE, sports.binding.noCategoryLayout.getVisibility());
        assertEquals("Sports Categories not Available!", sports.binding.notAvailableText.getText().toString());
    }

    @Test
    public void gridFallsBackToTheDatabaseWithoutItsCachedFile() throws Exception {
        // Off the main thread the start-up fetch also saves each feed into the database.
        AppRun.offMain(() -> {
            // offMain waits up to ten seconds; an exception in the task comes back out of get and
            // fails the test.
            new PreloadTask(EventsCache.mode, 4, activity).run();
            return null;
        });
        // The cache is cleared and the next fetch of categories.txt fails: the database's copy fills the grid.
        new File(ExtractFiles.cachePath(activity, "categories.txt")).delete();
        // Removing the file from the served copy makes the backend's answer for categories.txt
        // fail.
        new File(server.folder, "api/categories.txt").delete();
        AppRun.offMain(() -> {
            new PreloadTask(EventsCache.mode, 4, activity).run();
            return null;
        });
        // The grid must show the same three providers as the served file, so the database copy
        // alone fills it.
        assertEquals(Arrays.asList("News", "Movies", "Secure TV"), providers(openSection(activity, R.id.categories_btn)));
    }

    @Test
    public void providerOpensItsChannelsAndAChipNarrowsThem() {
        CategoryFragment categories = openSection(activity, R.id.categories_btn);
        ChannelsFragment news = openProvider(categories, "News");
        // server.requests records each path asked for, which shows the provider card fetched its
        // own channel file.
        assertTrue(server.requests.contains("/api/channels/news.json"));
        assertEquals("News", activity.binding.toolbar.getTitle().toString());
        // The channel list is shown inside the same fragment, in place of the grid, not as a new
        // screen.
        assertEquals(View.VISIBLE, categories.binding.channelsFrame.getVisibility());
        assertEquals(View.GONE, categories.binding.recyclerView.getVisibility());
        // "All" comes first, then one tab per group of the provider's channels.
        assertEquals(Arrays.asList("All", "World", "Local", "Business"), news.tabs);
        assertEquals(Arrays.asList("World News 24", "City News", "Business Today", "Global Report"), channels(news.adapter.channels));

        // The World chip keeps the two channels of that group, and All restores all four.
        chip(news, "World").performClick();
        assertEquals(Arrays.asList("World News 24", "Global Report"), channels(news.adapter.channels));
        chip(news, "All").performClick();
        assertEquals(4, news.adapter.channels.size());
    }

    @Test
    public void encodedChannelListIsDecodedWithTheProvidersKey() {
        ChannelsFragment movies = openProvider(openSection(activity, R.id.categories_btn), "Movies");
        // The provider's key prefix is read from its entry; readable channel names show that the
        // list was decoded with it.
        assertEquals("mv7", movies.keyPrefix);
        assertEquals(Arrays.asList("Movie Classics", "Action Max", "Drama Hall"), channels(movies.adapter.channels));
    }

    @Test
    public void failedChannelRequestShowsTheEmptyText() {
        // With the channel file gone the request fails; openProvider still returns because
        // refreshing stops.
        new File(server.folder, "api/channels/cricket.json").delete();
        ChannelsFragment cricket = openProvider(openSection(activity, R.id.sports_btn), "Cricket");
        assertEquals(View.VISIBLE, cricket.binding.emptyTxt.getVisibility());
        assertEquals(View.GONE, cricket.binding.recyclerView.getVisibility());
    }

    @Test
    public void chooseDialogSearchPicksAGroup() {
        ChannelsFragment news = openProvider(openSection(activity, R.id.categories_btn), "News");
        // The dialog is added to the channel fragment's child manager under the tag "choose";
        // idling lets that transaction commit.
        news.binding.chooseButton.performClick();
        ShadowLooper.idleMainLooper();
        ChooseDialogFragment dialog = (ChooseDialogFragment) news.getChildFragmentManager().findFragmentByTag("choose");
        ListView list = dialog.binding.listView;
        assertEquals(4, list.getAdapter().getCount());

        dialog.binding.searchField.setText("loc");
        // The dialog's search filters asynchronously, hence the wait instead of a direct check.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        View local = list.getAdapter().getView(0, null, list);
        assertEquals("Local", ((TextView) local.findViewById(R.id.choose_txt)).getText().toString());
        // Position 0 of the filtered list is Local, but the selected tab becomes 2, its index in
        // tabs (All 0, World 1, Local 2), so the pick maps back to the unfiltered tabs.
        list.performItemClick(local, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(chip(news, "Local").isChecked());
        assertEquals(2, news.selectedTab);
        assertEquals(Arrays.asList("City News"), channels(news.adapter.channels));
        // Picking a group dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void providerFlaggedForVpnIsRefusedWhileAVpnIsOn() {
        CategoryFragment categories = openSection(activity, R.id.categories_btn);
        // The VPN flag is set after the grid is shown, because it is checked when the card is
        // tapped.
        ProApplication.instance.vpnConnected = true;
        row(categories.binding.recyclerView, "Secure TV").performClick();
        ShadowLooper.idleMainLooper();
        // The refusal is an alert dialog whose title names the provider.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Access blocked for Secure TV while a VPN is connected!",
                ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        // No channel fragment is created for the refused provider.
        assertNull(categories.childFragment);
        // A provider without the flag still opens.
        assertEquals(4, openProvider(categories, "News").adapter.channels.size());
    }

    @Test
    public void backClosesTheChannelListAndRestoresTheGrid() {
        CategoryFragment categories = openSection(activity, R.id.categories_btn);
        openProvider(categories, "News");
        // With a channel list open, back closes the list instead of finishing the activity.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNull(categories.childFragment);
        assertEquals(View.GONE, categories.binding.channelsFrame.getVisibility());
        assertEquals(View.VISIBLE, categories.binding.recyclerView.getVisibility());
        assertEquals("Categories", activity.binding.toolbar.getTitle().toString());
        // The child manager is empty, so the channel fragment was removed, not just hidden.
        assertEquals(0, categories.getChildFragmentManager().getFragments().size());
    }
}
