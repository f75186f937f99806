/*
 * Checks the phone main screen after a real start against the stub backend: the landing section,
 * switching sections through the bottom bar and the toolbar, and the search view routing its text.
 * Each test launches the app with the sample data served. Teardown closes the server and resets
 * the events cache's static flags, queue and latest data, since those outlive a test inside one
 * process. Sections are read through the activity's fragment navigator, whose current fragment the
 * helpers cast to OrientationFragment.
 */
package com.velromex.tv;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velromex.tv.activities.MainActivity;

import app.events.EventsCache;
import app.ui.CategoryFragment;
import app.ui.EventsFragment;
import app.ui.FavouritesFragment;
import app.ui.HighlightsFragment;
import app.ui.OrientationFragment;
import app.ui.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The phone main screen, from the app's start against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = AppRun.serveSampleData();
        activity = AppRun.launch();
    }

    @After
    public void stop() {
        // The null check covers a setup that failed before the server was assigned.
        if (server != null) server.close();
        // The start-up preload runs once per process (EventsCache.started); a test's app is a new
        // start.
        EventsCache.started = false;
        EventsCache.ready = false;
        // Pending work and the latest data from this run's preload are dropped, so neither carries
        // into the next test.
        EventsCache.pending.clear();
        EventsCache.latest = null;
    }

    private OrientationFragment current() {
        return (OrientationFragment) activity.fragmentNavigator.currentFragment;
    }

    private String title() {
        return activity.binding.toolbar.getTitle().toString();
    }

    @Test
    public void startLandsOnEventsFilledFromTheServer() {
        assertTrue(current() instanceof EventsFragment);
        assertEquals("Events", title());
        assertEquals(R.id.events_btn, activity.binding.bottomNav.getSelectedItemId());
        // stubs/data/api/events.txt has Arsenal - Chelsea.
        AppRun.waitFor(() -> AppRun.visibleText(activity.getWindow().getDecorView()).contains("Arsenal"));
    }

    @Test
    public void eachSectionOpensWithItsTitle() {
        BottomNavigationView nav = activity.binding.bottomNav;
        OrientationFragment events = current();
        // The three arrays line up by index: each bottom item, the fragment type it opens and the
        // toolbar title it sets; categories and sports share one fragment class.
        int[] ids = {R.id.categories_btn, R.id.sports_btn, R.id.highlights_btn, R.id.settings_btn};
        Class<?>[] types = {CategoryFragment.class, CategoryFragment.class, HighlightsFragment.class, SettingsFragment.class};
        String[] titles = {"Categories", "Sports", "Highlights", "Settings"};
        for (int i = 0; i < ids.length; i++) {
            nav.setSelectedItemId(ids[i]);
            assertEquals(types[i], current().getClass());
            assertEquals(titles[i], title());
            assertTrue(current().isVisible());
            // The events fragment stays hidden, not removed, while another section shows.
            assertTrue(events.isHidden());
        }
        // Reselecting sports and then categories through the helper tells the two CategoryFragment
        // instances apart by isSports.
        assertTrue(((CategoryFragment) current(R.id.sports_btn)).isSports);
        assertFalse(((CategoryFragment) current(R.id.categories_btn)).isSports);

        // Favourites is the toolbar's action: it has no title of its own, so the action's title
        // shows, and no bottom item stays checked.
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.favourites_btn, 0);
        assertTrue(current() instanceof FavouritesFragment);
        assertEquals("Favourites", title());
        // After favourites opens, no bottom item may be checked.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            assertFalse(nav.getMenu().getItem(i).isChecked());
        }

        // A section opened again is the same fragment, shown again.
        nav.setSelectedItemId(R.id.events_btn);
        // assertSame shows that the navigator reuses the first events fragment instead of creating
        // a new one.
        assertSame(events, current());
        assertEquals("Events", title());
    }

    /**
     * Selects the section, then returns whatever the navigator shows now.
     */
    private OrientationFragment current(int sectionId) {
        activity.binding.bottomNav.setSelectedItemId(sectionId);
        return current();
    }

    @Test
    public void searchTextReachesCurrentSection() {
        SearchView search = activity.binding.searchView;
        // The search view is expanded first; setQuery with submit false still reaches the fragment
        // as typed text.
        search.setIconified(false);
        search.setQuery("madrid", false);
        assertEquals("madrid", ((EventsFragment) current()).searchQuery);
    }

    @Test
    public void switchingSectionClearsTheSearchOfTheSectionLeft() {
        EventsFragment events = (EventsFragment) current();
        SearchView search = activity.binding.searchView;
        search.setIconified(false);
        search.setQuery("madrid", false);
        // Leaving events clears its query, empties and collapses the search view, and the new
        // section receives no pending query.
        CategoryFragment categories = (CategoryFragment) current(R.id.categories_btn);
        assertNotSame(events, categories);
        assertEquals("", events.searchQuery);
        assertEquals("", search.getQuery().toString());
        assertTrue(search.isIconified());
        assertEquals("", categories.pendingQuery);
    }
}
