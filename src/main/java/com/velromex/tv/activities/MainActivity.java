/*
 * The phone main screen, started by the splash. A toolbar shows the current section's title
 * (ProApplication.titleBar, which the sections also set) and holds the search field; one container
 * holds the sections: Events, Categories, Sports, Highlights and Settings on the bottom navigation,
 * and Favourites as the toolbar's action (BottomNavigationView takes five items at most). Search
 * text goes to the current section's setTitle; back goes to the current section first.
 */
package com.velromex.tv.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;

import app.databinding.MainBinding;
import app.resources.ColorRes;
import app.search.SearchQueryListener;
import app.ui.CategoryFragment;
import app.ui.OrientationFragment;

public class MainActivity extends AppCompatActivity {
    public MainBinding binding;
    public ProApplication app;
    public FragmentNavigator fragmentNavigator;
    /**
     * The menu id of the section on screen; kept across a re-creation.
     */
    public int sectionId = R.id.events_btn;

    /**
     * Called by CategoryFragment's back handling with whether its open channel list may close.
     * When it closes, the search field, which was searching that list, is cleared and collapsed.
     */
    public static void onChannelListBack(CategoryFragment fragment, boolean canClose) {
        if (canClose && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).resetSearch();
        }
    }

    /**
     * The search field's text (SearchQueryListener): filters the current section through its
     * setTitle.
     */
    public static void onSearchQuery(MainActivity activity, String query) {
        Fragment current = activity.fragmentNavigator.currentFragment;
        if (current instanceof OrientationFragment) {
            ((OrientationFragment) current).setTitle(query);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        binding = new MainBinding((Toolbar) root.findViewById(R.id.main_toolbar),
                (SearchView) root.findViewById(R.id.search_view),
                (BottomNavigationView) root.findViewById(R.id.bottom_nav));
        setContentView(root);
        app = (ProApplication) getApplication();
        // Lists end above the bottom navigation, which overlaps the container's bottom.
        app.bottomPadding = getResources().getDimensionPixelSize(R.dimen.bottom_nav_height);
        fragmentNavigator = new FragmentNavigator(this, R.id.main_container);

        app.titleBar.observe(this, title -> binding.toolbar.setTitle(title));
        binding.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        binding.toolbar.inflateMenu(R.menu.main_toolbar);
        binding.toolbar.setOnMenuItemClickListener(this::onSectionSelected);
        binding.bottomNav.setItemIconTintList(getColorStateList(ColorRes.bottom_nav_item_color));
        binding.bottomNav.setItemTextColor(getColorStateList(ColorRes.bottom_nav_item_color));
        binding.bottomNav.setOnItemSelectedListener(this::onSectionSelected);

        if (savedInstanceState != null) {
            sectionId = savedInstanceState.getInt("section", R.id.events_btn);
        }
        showSection(sectionId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("section", sectionId);
    }

    public final boolean onSectionSelected(MenuItem item) {
        showSection(item.getItemId());
        return true;
    }

    /**
     * Shows a section and its title; the search of the section being left is cleared first. A
     * section without a title of its own gets its menu title.
     */
    public final void showSection(int id) {
        if (fragmentNavigator.currentFragment != null && id != sectionId) {
            resetSearch();
        }
        sectionId = id;
        Fragment fragment = fragmentNavigator.switchTo(id);
        String title = fragment instanceof OrientationFragment ? ((OrientationFragment) fragment).getTitle() : null;
        MenuItem item = binding.bottomNav.getMenu().findItem(id);
        if (item == null) {
            item = binding.toolbar.getMenu().findItem(id);
        }
        if (title == null && item != null) {
            title = item.getTitle().toString();
        }
        app.titleBar.setValue(title);
        checkNavItem(id);
    }

    /**
     * Checks the bottom navigation item of the section; for a section not on it (Favourites) no
     * item stays checked.
     */
    public final void checkNavItem(int id) {
        Menu menu = binding.bottomNav.getMenu();
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setChecked(true);
            return;
        }
        menu.setGroupCheckable(Menu.NONE, true, false);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setChecked(false);
        }
        menu.setGroupCheckable(Menu.NONE, true, true);
    }

    /**
     * Empties and collapses the search field; the empty text reaches the section, which drops its
     * filter.
     */
    public final void resetSearch() {
        binding.searchView.setQuery("", false);
        binding.searchView.setIconified(true);
    }

    @Override
    public void onBackPressed() {
        // The section handles back first (closing a channel list or a settings page) and returns
        // true only when it has nothing left to close.
        Fragment current = fragmentNavigator.currentFragment;
        if (current instanceof OrientationFragment && !((OrientationFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
