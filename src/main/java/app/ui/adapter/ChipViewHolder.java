/*
 * Wraps a link row whose root view is itself the Chip; LinkAdapter stores that chip in the field
 * after construction.
 */
package app.ui.adapter;

import android.view.View;

import com.google.android.material.chip.Chip;

import androidx.recyclerview.widget.RecyclerView;

public final class ChipViewHolder extends RecyclerView.ViewHolder {
    public Chip chip;

    public ChipViewHolder(View view) {
        super(view);
    }
}
