/*
 * Robolectric tests of the Events section, built from events.txt and event_cats.txt served by the
 * stub backend. start() launches the app, runs one PreloadTask so the files are cached, and takes
 * the navigator's current fragment as the Events screen. It then calls onReady and waits until
 * loading ends and the adapter exists. The helpers read the row names (teamAName), the chip labels
 * and the category strip straight from the adapters and views. tapChip finds a chip by its label
 * followed by its count. The tests use the same launch and the same feed, so the expected names
 * and counts all follow from the sample data.
 */
package com.velromex.tv;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.activities.SupportActivity;

import app.callbacks.EventsCallback;
import app.data.Event;
import app.events.EventsCache;
import app.tasks.PreloadTask;
import app.ui.EventsFragment;
import app.ui.adapter.EventViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events: sections from events.txt, tag chips, category strip, search, rows, tap, stale loads. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private BackendServer server;
    private MainActivity activity;
    private EventsFragment events;

    @Before
    public void start() throws Exception {
        server = AppRun.serveSampleData();
        activity = AppRun.launch();
        // The start-up fetch puts events.txt and event_cats.txt into the cache; a refresh reads them.
        new PreloadTask(EventsCache.mode, 4, activity).run();
        // The cast relies on Events being the navigator's current fragment right after launch.
        events = (EventsFragment) activity.fragmentNavigator.currentFragment;
        // onReady starts a load from the cached files; the wait below ends when isLoading clears.
        events.onReady();
        AppRun.waitFor(() -> !events.isLoading && events.eventsAdapter != null);
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Every item is cast to Event; the team A name serves as the row's label.
     */
    static List<String> rows(EventsFragment fragment) {
        List<String> names = new ArrayList<>();
        for (Object item : fragment.eventsAdapter.items) names.add(((Event) item).teamAName);
        return names;
    }

    static List<String> chips(EventsFragment fragment) {
        List<String> labels = new ArrayList<>();
        ViewGroup group = fragment.binding.chipGroup;
        for (int i = 0; i < group.getChildCount(); i++) labels.add(((Chip) group.getChildAt(i)).getText().toString());
        return labels;
    }

    /**
     * Chip labels carry a count, as in "Upcoming (2)", so the match is on the label plus " (".
     */
    static void tapChip(EventsFragment fragment, String label) {
        ViewGroup group = fragment.binding.chipGroup;
        for (int i = 0; i < group.getChildCount(); i++) {
            Chip chip = (Chip) group.getChildAt(i);
            if (chip.getText().toString().startsWith(label + " (")) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + label + " in " + chips(fragment));
    }

    @Test
    public void eventsShowGroupedFromTheServedFeed() {
        // The hidden event is left out; India (priority 1) keeps its place, the rest go by start,
        // the ended one last.
        assertEquals(Arrays.asList("Arsenal", "India", "Real Madrid", "Lakers"), rows(events));
        List<String> chips = chips(events);
        // The counts add up: Live 1, Upcoming 2 and Ended 1 make All 4. Only the first three chips
        // and the last one are checked, so any chips between them are left free.
        assertEquals(Arrays.asList("All (4)", "Live (1)", "Upcoming (2)"), chips.subList(0, 3));
        assertEquals("Ended (1)", chips.get(chips.size() - 1));
        // The All chip is both the fragment's selected chip and checked when the screen opens.
        assertTrue(events.binding.chipGroup.getChildAt(0) == events.selectedChip && events.selectedChip.isChecked());
        // The strip starts with All, then lists the categories, then Premier League, which comes
        // from event_cats.txt.
        assertEquals(Arrays.asList("All", "Football", "Cricket", "Basketball", "Premier League"), strip(events));
    }

    static List<String> strip(EventsFragment fragment) {
        List<String> names = new ArrayList<>();
        for (app.data.CategoryGroup group : fragment.categoryAdapter.items) names.add(group.name);
        return names;
    }

    @Test
    public void upcomingChipKeepsTheEventsStillToCome() {
        // Their tags are date sections; the Upcoming chip takes them by their upcoming flag.
        tapChip(events, "Upcoming");
        // Upcoming keeps India and Real Madrid in the shown order, and Ended keeps only Lakers.
        assertEquals(Arrays.asList("India", "Real Madrid"), rows(events));
        tapChip(events, "Ended");
        assertEquals(Arrays.asList("Lakers"), rows(events));
    }

    @Test
    public void stripNarrowsByCategoryOrConfiguredEventName() {
        RecyclerView strip = events.binding.eventTypeRv;
        // Strip rows show their count; after this tap the All chip reads "All (2)", so the chip
        // counts follow the strip's filter.
        CategoriesTest.row(strip, "Football (2)").performClick();
        assertEquals(Arrays.asList("Arsenal", "Real Madrid"), rows(events));
        assertEquals("All (2)", chips(events).get(0));
        // "Premier League" has its own entry in event_cats.txt, so its events form a group too.
        CategoriesTest.row(strip, "Premier League (1)").performClick();
        // Picking the narrower group replaces the Football filter rather than adding to it.
        assertEquals(Arrays.asList("Arsenal"), rows(events));
    }

    @Test
    public void searchNarrowsByTeamOrCategoryAndEmptyShowsNoEventLayout() {
        // The query's spaces and case do not stop " madrid " from matching Real Madrid.
        MainActivity.onSearchQuery(activity, " madrid ");
        assertEquals(Arrays.asList("Real Madrid"), rows(events));
        // A category name matches too: "cricket" finds India's event.
        MainActivity.onSearchQuery(activity, "cricket");
        assertEquals(Arrays.asList("India"), rows(events));
        MainActivity.onSearchQuery(activity, "no such team");
        assertEquals(View.VISIBLE, events.binding.noEventLayout.getVisibility());
        assertEquals(View.GONE, events.binding.recyclerView.getVisibility());
        MainActivity.onSearchQuery(activity, "");
        assertEquals(4, rows(events).size());
    }

    @Test
    public void rowsShowLiveCountdownAndEnded() {
        // Positions follow the order Arsenal (live), India, Real Madrid (upcoming), Lakers
        // (ended).
        EventViewHolder live = holder(0);
        assertEquals(View.VISIBLE, live.liveAnim.getVisibility());
        assertEquals(View.GONE, live.dateText.getVisibility());
        EventViewHolder upcoming = holder(2);
        assertEquals(View.VISIBLE, upcoming.dateText.getVisibility());
        assertTrue(upcoming.statusText.getText().toString().startsWith("Starts in "));
        // The row reused for an event whose date can't be read keeps none of the former date.
        Event undated = new Event();
        undated.date = "soon";
        undated.time = "10:00:00";
        assertTrue(upcoming.dateText.length() > 0);
        // A date that can't be read clears the reused row's date text.
        upcoming.showDateTime(undated);
        assertEquals("", upcoming.dateText.getText().toString());
        assertEquals("Ended", holder(3).statusText.getText().toString());

        // Closing the screen stops the rows' countdowns.
        List<CountDownTimer> timers = new ArrayList<CountDownTimer>(events.eventsAdapter.countdownTimers);
        timers.addAll(events.eventsAdapter.liveTimers);
        // At least two timers make sure the check below tests something.
        assertTrue(timers.size() >= 2);
        // closeOpened destroys the activity that launch built; each timer must then report that it
        // is not started.
        AppRun.closeOpened();
        for (CountDownTimer timer : timers) assertFalse(shadowOf(timer).hasStarted());
    }

    /** The laid-out row of a position, scrolled into view. */
    private EventViewHolder holder(int position) {
        // Scrolling lays out the row; findViewHolderForAdapterPosition gives null for a position
        // that is not laid out.
        events.binding.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return (EventViewHolder) events.binding.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void tappingAnEventOpensItsLinks() {
        // Position 1 is India's row; the name extra carries the event name, "Test Series", not the
        // team.
        holder(1).card.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Test Series", next.getStringExtra("name"));
        // The links contain the stub server's address, so a tapped event streams from this
        // backend.
        assertTrue(next.getStringExtra("links").contains(server.base() + "streams/live.m3u8"));
    }

    @Test
    public void staleLoadIsIgnored() {
        // The callback takes the current request ids; onReady then starts a newer load, so those
        // ids are stale.
        EventsCallback older = new EventsCallback(events.categoriesRequestId, events.eventsRequestId, events);
        Object shown = events.viewModel.events;
        events.onReady();
        // The older load's answer comes after a newer load started: it is dropped.
        older.onResult("[]", true);
        assertEquals(shown.toString(), events.viewModel.events.toString());
        // The newer load still finishes with all four rows.
        AppRun.waitFor(() -> !events.isLoading);
        assertEquals(4, rows(events).size());
        assertEquals(shown.toString(), events.viewModel.events.toString());
    }
}
