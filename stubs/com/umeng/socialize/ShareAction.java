// Stand-in for Umeng share (com.umeng.socialize, not served; sharing needs the platforms' client apps).
// share() checks what was asked (a platform with an app key, something to share, the platform's client
// app installed) and hands the text to that client with an ACTION_SEND intent; the listener hears
// onStart, then onResult once handed over or onError with the reason. Answers come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private BaseMediaObject media;
    private UMImage[] images = new UMImage[0];
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        this.images = images;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                }
                Throwable error = null;
                StringBuilder content = new StringBuilder(text == null ? "" : text);
                if (media != null) {
                    content.append(content.length() > 0 ? "\n" : "").append(media.toText());
                }
                // Images reach the client app only as their URLs, one per line of the text,
                // whereas Umeng's SDK sends them to the platform as images.
                for (UMImage image : images) {
                    content.append(content.length() > 0 ? "\n" : "").append(image.toUrl());
                }
                if (platform == null) {
                    error = new IllegalArgumentException("no platform");
                } else if (!PlatformConfig.isConfigured(platform)) {
                    error = new IllegalStateException("no app key set for " + platform);
                } else if (content.length() == 0) {
                    error = new IllegalArgumentException("nothing to share");
                } else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
                    error = new IllegalStateException("client of " + platform + " not installed");
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND)
                            .setPackage(UMShareAPI.clientPackage(platform))
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, content.toString());
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        error = e;
                    }
                }
                // onCancel is never called here, and onResult comes as soon as the client app is
                // started, whereas Umeng's SDK reports how the share itself ended.
                if (listener != null) {
                    if (error == null) {
                        listener.onResult(platform);
                    } else {
                        listener.onError(platform, error);
                    }
                }
            }
        });
    }
}
