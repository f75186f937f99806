/*
 * Dialog fragment that shows a searchable list of choices. onCreateView inflates the layout and
 * stores the list and search field in binding. onResume reads the colours, then attaches a
 * ChoiceAdapter over items, a ChoiceItemClickListener, and a TextChangeWatcher on the search
 * field. The adapter and listener read items, selectedIndex, the colours and controller back from
 * this fragment, so these must be set before the list is shown.
 */
package app.dialog;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.fragment.app.DialogFragment;

import app.listeners.TextChangeWatcher;
import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.FilterCallbacks;

public class ChooseDialogFragment extends DialogFragment {

    public ChooseBinding binding;
    public int normalColor;
    public int selectedColor;
    public final List items;
    public final FilterCallbacks controller;
    public final int selectedIndex;
    /** The search field's watcher for the adapter of the last onResume. */
    public TextChangeWatcher searchWatcher;

    /**
     * The no-argument constructor leaves items and controller null, which makes onResume dismiss
     * the dialog straight away.
     */
    public ChooseDialogFragment() {
        this.items = null;
        this.controller = null;
        this.selectedIndex = 0;
    }

    @Override
    public final void onStart() {
        super.onStart();

        Resources resources = getResources();

        // In landscape the window keeps its default size.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            var dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                // Portrait: leave side margins and vertical room around the dialog
                var sideMargin = (int)(getResources().getDisplayMetrics().density * 32.0f);
                var verticalMargin = (int)(getResources().getDisplayMetrics().density * 200.0f);
                var screenHeight = getResources().getDisplayMetrics().heightPixels;
                var dialogHeight = screenHeight - verticalMargin;
                var screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Width is screen width minus 32dp, and height is screen height minus 200dp.
                // Example: density 2.0 on a 1080×2340 px screen gives 1080−64 = 1016 by 2340−400 =
                // 1940.
                dialog.getWindow().setLayout(screenWidth - sideMargin, dialogHeight);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        List items = this.items;
        FilterCallbacks controller = this.controller;
        // With no data or no controller there is nothing to show or act on, so the dialog closes
        // and no adapter is attached.
        if (items == null || controller == null) {
            dismiss();
            return;
        }
        // The colours are set before the adapter is built because getView reads them for every
        // row.
        this.normalColor = requireContext().getColor(ColorRes.light_white);
        this.selectedColor = requireContext().getColor(ColorRes.app_color);
        var choiceAdapter = new ChoiceAdapter(this, requireContext(), LayoutRes.item_choose_tab, ViewIds.choose_txt, items);
        var listView = this.binding.listView;
        listView.setAdapter(choiceAdapter);

        listView.setOnItemClickListener(new ChoiceItemClickListener(this));

        var editText = this.binding.searchField;
        // The watcher of an earlier resume filtered the adapter it replaced, so it goes.
        editText.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextChangeWatcher(2, choiceAdapter);
        editText.addTextChangedListener(searchWatcher);
    }

    @Override
    public final android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        var dialog = super.onCreateDialog(savedInstanceState);

        var window = dialog.getWindow();
        // Throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both a back press and a tap outside the window cancel the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        var view = layoutInflater.inflate(LayoutRes.dialog_choose, null, false);

        // id always holds the last ID looked up, so the exception below names the first view that
        // was missing.
        var id = ViewIds.listView;
        var listView = (ListView) view.findViewById(id);
        if (listView != null) {
            id = ViewIds.searchEditText;
            var searchField = (TextInputEditText)view.findViewById(id);
            if (searchField != null) {
                id = ViewIds.search_input_layout;
                var searchLayout = (TextInputLayout) view.findViewById(id);
                if (searchLayout != null) {
                    var root = (MaterialCardView) view;
                    // listView is the ListView and searchField is the search field, matching how onResume
                    // reads them.
                    this.binding = new ChooseBinding(listView, searchField);
                    return root;
                }
            }
        }
        var resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ChooseDialogFragment(ArrayList items, int selectedIndex, FilterCallbacks controller) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.controller = controller;
    }
}
