/*
 * Base adapter for lists that may end with one banner row. submitList replaces items with the
 * intercepted list and, if the list is not empty and the helper is enabled, adds a trailing null
 * and records its index in footerIndex. getItemViewType reports 2 at that index, so subclasses
 * build a banner holder there and bind it through helper.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBanner;
import app.resources.LayoutRes;
import app.template.extension.playfy.Pins;

import databinding.BannerBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final AdBanner helper;
    public final ArrayList items;

    public int footerIndex;

    public BannerAdapter(Context context, String adId1, String adId2) {
        // Runs before any field is assigned, so the adapter passed here still has null items and
        // helper and a footerIndex of 0.
        Pins.seeAdapter(this);
        this.items = new ArrayList();
        this.footerIndex = -1;
        this.context = context;
        this.helper = new AdBanner(context, adId1, adId2, 12);
    }

    public static BannerViewHolder createBannerHolder(ViewGroup parent) {
        return new BannerViewHolder(BannerBinding.bind(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_banner, parent, false)));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list shifts.
        return position;
    }

    public final void submitList(List list) {
        // The list that gets stored is whatever onSubmitList returns, and null becomes an empty
        // list; three events give items of size four with footerIndex 3.
        List intercepted = Pins.onSubmitList(this, list);
        ArrayList newItems = new ArrayList();
        if (intercepted != null) {
            newItems.addAll(intercepted);
        }
        ArrayList storedItems = this.items;
        storedItems.clear();
        storedItems.addAll(newItems);
        // Reset first, so an index left from a longer earlier list cannot point past the new one.
        this.footerIndex = -1;
        boolean isEmpty = storedItems.isEmpty();
        // A null entry at the end stands for the banner row.
        if (!isEmpty && helper.isEnabled()) {
            this.footerIndex = storedItems.size();
            storedItems.add(null);
        }
    }

    // View type 2 is the banner row, 1 a regular item.
    @Override
    public final int getItemViewType(int position) {
        int footer = this.footerIndex;
        // The -1 default never matches a position.
        boolean isFooter = footer >= 0 && position == footer;
        return isFooter ? 2 : 1;
    }
}
