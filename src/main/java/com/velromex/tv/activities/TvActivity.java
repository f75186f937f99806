/*
 * The TV home, started by the splash in TV mode. A column of card buttons picks the section
 * (MultiClickListener case 1: title, selection, content panel); the panel's header shows the title
 * with a refresh button (TvClickListener 1) and a search button (TvClickListener 2), which swaps the
 * header for the search input: its text filters the current section (TextChangeWatcher 0) and Done
 * closes the keyboard (TvEditorActionListener). The sections are the main screen's fragments.
 */
package com.velromex.tv.activities;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.velromex.tv.R;
import com.velromex.tv.app.ProApplication;
import com.velromex.tv.view.TvCardButton;

import app.databinding.TvBinding;
import app.listeners.MultiClickListener;
import app.listeners.TextChangeWatcher;
import app.listeners.TvClickListener;
import app.listeners.TvEditorActionListener;
import app.ui.OrientationFragment;

public class TvActivity extends AppCompatActivity {
    public TvBinding binding;
    public ProApplication app;
    public FragmentNavigator fragmentNavigator;
    public ContentSwitcher contentSwitcher;
    /**
     * The title the events button shows; the other buttons show their own text.
     */
    public String eventsLabel;
    /**
     * The selected menu button; the navigator shows its section.
     */
    public View selectedView;
    /**
     * 2 while the search input holds text, 0 when it is empty (TextChangeWatcher case 0).
     */
    public int searchState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_tv, null, false);
        binding = new TvBinding((TvCardButton) root.findViewById(R.id.events_btn), (TvCardButton) root.findViewById(R.id.categories_btn),
                (TvCardButton) root.findViewById(R.id.sports_btn), (TvCardButton) root.findViewById(R.id.favourites_btn),
                (TvCardButton) root.findViewById(R.id.highlights_btn), (TvCardButton) root.findViewById(R.id.settings_btn),
                (LinearLayout) root.findViewById(R.id.content_layout), (LinearLayout) root.findViewById(R.id.header_layout),
                (TextView) root.findViewById(R.id.category_title), (TvCardButton) root.findViewById(R.id.refresh_btn),
                (TvCardButton) root.findViewById(R.id.search_btn), (AppCompatEditText) root.findViewById(R.id.search_input),
                (AppCompatImageView) root.findViewById(R.id.search_close_btn));
        setContentView(root);
        app = (ProApplication) getApplication();
        // No bottom navigation here, so lists need no bottom padding.
        app.bottomPadding = 0;
        eventsLabel = getString(R.string.live_events);
        fragmentNavigator = new FragmentNavigator(this, R.id.tv_container);
        contentSwitcher = new ContentSwitcher(this);

        TvCardButton[] buttons = {binding.eventsButton, binding.categoriesButton, binding.sportsButton,
                binding.favouritesButton, binding.highlightsButton, binding.settingsButton};
        for (TvCardButton button : buttons) {
            button.setOnClickListener(new MultiClickListener(this, button, binding.contentLayout, 1));
        }
        binding.refreshButton.setOnClickListener(new TvClickListener(this, 1));
        binding.searchButton.setOnClickListener(new TvClickListener(this, 2));
        binding.searchCloseButton.setOnClickListener(v -> closeSearch());
        binding.searchInput.addTextChangedListener(new TextChangeWatcher(0, this));
        binding.searchInput.setOnEditorActionListener(new TvEditorActionListener(this));
        // The sections set titles of their own too (a category's channel list, a settings page).
        app.titleBar.observe(this, title -> binding.categoryTitle.setText(title));

        // The home opens on the events section, its button selected and focused.
        binding.categoryTitle.setText(eventsLabel);
        new TvClickListener(this, 0).onClick(binding.eventsButton);
        binding.eventsButton.requestFocus();
    }

    /**
     * Leaves search mode: text that is left is cleared (the section drops its filter), the input
     * and its close button hide, the header and the keyboard state come back.
     */
    public final void closeSearch() {
        if (searchState != 0) {
            binding.searchInput.setText("");
        }
        binding.searchInput.setVisibility(View.GONE);
        binding.searchCloseButton.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // An open search closes first, then the section handles back (closing a channel list or
        // a settings page) and returns true only when it has nothing left to close.
        if (binding.searchInput.getVisibility() == View.VISIBLE) {
            closeSearch();
            return;
        }
        Fragment current = fragmentNavigator.currentFragment;
        if (current instanceof OrientationFragment && !((OrientationFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
