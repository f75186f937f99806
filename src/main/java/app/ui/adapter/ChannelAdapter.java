/*
 * Lists Category channels as cards. channels is a private copy that updateItems swaps wholesale,
 * followed by a full redraw. Binding sets the title, loads an image or a fallback icon, and
 * attaches a UrlOpenListener for clicks and a ChannelLongClickListener for long presses. The
 * long-press path reads this adapter's public activity, app, selectedUrl and playerListener, so
 * those must be set before a long press.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.Category;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.ui.FilterCallbacks;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.card.MaterialCardView;
import com.velromex.tv.app.ProApplication;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import image.ImageLoader;
import androidx.recyclerview.widget.RecyclerView;
import app.store.StoreHandle;
import util.UrlOpenListener;

import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public StoreHandle playerListener;
    public FilterCallbacks filterCallbacks;
    public String selectedUrl;
    public boolean active;
    public final AppCompatActivity activity;
    public final ProApplication app;

    public ArrayList channels;

    public final FragmentManager fragmentManager;

    public ChannelAdapter(AppCompatActivity activity, FragmentManager fragmentManager, List<Category> channelList) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // Copied, so later changes to the caller's list stay hidden until updateItems.
        this.channels = new ArrayList(channelList);
        this.app = ProApplication.instance;
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        MaterialCardView cardView = channelViewHolder.card;
        cardView.setSelected(true);
        ImageView imageView = channelViewHolder.image;
        Category category = (Category) this.channels.get(position);
        // The title shows category.name, while category.logo is used below as the image source.
        channelViewHolder.title.setText(category.name);
        channelViewHolder.title.setSelected(true);
        String imageSource = category.logo;
        AppCompatActivity activity = this.activity;
        // With no name, the bundled DrawableRes.icon is loaded through Glide; the check makes sure
        // the activity is present before the request starts.
        if (imageSource == null) {
            Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestManager requestManager = Glide.with(activity);
            Integer iconRes = DrawableRes.icon;
            requestManager.as(Drawable.class).load(iconRes).into(imageView);
        } else {
            ImageLoader.load(activity, category.logo, imageView);
        }
        // New listeners on each bind keep a recycled card tied to its current category; the click
        // listener gets the value 1.
        cardView.setOnClickListener(new UrlOpenListener(this, category, 1));
        cardView.setOnLongClickListener(new ChannelLongClickListener(this, category));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_channel, viewGroup, false);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(view);
        channelViewHolder.card = (MaterialCardView) view.findViewById(ViewIds.channel_card);
        channelViewHolder.title = (TextView) view.findViewById(ViewIds.channel_text_view);
        channelViewHolder.image = (ImageView) view.findViewById(ViewIds.channel_img);
        return channelViewHolder;
    }

    public final void updateItems(List list) {
        this.channels = new ArrayList(list);
        // There is no diff, so every row is rebound.
        notifyDataSetChanged();
    }

    public final void showVpnBlockedDialog(String name) {
        // Called with category.name from the long-press path, and the name appears in the title; the
        // OK button gets no listener of its own. The title wraps over as many lines as it needs.
        new AlertDialog.Builder(this.activity).setTitle("Access blocked for " + name + " while a vpn connected!").setPositiveButton("OK", null).show()
                .<TextView>findViewById(androidx.appcompat.R.id.alertTitle).setSingleLine(false);
    }
}
