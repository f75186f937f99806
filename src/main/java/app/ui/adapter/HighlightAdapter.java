/*
 * Shows either provider categories or scored highlights with BannerAdapter's optional banner row,
 * and the constructor used decides which. The provider constructor sets kind 0 and keeps a
 * CategoryCallback as listener. The highlight constructor sets kind 1 and keeps the activity.
 * onCreateViewHolder and onBindViewHolder first switch on kind and then check for banner type 2;
 * all other rows are cast to Provider or ScoredEvent. Both constructors call submitList only after
 * kind and listener are set.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Provider;
import app.data.ScoredEvent;
import app.listeners.MultiClickListener;
import app.resources.LayoutRes;
import app.resources.ViewIds;
import app.template.extension.playfy.Pins;
import app.ui.CategoryCallback;
import app.utils.Prefs;

import com.google.android.material.card.MaterialCardView;
import com.velromex.tv.app.ProApplication;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import util.UrlOpenListener;

public final class HighlightAdapter extends BannerAdapter {

    // 0 lists categories, 1 lists highlights.
    public final int kind;

    /**
     * Typed Object because it holds the activity for highlights and a CategoryCallback for
     * categories; the highlight branch casts it to Context.
     */
    public final Object listener;

    public final ProApplication app;

    public HighlightAdapter(AppCompatActivity activity, List<ScoredEvent> highlights, String adId1, String adId2) {
        super(activity, adId1, adId2);
        this.kind = 1;
        this.listener = activity;
        this.app = ProApplication.instance;
        // Called last so the banner decision in submitList sees a fully built adapter.
        submitList(highlights);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrayList items = this.items;
        switch (kind) {
            case 0:
                // The banner is checked first because its slot in items is null and would not cast
                // to a row type.
                if (holder instanceof BannerViewHolder) {
                    this.helper.bindBanner(((BannerViewHolder) holder).binding);
                    return;
                }
                // Items are Provider only when kind is 0; the null check also skips the banner
                // placeholder.
                Provider provider = (Provider) items.get(position);
                if (provider != null && (holder instanceof CategoryViewHolder)) {
                    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                    Pins.bindRow(categoryViewHolder, provider);
                    TextView titleView = categoryViewHolder.title;
                    String name = provider.name;
                    titleView.setText(name);
                    Pins.decorate(titleView);
                    // The selected state lets a marquee-ellipsized title scroll.
                    categoryViewHolder.title.setSelected(true);
                    ImageLoader.load(this.context, provider.logo, categoryViewHolder.image);
                    // A fresh listener is made on every bind, so a recycled card always acts on
                    // the provider now shown; it gets the provider, its name and the value 2.
                    categoryViewHolder.card.setOnClickListener(new MultiClickListener(this, provider, name, 2));
                    return;
                }
                return;
            default:
                if (holder instanceof BannerViewHolder) {
                    this.helper.bindBanner(((BannerViewHolder) holder).binding);
                    return;
                }
                // The default branch covers every kind other than 0, so here items are
                // ScoredEvent.
                ScoredEvent scoredEvent = (ScoredEvent) items.get(position);
                if (scoredEvent != null && (holder instanceof HighlightViewHolder)) {
                    HighlightViewHolder highlightViewHolder = (HighlightViewHolder) holder;
                    highlightViewHolder.topText.setText(scoredEvent.category + " | " + scoredEvent.eventName);
                    highlightViewHolder.topText.setSelected(true);
                    highlightViewHolder.teamAGoals.setText(scoredEvent.teamAGoals);
                    highlightViewHolder.teamBGoals.setText(scoredEvent.teamBGoals);
                    highlightViewHolder.teamAName.setText(scoredEvent.teamAName);
                    highlightViewHolder.teamBName.setText(scoredEvent.teamBName);
                    highlightViewHolder.teamAName.setSelected(true);
                    highlightViewHolder.teamBName.setSelected(true);
                    // In this branch listener is the activity passed to the highlight constructor,
                    // so the cast to Context holds.
                    Context context = (Context) highlightViewHolder.adapter.listener;
                    TextView dateView = highlightViewHolder.eventDate;
                    TextView timeView = highlightViewHolder.eventTime;
                    // Date and time are joined with '|' for formatDateTime and split back;
                    // parts[0] is the date, and parts[1] is the time, which is formatted again. An
                    // unreadable date clears both, so a recycled row keeps no former match's date.
                    String[] parts = Prefs.formatDateTime(scoredEvent.date + "|" + scoredEvent.time).split("\\|");
                    if (parts.length >= 2) {
                        dateView.setText(parts[0]);
                        timeView.setText(Prefs.formatTime(parts[1]));
                    } else {
                        dateView.setText("");
                        timeView.setText("");
                    }
                    dateView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    ImageLoader.load(context, scoredEvent.eventLogo, highlightViewHolder.eventLogo);
                    ImageLoader.load(context, scoredEvent.teamAFlag, highlightViewHolder.teamALogo);
                    ImageLoader.load(context, scoredEvent.teamBFlag, highlightViewHolder.teamBLogo);
                    // The listener gets the holder and the event together with the value 4.
                    highlightViewHolder.card.setOnClickListener(new UrlOpenListener(highlightViewHolder, scoredEvent, 4));
                    return;
                }
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (kind) {
            case 0:
                // Type 2 comes from BannerAdapter.getItemViewType and marks the banner row.
                if (viewType == 2) {
                    holder = BannerAdapter.createBannerHolder(viewGroup);
                } else {
                    // Child views are looked up once here and kept in the holder, so binding needs
                    // no lookups.
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_category, viewGroup, false);
                    holder = new CategoryViewHolder(view);
                    ((CategoryViewHolder) holder).card = (MaterialCardView) view.findViewById(ViewIds.category_card);
                    ((CategoryViewHolder) holder).title = (TextView) view.findViewById(ViewIds.category_text_view);
                    ((CategoryViewHolder) holder).image = (ImageView) view.findViewById(ViewIds.category_img);
                }
                return holder;
            default:
                if (viewType == 2) {
                    holder = BannerAdapter.createBannerHolder(viewGroup);
                } else {
                    holder = new HighlightViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_highlight, viewGroup, false));
                }
                return holder;
        }
    }

    /**
     * adId1 and adId2 are the ad ids of helper.
     */
    public HighlightAdapter(Context context, List<Provider> providerList, String adId1, String adId2, CategoryCallback listener) {
        super(context, adId1, adId2);
        this.kind = 0;
        this.listener = listener;
        this.app = ProApplication.instance;
        submitList(providerList);
    }
}
