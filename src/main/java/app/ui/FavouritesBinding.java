/*
 * The app's part of TaggedHolder type 2: the views of fragment_favourites that FavouritesFragment
 * binds, the message shown when no favourite matches and the channel grid.
 */
package app.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FavouritesBinding {
    public final TextView emptyText;
    public final RecyclerView recyclerView;

    public FavouritesBinding(TextView emptyText, RecyclerView recyclerView) {
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }
}
