/*
 * Sizes the cells of a grid backed by a BannerAdapter so the footer can span wider than one
 * column; footerIndex and the helper's state are read on each call, not cached.
 */
package app.render;

import app.ui.adapter.BannerAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

public final class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int footerSpanSize;
    public final BannerAdapter adapter;

    public FooterSpanSizeLookup(int footerSpanSize, BannerAdapter adapter) {
        this.adapter = adapter;
        this.footerSpanSize = footerSpanSize;
    }

    // Returns the configured footerSpanSize only at the footer position while the helper is enabled.
    @Override
    public final int getSpanSize(int position) {
        BannerAdapter adapter = this.adapter;
        // With the helper disabled, even the footer position gets one span, so a footerSpanSize of
        // 3 still yields 1.
        if (position != adapter.footerIndex || !adapter.helper.isEnabled()) {
            return 1;
        }
        return this.footerSpanSize;
    }
}
