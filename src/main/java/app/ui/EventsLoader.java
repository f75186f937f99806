/*
 * Receives the events of one load, parsed into sections, for an EventsFragment. The ids were taken
 * when the parse started: a result whose ids no longer match the fragment's belongs to an older
 * load or view and is dropped. A current one becomes EventsCache.latest (the array, the category
 * config and the sections), so a new view shows it at once, and is shown.
 */
package app.ui;

import app.events.EventsCache;

import callbacks.EventsCallback;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventsLoader implements EventsCallback {
    public final EventsFragment fragment;
    public final int categoriesRequestId;
    public final int eventsRequestBase;
    public final JSONArray events;
    public final JSONObject categoryConfig;

    public EventsLoader(EventsFragment fragment, int categoriesRequestId, int eventsRequestBase, JSONArray events, JSONObject categoryConfig) {
        this.fragment = fragment;
        this.categoriesRequestId = categoriesRequestId;
        this.eventsRequestBase = eventsRequestBase;
        this.events = events;
        this.categoryConfig = categoryConfig;
    }

    @Override
    public final void onEventsReceived(LinkedHashMap sections) {
        EventsFragment fragment = this.fragment;
        if (fragment.binding == null || !fragment.isAdded() || categoriesRequestId != fragment.categoriesRequestId
                || eventsRequestBase != fragment.eventsRequestBase) {
            return;
        }
        EventsCache.latest = new Triple(events, categoryConfig, sections);
        List allEvents = (List) sections.get("All");
        fragment.hasCategoryData = allEvents != null && !allEvents.isEmpty();
        fragment.isLoading = false;
        fragment.isRefreshing = false;
        fragment.applyCategories(sections);
        fragment.updateLoadingVisibility();
    }
}
