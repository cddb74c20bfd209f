// Stand-in for Didi Chameleon's ICmlNavigatorAdapter (not served for the JVM): opens a page URL.
package com.didi.chameleon.sdk.adapter.navigator;

import android.content.Context;

public interface ICmlNavigatorAdapter {
    void navigator(Context context, String url);
}
