/*
 * Views of activity_main: the toolbar with its search field and the bottom navigation.
 */
package app.databinding;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainBinding {
    public final Toolbar toolbar;
    public final SearchView searchView;
    public final BottomNavigationView bottomNav;

    public MainBinding(Toolbar toolbar, SearchView searchView, BottomNavigationView bottomNav) {
        this.toolbar = toolbar;
        this.searchView = searchView;
        this.bottomNav = bottomNav;
    }
}
