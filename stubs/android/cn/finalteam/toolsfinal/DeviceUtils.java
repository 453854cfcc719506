/*
 * Stand-in for toolsfinal's DeviceUtils, written from this app's calls: only dip2px.
 */
package cn.finalteam.toolsfinal;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** dp to whole pixels with the context's display density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
