/*
 * The horizontal category strip of the events and highlights screens: one card per CategoryGroup
 * (logo, "name (count)"), the selected one checked. A tap selects the group and reports its name
 * and tag counts to the callback.
 */
package app.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.CategoryGroup;
import app.ui.adapter.ResultCallback;

import com.google.android.material.card.MaterialCardView;
import com.velromex.tv.R;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.StripHolder> {
    public final Context context;
    public final ResultCallback callback;
    public ArrayList<CategoryGroup> items;
    /**
     * Name of the checked group, compared ignoring case; "All" until a group is tapped.
     */
    public String selectedCategory = "All";

    public CategoryAdapter(Context context, List<CategoryGroup> groups, ResultCallback callback) {
        this.context = context;
        this.items = new ArrayList<>(groups);
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final StripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StripHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_strip, parent, false));
    }

    @Override
    public final void onBindViewHolder(StripHolder holder, int position) {
        CategoryGroup group = items.get(position);
        holder.name.setText(group.name + " (" + group.count + ")");
        ImageLoader.load(context, group.logo, holder.logo);
        holder.logo.setVisibility(group.logo == null || group.logo.isEmpty() ? View.GONE : View.VISIBLE);
        boolean selected = group.name != null && group.name.equalsIgnoreCase(selectedCategory);
        holder.card.setChecked(selected);
        // The checked card is outlined (2dp), the others are not.
        holder.card.setStrokeWidth(selected ? Math.round(2 * context.getResources().getDisplayMetrics().density) : 0);
        holder.card.setOnClickListener(view -> {
            selectedCategory = group.name;
            notifyDataSetChanged();
            callback.onResult(group.name, group.counts);
        });
    }

    public static final class StripHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView card;
        public final ImageView logo;
        public final TextView name;

        public StripHolder(View view) {
            super(view);
            card = (MaterialCardView) view;
            logo = view.findViewById(R.id.strip_logo);
            name = view.findViewById(R.id.strip_name);
        }
    }
}
