/*
 * The views of dialog_choose that ChooseDialogFragment binds: the choice list and the search field
 * above it.
 */
package app.dialog;

import android.widget.ListView;

import com.google.android.material.textfield.TextInputEditText;

public final class ChooseBinding {
    public final ListView listView;
    public final TextInputEditText searchField;

    public ChooseBinding(ListView listView, TextInputEditText searchField) {
        this.listView = listView;
        this.searchField = searchField;
    }
}
