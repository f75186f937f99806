/*
 * Holds the views of one highlight row and the owning HighlightAdapter.
 * HighlightAdapter.onBindViewHolder reads that adapter's listener as the Context for image loads.
 * Every lookup happens once, here, so binding only sets text, images and the click listener.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.google.android.material.card.MaterialCardView;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {

    public final MaterialCardView card;

    public final ImageView teamALogo;

    public final ImageView teamBLogo;

    public final ImageView eventLogo;

    public final TextView teamAGoals;

    public final TextView teamBGoals;

    public final TextView teamAName;

    public final TextView teamBName;

    public final TextView eventDate;

    public final TextView eventTime;

    public final TextView topText;

    public final HighlightAdapter adapter;

    public HighlightViewHolder(HighlightAdapter highlightAdapter, View view) {
        super(view);
        this.adapter = highlightAdapter;
        // The card, team name and event logo ids are the same ones EventViewHolder uses, so
        // item_highlight must define them along with the goal, logo, top-text and date ids.
        this.card = (MaterialCardView) view.findViewById(ViewIds.event_card);
        this.teamAGoals = (TextView) view.findViewById(ViewIds.teamAGoals);
        this.teamBGoals = (TextView) view.findViewById(ViewIds.teamBGoals);
        this.teamAName = (TextView) view.findViewById(ViewIds.teamAName);
        this.teamBName = (TextView) view.findViewById(ViewIds.teamBName);
        this.teamALogo = (ImageView) view.findViewById(ViewIds.teamALogo);
        this.teamBLogo = (ImageView) view.findViewById(ViewIds.teamBLogo);
        this.eventLogo = (ImageView) view.findViewById(ViewIds.event_logo);
        this.topText = (TextView) view.findViewById(ViewIds.txt_top);
        this.eventDate = (TextView) view.findViewById(ViewIds.eventDate);
        this.eventTime = (TextView) view.findViewById(ViewIds.eventTime);
    }
}
