/*
 * Holds the card, image and title views of one category row; HighlightAdapter fills these fields
 * right after inflating, because the constructor leaves them null.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import recycler.ItemViewHolder;

public final class CategoryViewHolder extends ItemViewHolder {
    public MaterialCardView card;

    public ImageView image;

    public TextView title;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
