/*
 * Converts density-independent pixels to pixels with rounding; 12 dp at density 2 gives 24 px.
 */
package com.renbevia.common.utils;

import android.content.Context;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
