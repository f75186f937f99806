/*
 * Holds the inflated banner binding, which BannerAdapter subclasses pass to their feed helper when
 * they bind the banner row.
 */
package app.ui.adapter;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

import databinding.BannerBinding;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final BannerBinding binding;

    public BannerViewHolder(BannerBinding binding) {
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }
}
