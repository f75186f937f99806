/*
 * View of item_banner: the card the banner row fills.
 */
package databinding;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

public final class BannerBinding {
    public final MaterialCardView root;

    public BannerBinding(MaterialCardView root) {
        this.root = root;
    }

    /**
     * Throws NullPointerException for a null view; a non-null view that is not a MaterialCardView
     * fails at the cast with ClassCastException instead.
     */
    public static BannerBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new BannerBinding((MaterialCardView) view);
    }
}
