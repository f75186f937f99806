/*
 * Holds the card, image and title views of one channel row; ChannelAdapter.onCreateViewHolder
 * assigns them, so they are null until then.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public MaterialCardView card;

    public ImageView image;

    public TextView title;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
