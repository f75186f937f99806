/*
 * Shows the favourite channels and filters them by text. onViewCreated() builds an observable query over the
 * fav_channels table from the favourite DAO's database and registers an EventListObserver on it,
 * tied to the view's lifecycle owner. onViewCreated() must run after onCreateView() has inflated the layout and set
 * binding, because it writes to the message view and needs getViewLifecycleOwner. setTitle filters the favourites
 * list into the ChannelAdapter. onHiddenChanged() copies that list into ProApplication.favorites when the
 * fragment is shown, and onDestroyView() clears binding and the app's sourceFavourites.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.InvalidationTracker;

import app.data.Category;
import app.db.QueryCallable;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.adapter.ChannelAdapter;

import com.velromex.tv.app.ProApplication;
import com.velromex.tv.room.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class FavouritesFragment extends OrientationFragment {
    /**
     * Unfiltered favourites searched by setTitle, which does nothing while this is null; onHiddenChanged()
     * publishes it to the application even when it is null.
     */
    public List favourites;
    public ChannelAdapter adapter;
    public FavouritesBinding binding;
    public ProApplication app;

    /**
     * Only a change to shown pushes the current list into ProApplication.favorites; app is
     * checked because it is assigned in onViewCreated() and stays null before that.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            ProApplication app = this.app;
            if (app != null) app.favorites = favourites;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        binding.emptyText.setText("No favourite channel found!");
        altLayout = true;
        app = ProApplication.instance;

        AppDatabase appDatabase = AppDatabase.getInstance(requireContext());
        InvalidationTracker tracker = appDatabase.favoriteDao().db.getInvalidationTracker();
        String[] tables = {"fav_channels"};
        // QueryCallable(1) supplies the query, and the same tables array naming fav_channels is
        // given to the tracker's createLiveData, so the query runs again when that table changes.
        QueryCallable query = new QueryCallable(1);
        LiveData liveData = tracker.createLiveData(tables, false, query);
        LifecycleOwner owner = getView() == null ? null : getViewLifecycleOwner();
        // owner is null whenever the fragment has no view, so this fails at once instead of
        // registering on an owner that does not exist.
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        EventListObserver observer = new EventListObserver(this);

        // Registers the observer on the view lifecycle, as LiveData.observe does
        // A destroyed owner gets no observer at all, so results never reach a view that has
        // already been torn down.
        liveData.observe(owner, observer::onEventsReceived);
    }

    @Override
    public final void applyLayout(int spanCount) {
        RecyclerView recyclerView = binding.recyclerView;
        requireContext();
        // The layout manager is rebuilt from spanCount on every call, and the app's bottom padding is then
        // applied again to the list.
        recyclerView.setLayoutManager(new com.velromex.tv.manager.CustomLayoutManager(spanCount, null));
        if (app != null) app.applyBottomPadding(binding.recyclerView);
    }

    @Override
    public final void setTitle(String text) {
        // With no list loaded, a search leaves the views as they are.
        if (favourites == null) return;

        ArrayList filtered = new ArrayList();
        for (Category channel : (List<Category>) favourites) {
            // Case-insensitive substring match on id, where a null id never matches and empty text
            // matches every non-null id. Example: text "News" keeps a category whose id is "World
            // News 24".
            if (channel.name != null && channel.name.toLowerCase().contains(text.toLowerCase())) {
                filtered.add(channel);
            }
        }

        // If no channel found
        if (filtered.isEmpty()) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.VISIBLE);
            return;
        }
        
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.emptyText.setVisibility(View.GONE);    
        // On no match the list is hidden and the message set in onViewCreated() is shown, but the adapter
        // keeps its previous items; only a non-empty result replaces them.
        adapter.updateItems(filtered);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.fragment_favourites, container, false);
        // id always holds the last id looked up, so the exception below names the first required
        // view that is missing.
        int id = ViewIds.not_available;
        TextView emptyText = (TextView) root.findViewById(id);
        if (emptyText != null) {
            id = ViewIds.recycler_view;
            RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
            if (recyclerView != null) {
                // FavouritesBinding keeps the message TextView and the RecyclerView; onViewCreated(),
                // applyLayout and setTitle reach the views only through it.
                this.binding = new FavouritesBinding(emptyText, recyclerView);
                return root;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroyView() {
        ProApplication app = this.app;
        // Clears app.sourceFavourites and drops the binding, so the fragment no longer refers to
        // the views of this layout.
        if (app != null) app.sourceFavourites = null;
        this.binding = null;
        super.onDestroyView();
    }
}
