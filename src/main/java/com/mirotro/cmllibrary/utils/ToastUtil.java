/*
 * Shows short toasts from text or a string resource, and a positioned toast whose gravity and
 * pixel offsets the caller chooses.
 */
package com.mirotro.cmllibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 作用：Toast 工具
 */
public class ToastUtil {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 指定位置显示
     *
     * @param duration 0 短时间，1 长时间
     */
    public static void customToastGravity(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
        // Only Toast.LENGTH_LONG (1) gives a long toast; any other value, such as 5 or -1, falls
        // back to short.
        Toast toast = Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
