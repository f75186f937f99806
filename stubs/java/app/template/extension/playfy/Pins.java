/*
 * Stand-in for an outside add-on library (package app.template.extension.playfy) that cannot be
 * had. It holds only the members the app calls: start-up hooks that do nothing, view hooks that
 * leave the views as they are, and list hooks that pass their list through unchanged.
 */
package app.template.extension.playfy;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

public final class Pins {
    private Pins() {
    }

    public static void init(Context context) {
    }

    public static void useProfile(int profile) {
    }

    public static void seeAdapter(Object adapter) {
    }

    public static List onSubmitList(Object adapter, List list) {
        return list;
    }

    public static void bindRow(Object holder, Object item) {
    }

    public static void decorate(TextView view) {
    }
}
