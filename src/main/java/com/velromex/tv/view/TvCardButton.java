/*
 * A focusable card of the TV home: an icon over a text. The stroke lights up while the card has
 * focus or is the selected menu button. Attributes (R.styleable.TvCardButton): android:text,
 * android:textSize, android:textColor, cardIcon, cardIconSize, cardIconPadding, cardIconTint, and
 * nextFocusDownIfVisible, a view that D-pad down moves to only while it is shown (otherwise the
 * usual focus search runs).
 */
package com.velromex.tv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.card.MaterialCardView;
import com.velromex.tv.R;

public class TvCardButton extends MaterialCardView {
    public final AppCompatImageView iconView;
    public final TextView textView;
    /**
     * The view id that FOCUS_DOWN goes to while that view is shown; 0 leaves focus search alone.
     */
    public int nextFocusDownIfVisible;

    public TvCardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        setCardBackgroundColor(context.getColor(R.color.tv_btn_back));
        setStrokeColor(context.getColorStateList(R.color.tv_card_stroke));
        setStrokeWidth(Math.round(2 * getResources().getDisplayMetrics().density));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        iconView = new AppCompatImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        content.addView(iconView);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvCardButton);
        try {
            Drawable icon = a.getDrawable(R.styleable.TvCardButton_cardIcon);
            int iconSize = a.getDimensionPixelSize(R.styleable.TvCardButton_cardIconSize, LayoutParams.WRAP_CONTENT);
            int iconPadding = a.getDimensionPixelSize(R.styleable.TvCardButton_cardIconPadding, 0);
            ColorStateList tint = a.getColorStateList(R.styleable.TvCardButton_cardIconTint);
            // Without an icon the image view is gone, so a text-only card has no empty gap.
            if (icon != null) {
                iconView.setImageDrawable(icon);
                iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                if (tint != null) {
                    ImageViewCompat.setImageTintList(iconView, tint);
                }
            } else {
                iconView.setVisibility(View.GONE);
            }
            if (a.hasValue(R.styleable.TvCardButton_android_textSize)) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.TvCardButton_android_textSize, 0));
            }
            ColorStateList textColor = a.getColorStateList(R.styleable.TvCardButton_android_textColor);
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
            setText(a.getText(R.styleable.TvCardButton_android_text));
            nextFocusDownIfVisible = a.getResourceId(R.styleable.TvCardButton_nextFocusDownIfVisible, 0);
        } finally {
            a.recycle();
        }
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * An empty text hides the text view (an icon-only card).
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public View focusSearch(int direction) {
        if (direction == View.FOCUS_DOWN && nextFocusDownIfVisible != 0) {
            View next = getRootView().findViewById(nextFocusDownIfVisible);
            if (next != null && next.isShown()) {
                return next;
            }
        }
        return super.focusSearch(direction);
    }
}
