package app.render;

import app.ui.adapter.BannerAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

public final class DrawCondition extends GridLayoutManager.SpanSizeLookup {
    public final int value;
    public final BannerAdapter owner;

    public DrawCondition(int i, BannerAdapter adapter) {
        this.owner = adapter;
        this.value = i;
    }

    // Returns the configured value only at the footer position while the helper is enabled.
    @Override
    public final int getSpanSize(int i) {
        BannerAdapter adapter = this.owner;
        if (i != adapter.footerIndex || !adapter.helper.isEnabled()) {
            return 1;
        }
        return this.value;
    }
}
