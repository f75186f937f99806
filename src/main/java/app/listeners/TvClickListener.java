/*
 * Handles clicks on the TV screen by a fixed action code: selecting a menu item and refreshing the
 * current fragment, forwarding to an OrientationFragment, or opening the search field.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.ui.OrientationFragment;

import com.velromex.tv.activities.TvActivity;

public final class TvClickListener implements View.OnClickListener {
    public final int action;
    public final TvActivity activity;

    public TvClickListener(TvActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Keeps a single selection: the old view is deselected before selectedView is
                // replaced, and on the first click there is no old view.
                if (this.activity.selectedView != null) {
                    this.activity.selectedView.setSelected(false);
                }
                this.activity.selectedView = v;
                this.activity.selectedView.setSelected(true);
                // updateFragment runs after selectedView is set, so it sees the new selection.
                this.activity.fragmentNavigator.updateFragment();
                break;
            case 1:
                final Fragment fragment;
                // Only an OrientationFragment gets onReady; any other fragment, or none, leaves
                // the click with no effect.
                if ((fragment = this.activity.fragmentNavigator.currentFragment) instanceof OrientationFragment) {
                    ((OrientationFragment)fragment).onReady();
                    break;
                }
                break;
            // Search mode swaps the header for the input and close button. The input is focused
            // before showing the keyboard, because the keyboard attaches to the focused view.
            default:
                this.activity.binding.headerLayout.setVisibility(View.GONE);
                this.activity.binding.searchCloseButton.setVisibility(View.VISIBLE);
                this.activity.binding.searchInput.setVisibility(View.VISIBLE);
                this.activity.binding.searchInput.setFocusable(true);
                this.activity.binding.searchInput.requestFocus();
                ((InputMethodManager)this.activity.getSystemService("input_method")).showSoftInput(this.activity.binding.searchInput, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }
}
