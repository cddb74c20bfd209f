// Stand-in for Apache Weex's WXViewToImageUtil (not served for the JVM): draws a view into a
// Bitmap; its save callback is used by the app's own image saving.
package org.apache.weex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class WXViewToImageUtil {

    /** The view as drawn at its current size (at least 1×1 pixel). */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public interface OnImageSavedCallback {
        void onSaveSucceed(String path);

        void onSaveFailed(String errorDesc);
    }
}
