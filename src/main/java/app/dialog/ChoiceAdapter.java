/*
 * Array adapter for the choose dialog that colours the row at the fragment's selectedIndex with
 * selectedColor and every other row with normalColor.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.resources.ViewIds;

public final class ChoiceAdapter extends ArrayAdapter {

    public final ChooseDialogFragment owner;

    public ChoiceAdapter(ChooseDialogFragment owner, Context context, int resource, int textViewResourceId, List list) {
        super(context, resource, textViewResourceId, list);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        var v = super.getView(position, convertView, parent);
        var txtView = (TextView) v.findViewById(ViewIds.choose_txt);
        var selectedIndex = owner.selectedIndex;

        // Both branches set a colour because a recycled convertView may still carry the highlight
        // from another position. The row showing the item at selectedIndex of the full list gets
        // selectedColor, wherever the search filter puts it.
        if (selectedIndex >= 0 && selectedIndex < owner.items.size() && owner.items.get(selectedIndex).equals(getItem(position))) {
            txtView.setTextColor(owner.selectedColor);
        } else {
            txtView.setTextColor(owner.normalColor);
        }
        return v;
    }
}
