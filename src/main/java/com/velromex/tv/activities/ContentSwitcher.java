/*
 * Switches the TV home's content panel to the selected card button's section: an open search
 * closes (its text belonged to the section being left), the panel shows, and the navigator puts
 * the section's fragment in it.
 */
package com.velromex.tv.activities;

import android.view.View;
import android.widget.LinearLayout;

public final class ContentSwitcher {
    public final TvActivity activity;

    public ContentSwitcher(TvActivity activity) {
        this.activity = activity;
    }

    /**
     * With focusContent false the focus stays on the menu, so the user can go on through the
     * buttons; true moves it into the panel.
     */
    public final void show(LinearLayout content, boolean focusContent) {
        activity.closeSearch();
        content.setVisibility(View.VISIBLE);
        activity.fragmentNavigator.updateFragment();
        if (focusContent) {
            content.requestFocus();
        }
    }
}
