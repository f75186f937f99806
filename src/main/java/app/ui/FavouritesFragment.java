/*
 * Shows the favourite channels and filters them by text. F() builds an observable query over the
 * fav_channels table from the favourite DAO's database and registers an EventListObserver on it,
 * tied to the view lifecycle owner k0. F() must run after v() has inflated the layout and set
 * binding, because it writes to the message view and needs k0. setTitle filters the favourites
 * list into the ChannelAdapter. A() copies that list into ProApplication.favourites when the
 * fragment is shown, and x() clears binding and the app's sourceFavourites.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.Category;
import app.db.QueryCallable;
import app.media.TaggedHolder;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.adapter.ChannelAdapter;

import com.velromex.tv.app.ProApplication;
import com.velromex.tv.room.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import k1.o0_2;

public class FavouritesFragment extends OrientationFragment {
    /**
     * Unfiltered favourites searched by setTitle, which does nothing while this is null; A()
     * publishes it to the application even when it is null.
     */
    public List favourites;
    public ChannelAdapter adapter;
    public TaggedHolder binding;
    public ProApplication app;

    /**
     * Only a change to shown pushes the current list into ProApplication.favourites; app is
     * checked because it is assigned in F() and stays null before that.
     */
    @Override
    public final void A(boolean hidden) {
        if (!hidden) {
            ProApplication app = this.app;
            if (app != null) app.favourites = favourites;
        }
    }

    @Override
    public final void F() {
        ((TextView) binding.messageView).setText("No favourite channel found!");
        favouritesMode = true;
        app = ProApplication.instance;

        AppDatabase appDatabase = AppDatabase.getInstance(J());
        u4.j_2 tracker = ((u4.w_2) appDatabase.favoriteDao().db).h();
        String[] tables = {"fav_channels"};
        // QueryCallable(1) supplies the query, and the same tables array naming fav_channels is
        // given both to the tracker and to the u4.x_2 result, so both work on one table list.
        QueryCallable query = new QueryCallable(1);
        tracker.b.g(tables);
        o7.h_2 container = tracker.g;
        u4.x_2 liveData = new u4.x_2((u4.w_2) container.v, container, tables, query);
        o0_2 owner = this.k0;
        // k0 is null whenever the fragment has no view, so this fails at once instead of
        // registering on an owner that does not exist.
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        EventListObserver observer = new EventListObserver(this);

        // Registers the observer on the view lifecycle, as LiveData.observe does
        androidx.lifecycle.z_2.a("observe");
        owner.f();
        // A destroyed owner gets no observer at all, so results never reach a view that has
        // already been torn down.
        if (owner.w.c != androidx.lifecycle.n_2.DESTROYED) {
            androidx.lifecycle.x_2 wrapper = new androidx.lifecycle.x_2(liveData, owner, observer);
            q.f_2 observers = liveData.b;
            // The observer is looked up first so it is never added twice; an existing entry keeps
            // its earlier wrapper and the new wrapper is discarded.
            q.c_2 entry = observers.b(observer);
            Object existing;
            if (entry != null) {
                existing = entry.v;
            } else {
                q.c_2 newEntry = new q.c_2(observer, wrapper);
                observers.x++;
                // Appends the new entry at the tail, linked in both directions; when the chain is
                // empty it becomes both u and v.
                q.c_2 last = observers.v;
                if (last == null) {
                    observers.u = newEntry;
                    observers.v = newEntry;
                } else {
                    last.w = newEntry;
                    newEntry.x = last;
                    observers.v = newEntry;
                }
                existing = null;
            }
            androidx.lifecycle.y_2 previous = (androidx.lifecycle.y_2) existing;
            // An observer already tied to a different lifecycle owner is rejected rather than
            // moved to the new one.
            if (previous != null && !previous.d(owner)) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            // Only a newly added observer is attached to the owner's lifecycle; registering again
            // with the same owner changes nothing further.
            if (previous == null) {
                owner.f();
                owner.w.a(wrapper);
                return;
            }
        }
    }

    @Override
    public final void applyLayout(int i) {
        RecyclerView recyclerView = (RecyclerView) binding.contentView;
        J();
        // The layout manager is rebuilt from i on every call, and the app's bottom padding is then
        // applied again to the list.
        recyclerView.setLayoutManager(new com.velromex.tv.manager.CustomLayoutManager(i));
        if (app != null) app.applyBottomPadding((RecyclerView) binding.contentView);
    }

    @Override
    public final void setTitle(String text) {
        // With no list loaded, a search leaves the views as they are.
        if (favourites == null) return;

        ArrayList filtered = new ArrayList();
        for (Category c : (List<Category>) favourites) {
            // Case-insensitive substring match on id, where a null id never matches and empty text
            // matches every non-null id. Example: text "News" keeps a category whose id is "World
            // News 24".
            if (c.id != null && c.id.toLowerCase().contains(text.toLowerCase())) {
                filtered.add(c);
            }
        }

        // If no channel found
        if (filtered.isEmpty()) {
            ((RecyclerView) binding.contentView).setVisibility(View.GONE);
            ((TextView) binding.messageView).setVisibility(View.VISIBLE);
            return;
        }
        
        ((RecyclerView) binding.contentView).setVisibility(View.VISIBLE);
        ((TextView) binding.messageView).setVisibility(View.GONE);    
        // On no match the list is hidden and the message set in F() is shown, but the adapter
        // keeps its previous items; only a non-empty result replaces them.
        adapter.updateItems(filtered);
    }

    @Override
    public final View v(LayoutInflater inflater, ViewGroup viewGroup) {
        View inflate = inflater.inflate(LayoutRes.fragment_favourites, viewGroup, false);
        // i always holds the last id looked up, so the exception below names the first required
        // view that is missing.
        int i = ViewIds.not_available;
        TextView textView = (TextView) g8.g_2.i(inflate, i);
        if (textView != null) {
            i = ViewIds.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g8.g_2.i(inflate, i);
            if (recyclerView != null) {
                // TaggedHolder keeps the root, the message TextView and the RecyclerView; F(),
                // applyLayout and setTitle reach the views only through it.
                this.binding = new TaggedHolder((RelativeLayout) inflate, textView, recyclerView, 2);
                return inflate;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void x() {
        ProApplication app = this.app;
        // Clears app.sourceFavourites and drops the binding, so the fragment no longer refers to
        // the views of this layout.
        if (app != null) app.sourceFavourites = null;
        this.binding = null;
        this.Y = true;
    }
}
