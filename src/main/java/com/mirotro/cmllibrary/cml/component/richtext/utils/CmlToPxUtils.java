/*
 * Converts design units to device pixels by scaling against a 750-unit-wide layout, and converts
 * dp values to pixels through the screen density.
 */
package com.mirotro.cmllibrary.cml.component.richtext.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class CmlToPxUtils {
    public static int getPx(Context context, float cmlPx) {
        // The int cast truncates, so on a 1080-pixel-wide screen 100 units becomes 100 × 1.44 =
        // 144.
        return (int) (cmlPx * getRatio(context));
    }

    public static float getRatio(Context context) {
        float displayWidth = 0;
        // 通过WindowManager获取
        WindowManager wm = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        if (wm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
            displayWidth = outMetrics.widthPixels;
        }

        // Uses the full display width, including system bars. When no window manager is available
        // the ratio is 0, so getPx returns 0.
        return displayWidth / 750;
    }

    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dipValue * density + 0.5f);
    }
}
