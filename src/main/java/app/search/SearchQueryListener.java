/*
 * The main screen's search field listener: each change of the query text goes to
 * MainActivity.onSearchQuery, which hands it to the current section. SearchView itself tells the
 * listener only when the text differs from the last one it reported.
 */
package app.search;

import androidx.appcompat.widget.SearchView;

import com.velromex.tv.activities.MainActivity;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final Object target;

    public SearchQueryListener(Object target) {
        this.target = target;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        MainActivity.onSearchQuery((MainActivity) this.target, newText);
        return true;
    }

    /**
     * Returns false, so SearchView still hides the keyboard; the text was already applied while
     * typing.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
