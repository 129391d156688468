/*
 * Converts dp to whole pixels, rounding half up: 10dp at density 2.75 gives 28.
 */
package app.video.core.util;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
