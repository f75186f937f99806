/*
 * Shows a FavouritesFragment's event list. onEventsReceived handles an empty or null result
 * itself; otherwise it passes the list to a DispatchTask on Category.EXECUTOR together with a new
 * observer for the same fragment. onChanged stores the list in the fragment and in the app's
 * latestEvents, switches between the empty text and the list, and creates or updates the
 * ChannelAdapter.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.data.Category;
import app.data.Event;
import app.dispatch.DispatchTask;
import app.ui.adapter.ChannelAdapter;

import com.velromex.tv.manager.CustomLayoutManager;

import app.store.StoreHandle;

import app.events.EventsListener;

import java.util.ArrayList;
import java.util.List;

public final class EventListObserver implements Observer, EventsListener {

    public final FavouritesFragment owner;

    public EventListObserver(FavouritesFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onChanged(Object arg) {
        // The argument is cast to List<Event> without a check, and favourites must not be null,
        // because isEmpty is called on it.
        List<Event> favourites = (List<Event>) arg;
        if (owner.binding == null || owner.getContext() == null) return;

        owner.favourites = favourites;

            if (owner.app != null) {
                owner.app.latestEvents = favourites;
            }

            if (favourites.isEmpty()) {
                owner.binding.emptyText.setVisibility(View.VISIBLE);
                owner.binding.recyclerView.setVisibility(View.GONE);
                return;
            }

            owner.binding.emptyText.setVisibility(View.GONE);
            owner.binding.recyclerView.setVisibility(View.VISIBLE);

            // The adapter and its layout manager are created only once, with 7 columns in
            // landscape and 4 otherwise; later lists just update the items.
            if (owner.adapter == null) {
                owner.adapter = new ChannelAdapter( (AppCompatActivity) owner.getActivity(),owner.getChildFragmentManager(), owner.favourites
                );

                owner.adapter.playerListener = new StoreHandle(28);

                owner.adapter.active = true;
                owner.binding.recyclerView.setAdapter(owner.adapter);

                owner.requireContext();
                owner.binding.recyclerView.setLayoutManager(
                        new CustomLayoutManager(owner.isLandscape() ? 7 : 4, null)
                );

                if (owner.app != null)
                    owner.app.applyBottomPadding(owner.binding.recyclerView);
            } else {
                owner.adapter.updateItems(owner.favourites);
            }
        }

    @Override
    public void onEventsReceived(Object eventsArg) {
        List<Event> events = (List<Event>) eventsArg;
        if (owner.binding == null || owner.getContext() == null) return;

        // A null or empty list is stored as a new empty list, so latestEvents is never left null
        // on this path.
        if (events == null || events.isEmpty()) {
            owner.favourites = new ArrayList<>();

            if (owner.app != null) {
                owner.app.latestEvents = owner.favourites;
            }

            owner.binding.emptyText.setVisibility(View.VISIBLE);
            owner.binding.recyclerView.setVisibility(View.GONE);

            return;
        }

        Category.EXECUTOR.execute(new DispatchTask(events, new EventListObserver(owner), 25));
    }
}
