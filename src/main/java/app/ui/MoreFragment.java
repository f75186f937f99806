/*
 * Shows a short list of entries taken from lists that the application keeps in ProApplication.
 * Highlights are used first, then favourites, then channels, then events. Entries whose logo or
 * links equal app.currentLink are skipped, a few are picked at random, and a matching adapter and
 * layout are set on the list held by binding. Every path that uses a source clears all four source
 * lists. onViewCreated() shows the progress bar and posts a DeferredAction one second later, and
 * showRecommendations hides the bar when it finishes.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Category;
import app.data.Event;
import app.data.ScoredEvent;
import app.listeners.DeferredAction;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.adapter.ChannelAdapter;
import app.ui.adapter.EventAdapter;
import app.ui.adapter.HighlightAdapter;
import app.views.MoreBinding;

import com.velromex.tv.app.ProApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MoreFragment extends Fragment {
    public ProApplication app;
    public MoreBinding binding;

    /**
     * Returns min(max, count) distinct random indices from 0 to max - 1, drawing until the set is
     * full and discarding repeats. Example: max 3 and count 16 give exactly {0, 1, 2}; max 0 gives
     * an empty set without ever calling nextInt.
     */
    public static HashSet randomIndices(int max, int count) {
        Random random = new Random();
        HashSet indices = new HashSet();
        while (indices.size() < Math.min(max, count)) {
            indices.add(random.nextInt(max));
        }
        return indices;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        app = ProApplication.instance;
        
        ((TextView) binding.messageView).setVisibility(View.GONE);
        ((RecyclerView) binding.itemsView).setVisibility(View.GONE);
        ((ProgressBar) binding.progressView).setVisibility(View.VISIBLE);
        
        // The list stays hidden behind the progress bar until this action runs on the main looper
        // one second later.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(16, this), 1000L);
    }
    
    public final void showGrid(List items) {
        ArrayList filteredItems = new ArrayList();
        // Up to 16 distinct random positions are drawn, then categories that are visible or whose
        // logo equals app.currentLink are dropped, so the grid can hold fewer than 16. Example: a
        // list of 10 yields all 10 positions, minus any excluded categories.
        HashSet indices = randomIndices(items.size(), 16);
        String currentLink = app.currentLink;
        
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int index = ((Integer) it.next()).intValue();
            Category category = (Category) items.get(index);
            if (!category.visible && !category.linksText.equals(currentLink)) {
                filteredItems.add(category);
            }
        }

        if (filteredItems.isEmpty()) {
            ((RecyclerView) binding.itemsView).setVisibility(View.GONE);
            ((TextView) binding.messageView).setVisibility(View.VISIBLE);
        } else {
            // Chosen categories are shown through ChannelAdapter in a four-column grid.
            ChannelAdapter adapter = new ChannelAdapter((AppCompatActivity) getActivity(), getChildFragmentManager(), filteredItems);
            ((RecyclerView) binding.itemsView).setAdapter(adapter);
            ((RecyclerView) binding.itemsView).setLayoutManager(new GridLayoutManager(requireContext(), 4));
            
            ((RecyclerView) binding.itemsView).setVisibility(View.VISIBLE);
            ((TextView) binding.messageView).setVisibility(View.GONE);
        }
        
        // All four source lists are cleared, not only the one shown, so a later call finds no
        // source; showRecommendations hides the progress bar after this returns.
        app.sourceEvents = null;
        app.sourceChannels = null;
        app.sourceFavourites = null;
        app.sourceHighlights = null;
    }
    
    public final void showRecommendations() {
        // Returns early, leaving the progress bar showing, unless the fragment is added and neither
        // detached nor hidden.
        if (!isAdded() || isDetached() || isHidden()) return;

        // sourceHighlights wins whenever it is set, followed by sourceFavourites, sourceChannels
        // and finally sourceEvents.
        List highlights = app.sourceHighlights;
        if (highlights != null) {
            ArrayList filtered = new ArrayList();
            String currentLink = app.currentLink;
            for (ScoredEvent highlight : (List<ScoredEvent>) highlights) {
                if (!highlight.links.equals(currentLink)) {
                    filtered.add(highlight);
                }
            }
            // Shuffling and taking the first six gives up to six random highlights, and the
            // sublist is a view of filtered. Example: 9 remaining items give 6, and 4 give all 4.
            Collections.shuffle(filtered);
            List subList = filtered.subList(0, Math.min(6, filtered.size()));
            
            if (subList.isEmpty()) {
                ((RecyclerView) binding.itemsView).setVisibility(View.GONE);
                ((TextView) binding.messageView).setVisibility(View.VISIBLE);
            } else {
                HighlightAdapter adapter = new HighlightAdapter((AppCompatActivity) requireActivity(), subList, null, null);
                ((RecyclerView) binding.itemsView).setAdapter(adapter);
                ((RecyclerView) binding.itemsView).setLayoutManager(new LinearLayoutManager(requireContext()));
                ((RecyclerView) binding.itemsView).setVisibility(View.VISIBLE);
                ((TextView) binding.messageView).setVisibility(View.GONE);
            }
            
            // As in showGrid, every source list is cleared after highlights are used.
            app.sourceEvents = null;
            app.sourceChannels = null;
            app.sourceFavourites = null;
            app.sourceHighlights = null;
            
        } else {
            List favourites = app.sourceFavourites;
            if (favourites != null) {
                showGrid(favourites);
            } else {
                List channels = app.sourceChannels;
                if (channels != null) {
                    showGrid(channels);
                } else {
                    List events = app.sourceEvents;
                    // With no source at all, the message replaces the spinner and the method
                    // returns before the closing line. Every other path has shown the list or the
                    // message and reaches that line, which hides the progress bar.
                    if (events == null) {
                        ((TextView) binding.messageView).setVisibility(View.VISIBLE);
                        ((ProgressBar) binding.progressView).setVisibility(View.GONE);
                        return;
                    }
                    
                    ArrayList recItems = new ArrayList();
                    // Events use the same random pick as showGrid, but with at most six indices
                    // and a check of links against app.currentLink.
                    HashSet indices = randomIndices(events.size(), 6);
                    String currentLink = app.currentLink;
                    
                    Iterator it = indices.iterator();
                    while (it.hasNext()) {
                        Event event = (Event) events.get(((Integer) it.next()).intValue());
                        if (!event.links.equals(currentLink)) {
                            recItems.add(event);
                        }
                    }
                    
                    if (recItems.isEmpty()) {
                        ((RecyclerView) binding.itemsView).setVisibility(View.GONE);
                        ((TextView) binding.messageView).setVisibility(View.VISIBLE);
                    } else {
                        // Chosen events go into an EventAdapter in a single vertical column.
                        EventAdapter adapter = new EventAdapter((AppCompatActivity) requireActivity(), recItems, null, null);
                        ((RecyclerView) binding.itemsView).setAdapter(adapter);
                        ((RecyclerView) binding.itemsView).setLayoutManager(new LinearLayoutManager(requireContext()));
                        
                        ((RecyclerView) binding.itemsView).setVisibility(View.VISIBLE);
                        ((TextView) binding.messageView).setVisibility(View.GONE);
                    }
                    
                    app.sourceEvents = null;
                    app.sourceChannels = null;
                    app.sourceFavourites = null;
                    app.sourceHighlights = null;
                }
            }
        }
        ((ProgressBar) binding.progressView).setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Root is a LinearLayout; as in the other fragments, id names the missing view in the
        // exception.
        View root = inflater.inflate(LayoutRes.fragment_more, null, false);
        int id = ViewIds.not_available;
        TextView messageView = (TextView) root.findViewById(id);
        if (messageView != null) {
            id = ViewIds.progress;
            ProgressBar progressBar = (ProgressBar) root.findViewById(id);
            if (progressBar != null) {
                id = ViewIds.recycler_view;
                RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
                if (recyclerView != null) {
                    this.binding = new MoreBinding((LinearLayout) root, messageView, progressBar, recyclerView);
                    return root;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
