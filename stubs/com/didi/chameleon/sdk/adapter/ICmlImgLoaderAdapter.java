// Stand-in for Didi Chameleon's ICmlImgLoaderAdapter (not served for the JVM): loads an image
// URL into an ImageView for a page.
package com.didi.chameleon.sdk.adapter;

import android.widget.ImageView;

import com.didi.chameleon.sdk.ICmlInstance;

public interface ICmlImgLoaderAdapter {
    void setImage(ICmlInstance instance, String imageUrl, ImageView imageView, OnLoadCallback callback);

    interface OnLoadCallback {
        void onFinish(boolean success);
    }
}
