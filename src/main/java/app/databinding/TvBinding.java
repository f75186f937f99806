/*
 * Views of activity_tv: the card buttons of the menu, the content panel with its header (title,
 * refresh, search), and the search input with its close button.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.velromex.tv.view.TvCardButton;

/**
 * Holds the views of the TV screen as the caller passes them in. No lookup or check happens here,
 * so any null or misplaced view only shows up when it is used.
 */
public final class TvBinding {
    public final TvCardButton eventsButton;
    public final TvCardButton categoriesButton;
    public final TvCardButton sportsButton;
    public final TvCardButton favouritesButton;
    public final TvCardButton highlightsButton;
    public final TvCardButton settingsButton;
    public final LinearLayout contentLayout;
    public final LinearLayout headerLayout;
    public final TextView categoryTitle;
    public final TvCardButton refreshButton;
    public final TvCardButton searchButton;
    public final AppCompatEditText searchInput;
    public final AppCompatImageView searchCloseButton;

    /**
     * Eight of the thirteen parameters are TvCardButton, and contentLayout and headerLayout are
     * both LinearLayout. Passing two of these in swapped order still compiles but wires the wrong
     * view to each field, so the argument order must match this signature exactly.
     */
    public TvBinding(TvCardButton eventsButton, TvCardButton categoriesButton,
            TvCardButton sportsButton, TvCardButton favouritesButton, TvCardButton highlightsButton,
            TvCardButton settingsButton, LinearLayout contentLayout, LinearLayout headerLayout, TextView categoryTitle,
            TvCardButton refreshButton, TvCardButton searchButton, AppCompatEditText searchInput,
            AppCompatImageView searchCloseButton) {
        this.eventsButton = eventsButton;
        this.categoriesButton = categoriesButton;
        this.sportsButton = sportsButton;
        this.favouritesButton = favouritesButton;
        this.highlightsButton = highlightsButton;
        this.settingsButton = settingsButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.categoryTitle = categoryTitle;
        this.refreshButton = refreshButton;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.searchCloseButton = searchCloseButton;
    }
}
