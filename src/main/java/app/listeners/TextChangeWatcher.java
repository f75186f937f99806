/*
 * Watches text edits for two kinds of target, chosen by the action code: a TvActivity's search
 * input, or a ChoiceAdapter to filter (code 1 was SearchView's own watcher; the main screen's
 * search goes through app.search.SearchQueryListener). Only onTextChanged acts. The target is
 * stored as Object and cast on every call, so the code and the target's type must match or a
 * ClassCastException follows.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import app.dialog.ChoiceAdapter;
import app.ui.OrientationFragment;

import com.velromex.tv.activities.TvActivity;

public final class TextChangeWatcher implements TextWatcher {
    public final int action;
    /**
     * Its runtime type must match action: TvActivity for 0, ChoiceAdapter for any other code.
     */
    public final Object target;

    public TextChangeWatcher(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Called on every edit, with the full current text in query.
     */
    public final void onTextChanged(CharSequence query, int start, int before, int count) {
        String inputValue;
        switch (this.action) {
            case 0: {
                final TvActivity activity = (TvActivity) this.target;
                inputValue = query.toString();
                String queryValue = null;
                if (inputValue == null) {
                    activity.searchState = 0;
                }
                else {
                    queryValue = inputValue;
                    // searchState becomes 2 for non-empty text and 0 for empty text. The text goes
                    // to an OrientationFragment's setTitle even when it is empty.
                    if (!queryValue.isEmpty()) {
                        activity.searchState = 2;
                    }
                    else {
                        activity.searchState = 0;
                    }
                    final Fragment frag;
                    if ((frag = activity.fragmentNavigator.currentFragment) instanceof OrientationFragment) {
                        ((OrientationFragment)frag).setTitle(queryValue);
                    }
                }
                return;
            }
            // Any other code passes the text to the ChoiceAdapter's filter.
            default: {
                ((ChoiceAdapter)this.target).getFilter().filter(query);
                break;
            }
        }
    }
}
