/*
 * Holds the inflated banner binding, which BannerAdapter subclasses pass to their feed helper when
 * they bind the banner row.
 */
package app.ui.adapter;

import com.google.android.material.card.MaterialCardView;

import databinding.BannerBinding;

import recycler.ItemViewHolder;

public final class BannerViewHolder extends ItemViewHolder {
    public final BannerBinding binding;

    public BannerViewHolder(BannerBinding binding) {
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }
}
