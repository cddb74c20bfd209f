// Stand-in for Apache Weex's WXViewToImageUtil (not served for the JVM): its save callback, which
// the app's own image saving uses.
package org.apache.weex.utils;

public class WXViewToImageUtil {

    public interface OnImageSavedCallback {
        void onSaveSucceed(String path);

        void onSaveFailed(String errorDesc);
    }
}
