/*
 * Hides the soft keyboard when the TV search field reports its Done action.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velromex.tv.activities.TvActivity;

public final class TvEditorActionListener implements TextView.OnEditorActionListener {
    public final TvActivity activity;

    public TvEditorActionListener(TvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed by returning true; other actions return false so the
        // default handling still runs. The window token comes from searchInput, not from v.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.binding.searchInput.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
