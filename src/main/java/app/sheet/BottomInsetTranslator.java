/*
 * Keeps a view visually steady while an IME inset animation runs. onPrepare records the view's
 * screen Y before layout changes, onStart measures it again and translates the view back to the
 * old spot, onProgress moves that translation with the IME animation's interpolated fraction, and
 * onEnd clears it.
 */
package app.sheet;

import android.view.View;

import f0.InsetsAnimationCallback;

import java.util.List;

import o7.SettingsViewHolder;

import r0.InsetsAnimation;
import r0.WindowInsets;

import v8.MathUtils;

public final class BottomInsetTranslator extends InsetsAnimationCallback {

    public final View view;

    public final int[] location;
    public int startY;
    /**
     * Example: Y 1200 before and 800 after gives 400, shifting the view back down by 400 pixels.
     */
    public int offsetY;

    public BottomInsetTranslator(View view) {
        super(5, false);
        location = new int[2];
        this.view = view;
    }

    @Override
    public final void onEnd(InsetsAnimation animation) {
        // Clears the offset so the view sits at its new laid-out position.
        view.setTranslationY(0F);
    }

    @Override
    public final void onPrepare(InsetsAnimation animation) {
        View view = this.view;
        int[] location = this.location;
        view.getLocationOnScreen(location);
        startY = location[1];
    }

    @Override
    public final WindowInsets onProgress(WindowInsets insets, List list) {
        for (InsetsAnimation anim : (List<InsetsAnimation>) list) {
            // 8 is the IME inset type mask
            if ((anim.impl.getTypeMask() & 8) != 0) {
                // Other inset animations in the list are ignored, and only the first IME match is
                // used.
                int translationYDiff = offsetY;
                float interpolatedTranslationY =
                        MathUtils.lerp(anim.impl.getInterpolatedFraction(), translationYDiff, 0);
                view.setTranslationY(interpolatedTranslationY);
                break;
            }
        }

        return insets;
    }

    @Override
    public final SettingsViewHolder onStart(InsetsAnimation animation, SettingsViewHolder bounds) {
        View view = this.view;
        int[] location = this.location;
        view.getLocationOnScreen(location);
        int finalTranslationY = startY;
        int currentTranslationY = location[1];
        offsetY = finalTranslationY - currentTranslationY;
        view.setTranslationY(offsetY);
        return bounds;
    }

}
