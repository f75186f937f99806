/*
 * Robolectric tests of the TV home screen. Each test starts the stub backend with sample data and
 * launches the TV activity through AppRun, then drives the header buttons, the search input, the
 * refresh button and back presses, and reads the fragment navigator's current fragment and the
 * category title. The activity's binding fields, its searchState and the fragments' query fields
 * are read directly. Teardown closes the server and resets EventsCache's static fields so each
 * test starts the way a fresh app does.
 */
package com.velromex.tv;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velromex.tv.activities.TvActivity;

import app.listeners.TvEditorActionListener;
import app.events.EventsCache;
import app.ui.CategoryFragment;
import app.ui.EventsFragment;
import app.ui.OrientationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputMethodManager;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV home: TV mode from the app's start against the stub backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class TvHomeTest {
    private BackendServer server;
    private TvActivity activity;

    @Before
    public void start() throws Exception {
        server = AppRun.serveSampleData();
        activity = AppRun.launch();
    }

    @After
    public void stop() {
        // JUnit 4 still runs @After when @Before throws, so server can be null here if
        // serveSampleData failed.
        if (server != null) server.close();
        // The start-up preload runs once per process (EventsCache.started); a test's app is a new
        // start.
        EventsCache.started = false;
        // The rest of EventsCache's static state is reset along with started, so nothing loaded in
        // the previous test carries into the next one in the same JVM.
        EventsCache.ready = false;
        EventsCache.pending.clear();
        EventsCache.latest = null;
    }

    private OrientationFragment current() {
        // The cast throws ClassCastException if the navigator ever holds a fragment that is not an
        // OrientationFragment; every test relies on it holding one.
        return (OrientationFragment) activity.fragmentNavigator.currentFragment;
    }

    private String title() {
        return activity.binding.categoryTitle.getText().toString();
    }

    private ShadowInputMethodManager keyboard() {
        // The Robolectric shadow records show and hide requests for the soft keyboard, so the
        // tests can check its visibility without a real input method.
        return shadowOf((InputMethodManager) activity.getSystemService(InputMethodManager.class));
    }

    @Test
    public void startLandsOnTvHomeWithEvents() {
        assertTrue(current() instanceof EventsFragment);
        assertEquals(activity.getString(R.string.live_events), title());
        assertTrue(activity.binding.eventsButton.isSelected());
    }

    @Test
    public void cardButtonSwitchesPanelAndTitle() {
        OrientationFragment events = current();
        activity.binding.sportsButton.performClick();
        assertTrue(((CategoryFragment) current()).isSports);
        assertEquals("Sports", title());
        assertTrue(activity.binding.sportsButton.isSelected());
        assertFalse(activity.binding.eventsButton.isSelected());
        // The old section is hidden rather than removed, which is why the events button can later
        // bring back the very same instance.
        assertTrue(events.isHidden());

        // The events button shows eventsLabel rather than its own text, and its section is the
        // fragment it had.
        activity.binding.eventsButton.performClick();
        assertEquals(activity.eventsLabel, title());
        assertSame(events, current());
        assertTrue(current().isVisible());
    }

    @Test
    public void typedSearchReachesCurrentSectionAndDoneHidesKeyboard() {
        activity.binding.searchButton.performClick();
        assertEquals(View.GONE, activity.binding.headerLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.searchInput.getVisibility());
        assertTrue(keyboard().isSoftInputVisible());

        activity.binding.searchInput.setText("madrid");
        assertEquals("madrid", ((EventsFragment) current()).searchQuery);
        // After typed text, searchState reads 2; the section-switch test expects 0 once search has
        // closed.
        assertEquals(2, activity.searchState);

        // Only Done is taken (and hides the keyboard); another action is left to the input.
        TvEditorActionListener listener = new TvEditorActionListener(activity);
        // A false return means the Search action was not consumed, and the keyboard stays up.
        assertFalse(listener.onEditorAction(activity.binding.searchInput, EditorInfo.IME_ACTION_SEARCH, null));
        assertTrue(keyboard().isSoftInputVisible());
        // This goes through the listener the input already has, not the instance built above, so
        // it checks that the activity wired Done to hide the keyboard.
        activity.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(keyboard().isSoftInputVisible());
    }

    @Test
    public void switchingSectionClosesSearchAndClearsTheOldFilter() {
        EventsFragment events = (EventsFragment) current();
        activity.binding.searchButton.performClick();
        activity.binding.searchInput.setText("madrid");
        activity.binding.categoriesButton.performClick();
        // Leaving a section clears its filter even though that fragment is no longer current, and
        // the new section gets no carried-over query.
        assertEquals("", events.searchQuery);
        assertEquals(0, activity.searchState);
        assertEquals(View.VISIBLE, activity.binding.headerLayout.getVisibility());
        assertEquals(View.GONE, activity.binding.searchInput.getVisibility());
        assertEquals("", ((CategoryFragment) current()).pendingQuery);
    }

    @Test
    public void refreshReloadsCurrentSection() {
        activity.binding.categoriesButton.performClick();
        CategoryFragment categories = (CategoryFragment) current();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) categories.binding.swipeRefresh;
        // Opening categories starts its own load, so the test first waits for that load to end;
        // otherwise isRefreshing would already be true and the check after the click would prove
        // nothing.
        AppRun.waitFor(() -> !refresh.isRefreshing());
        activity.binding.refreshButton.performClick();
        assertTrue(refresh.isRefreshing());
        AppRun.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void backClosesSearchFirstThenLeaves() {
        activity.binding.searchButton.performClick();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.binding.headerLayout.getVisibility());
        assertEquals(View.GONE, activity.binding.searchCloseButton.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Only the second back press finishes the activity, because the first was used up closing
        // search.
        assertTrue(activity.isFinishing());
    }
}
