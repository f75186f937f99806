/*
 * Holds a card, image, title and button text view for one row; the constructor only passes the
 * view up, so whoever creates it must assign these fields.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public TextView button;
    public MaterialCardView card;
    public ImageView image;
    public TextView title;

    public ImageTextViewHolder(View view) {
        super(view);
    }
}
