/*
 * Converts density-independent pixels to pixels using the context's display density.
 */
package com.sn.camera.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
