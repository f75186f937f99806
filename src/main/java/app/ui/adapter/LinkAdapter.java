/*
 * Shows StreamLink entries as chips, with exactly the chip at selectedPosition checked. Binding
 * records that chip's holder in selectedHolder, and ChipClickListener moves both fields when
 * another chip is tapped. links is the caller's list itself, not a copy.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.StreamLink;
import app.resources.LayoutRes;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class LinkAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList links;

    public final StreamSelectListener listener;

    public ChipViewHolder selectedHolder;

    /**
     * Starting at 0 checks the first link before any tap.
     */
    public int selectedPosition = 0;

    @Override
    public final int getItemCount() {
        return this.links.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // One view type per position, so a holder is never moved to a different position's link.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChipViewHolder chipViewHolder = (ChipViewHolder) holder;
        StreamLink link = (StreamLink) this.links.get(position);
        Chip chip = chipViewHolder.chip;
        chip.setText(link.name);
        if (position == this.selectedPosition) {
            chip.setChecked(true);
            // Kept so the next tap can uncheck this chip.
            this.selectedHolder = chipViewHolder;
        } else {
            // Unchecks explicitly so that no stale checked state survives a rebind.
            chip.setChecked(false);
        }
        chip.setOnClickListener(new ChipClickListener(this, chipViewHolder, position, link));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutRes.item_link, viewGroup, false);
        // The layout root is the Chip itself, so no child lookup is needed.
        Chip chip = (Chip) view;
        ChipViewHolder chipViewHolder = new ChipViewHolder(view);
        chipViewHolder.chip = chip;
        return chipViewHolder;
    }

    public LinkAdapter(Context context, ArrayList linkList, StreamSelectListener listener) {
        this.context = context;
        this.links = linkList;
        this.listener = listener;
    }
}
