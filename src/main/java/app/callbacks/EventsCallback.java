/*
 * Receives the text of events.txt for an EventsFragment load. The two request ids were taken when
 * the load started; a result whose ids no longer match the fragment's belongs to an older load or
 * view and is dropped. The array is kept in the view model and, once the category config is there
 * too, parsed into sections (app.dispatch.DispatchTask kind 28) for an EventsLoader, the way
 * DeferredAction kind 2 does when the config arrives last.
 */
package app.callbacks;

import app.data.Event;
import app.dispatch.DispatchTask;
import app.extract.ResultCallback;
import app.ui.EventsFragment;
import app.ui.EventsLoader;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventsCallback implements ResultCallback {
    public final int categoriesRequestId;
    public final int requestId;
    public final EventsFragment fragment;

    public EventsCallback(int categoriesRequestId, int requestId, EventsFragment fragment) {
        this.categoriesRequestId = categoriesRequestId;
        this.requestId = requestId;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String result, boolean isSuccess) {
        EventsFragment fragment = this.fragment;
        if (fragment.binding == null || categoriesRequestId != fragment.categoriesRequestId
                || requestId != fragment.eventsRequestId) {
            return;
        }
        if (isSuccess) {
            try {
                JSONArray events = new JSONArray(result);
                fragment.viewModel.events = events;
                if (fragment.categoryConfig != null) {
                    fragment.eventsRequestBase++;
                    EventsLoader loader = new EventsLoader(fragment, categoriesRequestId, fragment.eventsRequestBase, events, fragment.categoryConfig);
                    Event.EXECUTOR.execute(new DispatchTask(events, loader, 28));
                }
                return;
            } catch (JSONException e) {
                // handled below like a failed load
            }
        }
        // Without a readable events.txt the list keeps what it shows and the indicators stop.
        fragment.isLoading = false;
        fragment.updateLoadingVisibility();
        fragment.binding.swipeRefresh.setRefreshing(false);
    }
}
