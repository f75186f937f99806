/*
 * Row holder with a BannerBinding field that the constructor leaves null for the creator to set.
 */
package app.ui.adapter;

import android.view.View;

import databinding.BannerBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class TileViewHolder extends RecyclerView.ViewHolder {
    public BannerBinding binding;

    public TileViewHolder(View view) {
        super(view);
    }
}
