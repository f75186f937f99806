/*
 * Keeps the screen on while a page or stream is shown.
 */
package screen;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenHelper {
    private ScreenHelper() {
    }

    public static void apply(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
