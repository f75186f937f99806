/*
 * Views of fragment_event. The root is the SwipeRefreshLayout itself, held again as swipeRefresh.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

/**
 * Holds views only: nothing here inflates or looks them up, so the caller must pass each one from
 * fragment_event.
 */
public final class EventsBinding {
    public final SwipeRefreshLayout root;
    public final ChipGroup chipGroup;
    public final RecyclerView eventTypeRv;
    public final TextView latestEventsLoading;
    public final MaterialCardView messageCard;
    public final TextView messageTxt;
    public final LinearLayout noEventLayout;
    public final RecyclerView recyclerView;
    /**
     * When the caller passes the root for this too, a call such as setRefreshing(false) in
     * EventsCallback acts on the root layout.
     */
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Arguments are stored in the order given, with no null checks, so a null passed here shows up
     * only where that view is later used.
     */
    public EventsBinding(SwipeRefreshLayout root, ChipGroup chipGroup, RecyclerView eventTypeRv, TextView latestEventsLoading,
            MaterialCardView messageCard, TextView messageTxt, LinearLayout noEventLayout, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.chipGroup = chipGroup;
        this.eventTypeRv = eventTypeRv;
        this.latestEventsLoading = latestEventsLoading;
        this.messageCard = messageCard;
        this.messageTxt = messageTxt;
        this.noEventLayout = noEventLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }
}
