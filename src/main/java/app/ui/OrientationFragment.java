/*
 * Base fragment holding a title and two layout flags. On each configuration change it picks a
 * column count from the orientation and the flags and hands it to applyLayout, which subclasses
 * override; the default does nothing.
 */
package app.ui;

import android.content.res.Configuration;
import android.os.Build;

import androidx.fragment.app.Fragment;

public abstract class OrientationFragment extends Fragment {
    public String title;
    public boolean altLayout = false;
    public boolean forceLayout = false;

    public boolean onBackPressed() {
        return true;
    }

    public void applyLayout(int spanCount) {}

    public String getTitle() {
        return title;
    }

    // Landscape counts only when the activity is not in multi-window mode
    public final boolean isLandscape() {
        boolean landscape;
        int sdkInt;

        try {
            // An IllegalStateException while reading it yields false.
            landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            sdkInt = Build.VERSION.SDK_INT;
        } catch (IllegalStateException e) {
            return false;
        }

        boolean inMultiWindow = false;

        // Multi-window exists from API 24; below that, or if the check throws, the fragment is
        // treated as full-window.
        if (sdkInt >= Build.VERSION_CODES.N) {
            try {
                inMultiWindow = requireActivity().isInMultiWindowMode();
            } catch (Exception e) {
                inMultiWindow = false;
            }
        }

        return landscape && !inMultiWindow;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // forceLayout outranks altLayout: landscape gives 3, 7 or 6, and portrait gives 1, 4 or 3.
        // For example, portrait with only altLayout set gives 4.
        if (isLandscape()) {
            if (forceLayout) {
                this.applyLayout(3);
            } else {
                int spanCount;
                if (altLayout) {
                    spanCount = 7;
                } else {
                    spanCount = 6;
                }

                this.applyLayout(spanCount);
            }
        } else if (forceLayout) {
            this.applyLayout(1);
        } else {
            int spanCount;
            if (altLayout) {
                spanCount = 4;
            } else {
                spanCount = 3;
            }

            this.applyLayout(spanCount);
        }
    }

    public void onReady() {}
    
    public void setTitle(String newTitle) {}
}
