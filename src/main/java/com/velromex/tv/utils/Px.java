/*
 * Screen density of the device, read once at start so pixel sizes can be worked out from dp.
 */
package com.velromex.tv.utils;

import android.content.Context;

public final class Px {
    public static float density = 1f;

    public static void check(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
