/*
 * Holds the card, image and title views of one category row; HighlightAdapter fills these fields
 * right after inflating, because the constructor leaves them null.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public MaterialCardView card;

    public ImageView image;

    public TextView title;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
