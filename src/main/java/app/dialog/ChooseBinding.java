/*
 * The app's part of TaggedHolder type 1: the views of dialog_choose that ChooseDialogFragment binds,
 * with TaggedHolder's slot names: primary is the choice list, extra the search field above it.
 */
package app.dialog;

import android.widget.ListView;

import com.google.android.material.textfield.TextInputEditText;

public final class ChooseBinding {
    public final ListView primary;
    public final TextInputEditText extra;

    public ChooseBinding(ListView primary, TextInputEditText extra) {
        this.primary = primary;
        this.extra = extra;
    }
}
