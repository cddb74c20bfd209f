// Stand-in for Umeng share (com.umeng.socialize, not served; sharing needs the platforms' client apps):
// a shared image, by URL or drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resourceId) {
        this.url = "android.resource://" + context.getPackageName() + "/" + resourceId;
    }

    public String toUrl() {
        return url;
    }
}
