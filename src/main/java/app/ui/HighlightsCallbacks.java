/*
 * Acts as the single callback object for the highlights screen, with kind choosing its role. Kind
 * 0 is set as the refresh layout's listener and reloads through onRefresh(). Kinds 1 and 3 receive the two
 * loaded text files. Kind 2 is handed to a BackgroundTask, and kind 4 to the CategoryAdapter. The
 * two file results are parsed into HighlightsFragment.highlightsArray and categoryConfig, and
 * whichever arrives second starts a BackgroundTask on Event.executor over the array. onLoaded
 * fills the fragment's lists and views, while onResult(String, LinkedHashMap) narrows
 * filteredItems to one category. Every method works directly on fields of the fragment it holds.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.LoadCallback;
import app.categories.CategoryAdapter;
import app.data.AppConfig;
import app.data.BackgroundTask;
import app.data.CategoryGroup;
import app.data.Event;
import app.data.ScoredEvent;
import app.extract.ResultCallback;
import app.ui.adapter.HighlightAdapter;

import com.velromex.tv.manager.CustomLayoutManager;
import com.velromex.tv.manager.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HighlightsCallbacks implements SwipeRefreshLayout.OnRefreshListener, ResultCallback, LoadCallback, app.ui.adapter.ResultCallback {
    /**
     * Only onResult(String, boolean) branches on this: 1 parses an array and any other value
     * parses an object.
     */
    public final int kind;
    public final HighlightsFragment fragment;

    public HighlightsCallbacks(HighlightsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Starts both file loads again; the refresh spinner is stopped later by onLoaded or by a
        // failed load or parse.
        fragment.loadContent();
    }

    @Override
    public void onLoaded(Object value) {
        List scoredEvents = (List) value;
        HighlightsFragment f = fragment;
        // Dropped when HighlightsFragment.onDestroy() has cleared binding or getContext() returns null, so a result
        // arriving after the view is gone touches no views.
        if (f.binding == null || f.getContext() == null) return;
        
        // allItems and filteredItems start as the same list object, and the app receives it as
        // highlights.
        f.allItems = scoredEvents;
        f.filteredItems = scoredEvents;
        f.app.highlights = scoredEvents;
        
        // Category groups are built from the events together with categoryConfig, and the category
        // adapter gets its own kind-4 instance.
        ArrayList grouped = CategoryGroup.buildGroups(scoredEvents, f.categoryConfig);
        CategoryAdapter catAdapter = new CategoryAdapter(f.getContext(), grouped, new HighlightsCallbacks(f, 4));
        f.binding.categoriesView.setAdapter(catAdapter);
        f.binding.categoriesView.setLayoutManager(new CustomLinearLayoutManager(f.binding.itemsView));
        f.binding.refreshLayout.setRefreshing(false);
        
        // On an empty result the items adapter is left unchanged; only the empty message is shown.
        if (f.allItems.isEmpty()) {
            f.binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            f.binding.emptyView.setVisibility(View.GONE);
            
            // The adapter is created only on the first non-empty load, using the app config's
            // showAds and forceUpdate; later loads reuse it, replace its items and call smoothScrollToPosition(0) on
            // the items list.
            if (f.adapter == null) {
                AppConfig config = f.app.config;
                f.adapter = new HighlightAdapter((AppCompatActivity) f.getActivity(), f.allItems, config.showAds, config.forceUpdate);
                f.binding.itemsView.setAdapter(f.adapter);
                
                // Landscape gets a three-column CustomLayoutManager and portrait a single vertical
                // list, the same split applyLayout makes on the value 3.
                if (f.isLandscape()) {
                    f.binding.itemsView.setLayoutManager(new CustomLayoutManager(3, f.adapter));
                } else {
                    f.binding.itemsView.setLayoutManager(new LinearLayoutManager(f.requireContext()));
                }
                
                if (f.app != null) {
                    f.app.applyBottomPadding(f.binding.itemsView);
                }
            } else {
                f.adapter.submitList(f.allItems);
                f.adapter.notifyDataSetChanged();
                f.binding.itemsView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onResult(String name, LinkedHashMap events) {
        HighlightsFragment f = fragment;
        List result;
        
        // Without loaded items, every filter yields an empty list. A blank name or "all" in any
        // case restores a copy of allItems, so later changes to filteredItems cannot reach
        // allItems.
        if (f.allItems == null) {
            result = new ArrayList<>();
        } else if (name == null || name.trim().isEmpty() || name.equalsIgnoreCase("all")) {
            result = new ArrayList<>(f.allItems);
        } else {
            ArrayList filteredList = new ArrayList<>();
            // The name is only trimmed; the comparisons below ignore case. Example: name " Cricket
            // " keeps an event whose category is "cricket".
            String trimmedName = name.trim();
            for (Object item : f.allItems) {
                Event event = (ScoredEvent) item;
                if (event == null) continue;
                String category = event.category;
                String eventName = event.eventName;
                boolean matchesCategory = category != null && category.trim().equalsIgnoreCase(trimmedName);
                // The event-name match also needs categoryConfig to hold a non-null value under
                // the trimmed event name, so an event named like the filter but missing from that
                // object is kept only through its category.
                boolean matchesConfig = f.categoryConfig != null && eventName != null && !eventName.trim().isEmpty() &&
                           f.categoryConfig.has(eventName.trim()) && !f.categoryConfig.isNull(eventName.trim()) &&
                           eventName.trim().equalsIgnoreCase(trimmedName);
                if (matchesCategory || matchesConfig) {
                    filteredList.add(event);
                }
            }
            result = filteredList;
        }
        f.filteredItems = result;
        
        // The empty message follows the filtered size, and the adapter, once it exists, is given
        // the filtered list.
        if (f.filteredItems.isEmpty()) {
            f.binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            f.binding.emptyView.setVisibility(View.GONE);
        }
        
        HighlightAdapter adapter = f.adapter;
        if (adapter != null) {
            adapter.submitList(f.filteredItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(String result, boolean success) {
        HighlightsFragment fragment = this.fragment;
        // As in onLoaded, a file that arrives after the fragment is destroyed touches no views.
        if (fragment.binding == null) return;
        switch (kind) {
            // Stores the text as a JSON array in highlightsArray and starts processing only if
            // categoryConfig is already set; the default branch mirrors this for the object, so
            // processing starts when the later of the two arrives.
            case 1:
                if (success) {
                    try {
                        JSONArray array = new JSONArray(result);
                        fragment.highlightsArray = array;
                        if (fragment.categoryConfig != null) {
                            HighlightsCallbacks callback = new HighlightsCallbacks(fragment, 2);
                            Event.EXECUTOR.execute(new BackgroundTask(array, callback, 0));
                        }
                    } catch (JSONException e) {
                        fragment.binding.emptyView.setVisibility(View.VISIBLE);
                        fragment.binding.refreshLayout.setRefreshing(false);
                    }
                } else {
                    fragment.binding.emptyView.setVisibility(View.VISIBLE);
                    fragment.binding.refreshLayout.setRefreshing(false);
                }
                return;
            default:
                // In both branches, a failed load or malformed JSON shows the empty message and
                // stops refreshing, while the value from any earlier load stays set.
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        fragment.categoryConfig = jsonObject;
                        JSONArray highlightsArray = fragment.highlightsArray;
                        if (highlightsArray != null) {
                            HighlightsCallbacks callback = new HighlightsCallbacks(fragment, 2);
                            Event.EXECUTOR.execute(new BackgroundTask(highlightsArray, callback, 0));
                        }
                    } catch (JSONException e) {
                        fragment.binding.emptyView.setVisibility(View.VISIBLE);
                        fragment.binding.refreshLayout.setRefreshing(false);
                    }
                } else {
                    fragment.binding.emptyView.setVisibility(View.VISIBLE);
                    fragment.binding.refreshLayout.setRefreshing(false);
                }
                return;
        }
    }
}
