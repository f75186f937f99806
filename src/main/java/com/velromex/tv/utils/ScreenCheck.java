/*
 * ProApplication's start-up check of the screen: no code reads a screen value, so nothing is kept.
 */
package com.velromex.tv.utils;

import android.content.Context;

public final class ScreenCheck {
    public static void check(Context context) {
    }
}
