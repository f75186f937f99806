/*
 * Handles a tap on a row of the choose dialog's list. It finds the tapped text in the fragment's
 * items, selects the chip at that index in the host's chip group, queues a scroll task, and always
 * closes the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import app.resources.ViewIds;
import app.dispatch.DispatchTask;

public final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

    public final ChooseDialogFragment owner;

    public ChoiceItemClickListener(ChooseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        var txtView = (TextView) itemView.findViewById(ViewIds.choose_txt);

        var controller = owner.controller;
        // The index comes from the row's text, not from position. Duplicate texts resolve to the
        // first match, and an unknown text gives -1, which the bounds check below rejects.
        var index = owner.items.indexOf(txtView.getText().toString());
        var host = controller.host;
        ArrayList tabs = host.tabs;
        // Select the matching chip and scroll it into view
        if (tabs != null && index >= 0 && index < tabs.size()) {
            host.selectedTab = index;
            var child = host.binding.chipGroup.getChildAt(index);
            if (child instanceof Chip) {
                var chip = (Chip) child;
                chip.setChecked(true);
                host.binding.chipScroll.post(new DispatchTask(host, chip, 8));
            }
        }

        // This runs even when no chip matched.
        owner.dismiss();
    }
}
