/*
 * EventsFragment's category strip: the tapped group becomes the category filter, its tag counts
 * become the chips (the selected tag stays), and the list is filtered again from the top.
 */
package app.ui;

import app.ui.adapter.ResultCallback;

import java.util.LinkedHashMap;

public final class CategorySelectCallback implements ResultCallback {
    public final EventsFragment fragment;

    public CategorySelectCallback(EventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String key, LinkedHashMap snapshot) {
        EventsFragment fragment = this.fragment;
        fragment.selectedCategory = key;
        fragment.buildCategoryChips(snapshot);
        fragment.filterByCategory(true);
    }
}
