/*
 * A posted task whose behaviour depends on its action code: 0 and 1 restore focus in a
 * CategoryFragment's grid, and any other value delivers cached event results to an EventsFragment.
 * Action 0 only re-posts itself as action 1 to the RecyclerView, so the focus attempt runs on a
 * later message. In the focus actions, position is a grid index and column a child view id. In the
 * events branch, both are request ids compared against the fragment's current ones.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.events.EventsCache;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Triple;

public final class CategoryRunnable implements Runnable {

    public final OrientationFragment fragment;
    public final int position;
    public final int column;
    public final int action;

    public CategoryRunnable(OrientationFragment fragment, int position, int column, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
        this.column = column;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                CategoryFragment catFragment = (CategoryFragment) fragment;
                RecyclerView.ViewHolder holder = catFragment.binding.recyclerView.findViewHolderForAdapterPosition(position);
                // A null holder means no attached view exists for that position yet, so focus
                // falls back to the list itself.
                if (holder == null) {
                    catFragment.binding.recyclerView.requestFocus();
                } else {
                    View itemView = holder.itemView;
                    // column -1 targets the whole item. Otherwise it is a view id inside the item,
                    // and a missing or unfocusable child falls back to the item view.
                    View focusTarget = (column == View.NO_ID) ? itemView : itemView.findViewById(column);
                    if (focusTarget == null) {
                        focusTarget = itemView;
                    }
                    if (!focusTarget.requestFocus()) {
                        itemView.requestFocus();
                    }
                }
                break;
            default:
                EventsFragment eventsFrag = (EventsFragment) fragment;
                // Clearing loadTask first marks the load finished, even when the result is
                // discarded below.
                eventsFrag.loadTask = null;
                // Results are applied only while the binding exists, isAdded() holds and position still
                // equals categoriesRequestId, so a result from an older request is dropped.
                if (eventsFrag.binding != null && eventsFrag.isAdded() && position == eventsFrag.categoriesRequestId) {
                    Triple result = EventsCache.latest;
                    if (result != null) {
                        Map eventsMap = (Map) result.getThird();
                        // Cached categories are applied only when column equals eventsRequestBase.
                        // The follow-up runnable is posted either way with the same ids and
                        // result, which may be null.
                        if (column == eventsFrag.eventsRequestBase) {
                            eventsFrag.categoryConfig = (JSONObject) result.getSecond();
                            eventsFrag.viewModel.events = (JSONArray) result.getFirst();
                            List allEvents = (List) eventsMap.get("All");
                            // True only when the "All" entry exists and is non-empty.
                            eventsFrag.hasCategoryData = allEvents != null && !allEvents.isEmpty();
                            eventsFrag.isLoading = true;
                            eventsFrag.isRefreshing = false;
                            eventsFrag.applyCategories(eventsMap);
                            eventsFrag.updateLoadingVisibility();
                        }
                    }
                    eventsFrag.binding.recyclerView.post(new EventsResultRunnable(eventsFrag, position, result, column));
                }
                break;
            case 0:
                // Wait until the list has laid out before restoring focus
                CategoryFragment catFragment2 = (CategoryFragment) fragment;
                catFragment2.binding.recyclerView.post(new CategoryRunnable(catFragment2, position, column, 1));
                break;
        }
    }
}
