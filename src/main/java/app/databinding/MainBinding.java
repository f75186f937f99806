/*
 * Views of activity_main: the toolbar with its search field, the section container and the bottom
 * navigation.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainBinding {
    public final View root;
    public final Toolbar toolbar;
    public final SearchView searchView;
    public final FrameLayout container;
    public final BottomNavigationView bottomNav;

    public MainBinding(View root, Toolbar toolbar, SearchView searchView, FrameLayout container, BottomNavigationView bottomNav) {
        this.root = root;
        this.toolbar = toolbar;
        this.searchView = searchView;
        this.container = container;
        this.bottomNav = bottomNav;
    }
}
