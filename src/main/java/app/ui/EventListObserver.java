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

    public final FavouritesFragment fragment;

    public EventListObserver(FavouritesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onChanged(Object arg) {
        // The argument is cast to List<Event> without a check, and favourites must not be null,
        // because isEmpty is called on it.
        List<Event> favourites = (List<Event>) arg;
        if (fragment.binding == null || fragment.getContext() == null) return;

        fragment.favourites = favourites;

            if (fragment.app != null) {
                fragment.app.latestEvents = favourites;
            }

            if (favourites.isEmpty()) {
                fragment.binding.emptyText.setVisibility(View.VISIBLE);
                fragment.binding.recyclerView.setVisibility(View.GONE);
                return;
            }

            fragment.binding.emptyText.setVisibility(View.GONE);
            fragment.binding.recyclerView.setVisibility(View.VISIBLE);

            // The adapter and its layout manager are created only once, with 7 columns in
            // landscape and 4 otherwise; later lists just update the items.
            if (fragment.adapter == null) {
                fragment.adapter = new ChannelAdapter( (AppCompatActivity) fragment.getActivity(),fragment.getChildFragmentManager(), fragment.favourites
                );

                fragment.adapter.playerListener = new StoreHandle(28);

                fragment.adapter.active = true;
                fragment.binding.recyclerView.setAdapter(fragment.adapter);

                fragment.requireContext();
                fragment.binding.recyclerView.setLayoutManager(
                        new CustomLayoutManager(fragment.isLandscape() ? 7 : 4, null)
                );

                if (fragment.app != null)
                    fragment.app.applyBottomPadding(fragment.binding.recyclerView);
            } else {
                fragment.adapter.updateItems(fragment.favourites);
            }
        }

    @Override
    public void onEventsReceived(Object eventsArg) {
        List<Event> events = (List<Event>) eventsArg;
        if (fragment.binding == null || fragment.getContext() == null) return;

        // A null or empty list is stored as a new empty list, so latestEvents is never left null
        // on this path.
        if (events == null || events.isEmpty()) {
            fragment.favourites = new ArrayList<>();

            if (fragment.app != null) {
                fragment.app.latestEvents = fragment.favourites;
            }

            fragment.binding.emptyText.setVisibility(View.VISIBLE);
            fragment.binding.recyclerView.setVisibility(View.GONE);

            return;
        }

        Category.EXECUTOR.execute(new DispatchTask(events, new EventListObserver(fragment), 25));
    }
}
