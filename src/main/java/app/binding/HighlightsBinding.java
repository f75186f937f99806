/*
 * Views of fragment_highlights: the category strip, the empty message, the highlights list and
 * the refresh layout around it.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class HighlightsBinding {
    public final RelativeLayout root;
    public final RecyclerView categoriesView;
    public final TextView emptyView;
    public final RecyclerView itemsView;
    public final SwipeRefreshLayout refreshLayout;

    public HighlightsBinding(RelativeLayout root, RecyclerView categoriesView, TextView emptyView, RecyclerView itemsView,
            SwipeRefreshLayout refreshLayout) {
        this.root = root;
        this.categoriesView = categoriesView;
        this.emptyView = emptyView;
        this.itemsView = itemsView;
        this.refreshLayout = refreshLayout;
    }
}
