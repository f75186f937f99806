/*
 * Watches text edits for three kinds of target, chosen by the action code: a TvActivity's search
 * input, a SearchView, or a ChoiceAdapter to filter. Only onTextChanged acts. The target is stored
 * as Object and cast on every call, so the code and the target's type must match or a
 * ClassCastException follows.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import app.dialog.ChoiceAdapter;
import app.search.SearchQueryListener;
import app.ui.OrientationFragment;

import com.velromex.tv.activities.MainActivity;
import com.velromex.tv.activities.TvActivity;

import k1.t_2;

public final class TextChangeWatcher implements TextWatcher {
    public final int action;
    /**
     * Its runtime type must match action: TvActivity for 0, SearchView for 1, ChoiceAdapter for
     * any other code.
     */
    public final Object target;

    public TextChangeWatcher(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }


    private void onEditStart(Editable variableValue) {
    }

    private void onEditEnd(Editable variableValue) {
    }

    private void onEditChange(Editable variableValue) {
    }

    private void onTextStart(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onTextEnd(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onTextUpdate(int i, int i2, int i3, CharSequence charSequence) {
    }


    public final void afterTextChanged(Editable editable) {
        switch (this.action) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (this.action) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Called on every edit, with the full current text in query.
     */
    public final void onTextChanged(CharSequence query, int n, int n2, int n3) {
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
                    final t_2 frag;
                    if ((frag = activity.fragmentNavigator.currentFragment) instanceof OrientationFragment) {
                        ((OrientationFragment)frag).setTitle(queryValue);
                    }
                }
                return;
            }
            case 1: {
                final SearchView searchView = (SearchView) this.target;
                // The text is read from J into u0, and v receives true when that text is
                // non-empty.
                searchView.u0 = searchView.J.getText();
                final boolean textEmpty = TextUtils.isEmpty(searchView.u0);
                searchView.v(textEmpty ^ true);
                // b needs s0 set, l0 clear and empty text. When b holds, O is hidden and Q is
                // shown; otherwise Q is hidden and O keeps its current visibility.
                final boolean b = searchView.s0 && !searchView.l0 && textEmpty;
                // the go button is only hidden when the voice button is shown
                if (b) {
                    searchView.O.setVisibility(8);
                }
                final ImageView voiceButton = searchView.Q;
                int visibility;
                if (b) {
                    visibility = 0;
                }
                else {
                    visibility = 8;
                }
                voiceButton.setVisibility(visibility);
                // r and u run only after both visibilities are set.
                searchView.r();
                searchView.u();
                // The listener in h0 is told only when the text differs from t0, and its target
                // must be a MainActivity. t0 is updated afterwards even when h0 is null, so the
                // same text twice in a row notifies once.
                if (searchView.h0 != null && !TextUtils.equals(query, searchView.t0)) {
                    MainActivity.onSearchQuery((MainActivity) ((SearchQueryListener)searchView.h0).target, query.toString());
                }
                searchView.t0 = query.toString();
                break;
            }
            // Any other code passes the text to the ChoiceAdapter's filter.
            default: {
                ((ChoiceAdapter)this.target).getFilter().filter(query);
                break;
            }
        }
    }
}
