/*
 * Grid for a BannerAdapter list: spanCount columns, the banner row (FooterSpanSizeLookup) across all of
 * them. The grid's Context is not read by the layout manager, so the application's is used.
 */
package com.velromex.tv.manager;

import androidx.recyclerview.widget.GridLayoutManager;

import app.render.FooterSpanSizeLookup;
import app.ui.adapter.BannerAdapter;

import com.velromex.tv.app.ProApplication;

public final class CustomLayoutManager extends GridLayoutManager {

    public CustomLayoutManager(int spanCount, BannerAdapter adapter) {
        super(ProApplication.instance, spanCount);
        // Made before its list has an adapter, the grid keeps one span per row.
        if (adapter != null) {
            setSpanSizeLookup(new FooterSpanSizeLookup(spanCount, adapter));
        }
    }
}
