/*
 * Shows the highlights screen. loadContent requests two text files through FileLoader.
 * HighlightsCallbacks parses them, builds the event list and fills the category and item lists held by
 * binding, reading and writing this fragment's public fields directly. onCreateView() must set binding before
 * onViewCreated() runs; after onDestroy() clears it, late load results are ignored by HighlightsCallbacks.onLoaded.
 * setTitle searches the full list by team, category and event name.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actions.ClickAction;
import app.binding.HighlightsBinding;
import app.data.Event;
import app.data.ScoredEvent;
import app.extract.ExtractFiles;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.adapter.HighlightAdapter;

import com.velromex.tv.app.ProApplication;
import com.velromex.tv.manager.CustomLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HighlightsFragment extends OrientationFragment {
    /**
     * Full event list from the last successful load; it stays null until then, and setTitle does
     * nothing while it is null.
     */
    public List allItems;
    public HighlightAdapter adapter;
    /**
     * List left by the category filter in HighlightsCallbacks; setTitle neither reads nor updates it.
     */
    public List filteredItems;
    public HighlightsBinding binding;
    public ProApplication app;
    /**
     * Filled from highlights.txt, parsed as a JSON array by the kind-1 callback.
     */
    public JSONArray highlightsArray;
    /**
     * Filled from event_cats.txt, parsed as a JSON object by the kind-3 callback; it also decides
     * which event names can match a category filter.
     */
    public JSONObject categoryConfig;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The spinner is turned on before the loads start, so it stays visible until a
        // HighlightsCallbacks method stops it.
        forceLayout = true;
        binding.refreshLayout.setRefreshing(true);
        app = ProApplication.instance;
        
        // Loads start here; the kind-0 callback set as refresh listener below calls loadContent
        // again on each refresh.
        loadContent();

        // Initialize retry function
        binding.refreshLayout.setOnRefreshListener(new HighlightsCallbacks(this, 0));
        binding.refreshLayout.setOnClickListener(new ClickAction(14, this));
    }

    @Override
    public final void applyLayout(int spanCount) {
        // Only 3 selects the three-column grid, matching the landscape setup in
        // HighlightsCallbacks.onLoaded; every other value gives a single vertical list.
        if (spanCount == 3) {
            binding.itemsView.setLayoutManager(new CustomLayoutManager(3, adapter));
        } else {
            binding.itemsView.setLayoutManager(new LinearLayoutManager(requireContext()));
        }
        if (app != null) app.applyBottomPadding(binding.itemsView);
    }

    @Override
    public final void onReady() {
        this.binding.refreshLayout.setRefreshing(true);
        // Shows the spinner again and reloads both files, which replace allItems when processing
        // finishes.
        loadContent();
    }

    @Override
    public final void setTitle(String query) {
        List list = this.allItems;
        if (list == null) return;

        // An empty query restores every item and hides the empty message.
        if (query.isEmpty()) {
            adapter.submitList(this.allItems);
            adapter.notifyDataSetChanged();
            binding.itemsView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            return;
        }

        ArrayList filtered = new ArrayList();
        // Each of the four fields is matched by lower-cased substring. Example: query "Mad"
        // becomes "mad" and keeps an event whose teamAName is "Real Madrid".
        String queryLower = query.toLowerCase();

        // Searches always run over allItems, so a category picked earlier is not kept in the
        // results.
        for (Object item : list) {
            Event event = (ScoredEvent) item;
            String teamA = event.teamAName.toLowerCase();
            String teamB = event.teamBName.toLowerCase();
            
            if (teamA.contains(queryLower) || 
                teamB.contains(queryLower) || 
                event.category.toLowerCase().contains(queryLower) || 
                event.eventName.toLowerCase().contains(queryLower)) {
                filtered.add(event);
            }
        }

        // With no match the list is hidden, but the adapter keeps its previous items.
        if (filtered.isEmpty()) {
            binding.itemsView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            return;
        }

        binding.itemsView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        
        adapter.submitList(filtered);
        adapter.notifyDataSetChanged();
    }

    public final void loadContent() {
        // Each file gets its own callback kind: event_cats.txt with 3 becomes categoryConfig and
        // highlights.txt with 1 becomes highlightsArray. Which one finishes first does not matter.
        ExtractFiles.load(getContext(), ExtractFiles.cachePath(getContext(), "event_cats.txt"), new HighlightsCallbacks(this, 3));
        ExtractFiles.load(getContext(), ExtractFiles.cachePath(getContext(), "highlights.txt"), new HighlightsCallbacks(this, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "Highlights";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; id tracks the last id looked up, so the exception names the
        // first missing view.
        View root = inflater.inflate(LayoutRes.fragment_highlights, null, false);
        int id = ViewIds.cats_recycler_view;
        RecyclerView categoriesView = (RecyclerView) root.findViewById(id);
        if (categoriesView != null) {
            id = ViewIds.not_available;
            TextView emptyView = (TextView) root.findViewById(id);
            if (emptyView != null) {
                id = ViewIds.recycler_view;
                RecyclerView itemsView = (RecyclerView) root.findViewById(id);
                if (itemsView != null) {
                    id = ViewIds.refresh_layout;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(id);
                    if (refreshLayout != null) {
                        // HighlightsBinding holds the category list, empty message, item list and
                        // refresh layout that HighlightsCallbacks updates.
                        this.binding = new HighlightsBinding((RelativeLayout) root, categoriesView, emptyView, itemsView, refreshLayout);
                        return root;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Clearing binding makes HighlightsCallbacks.onLoaded drop results that arrive later.
        super.onDestroy();
        this.binding = null;
    }
}
