package com.mirotro.cmllibrary.cml.adapter.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.adapter.ICmlImgLoaderAdapter;

import java.util.regex.Pattern;

/**
 * 图片加载适配器，使用 Glide 加载 base64、本地 asset 和网络图片。
 */
public class CmlImageLoader implements ICmlImgLoaderAdapter {

    @Override
    public void setImage(ICmlInstance instance, String imageUrl, ImageView imageView, ICmlImgLoaderAdapter.OnLoadCallback callback) {
        // A null URL becomes empty and falls through to the plain Glide branch.
        final String url = null == imageUrl ? "" : imageUrl;
        Context context = instance.getContext();
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onFinish(false);
                // Returning false from both callbacks lets Glide still apply the error or the
                // resource to the ImageView itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.onFinish(true);
                return false;
            }
        };
        if (context instanceof Activity) {
            if (!activityValid((Activity) context)) {
                return;
            }
            if (Pattern.matches("^data:image/(.*?);base64,(.*?)", url)) {
                // Split with limit 2 keeps every character after the first comma as the base64
                // payload.
                Glide.with(context).load(Base64.decode(url.split(",", 2)[1], Base64.DEFAULT))
                        .addListener(listener)
                        .into(imageView);
            } else if (url.startsWith("file://local/")) {
                String path = url.replace("file://local", "file:///android_asset");
                Glide.with(context)
                        .load(path)
                        .addListener(listener)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(url)
                        .addListener(listener)
                        .into(imageView);
            }


        }
    }

    private boolean activityValid(Activity activity) {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        return (activity != null && !activity.isFinishing()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }
}
