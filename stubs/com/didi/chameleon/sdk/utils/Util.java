// Stand-in for Didi Chameleon's Util (not served for the JVM): URL helpers.
package com.didi.chameleon.sdk.utils;

import android.net.Uri;
import android.text.TextUtils;

public class Util {
    private static final String CML_ADDR = "cml_addr";

    /**
     * The address of the page's JS bundle: the cml_addr query parameter when the URL has one
     * (remote pages), else the URL itself without its query when it names a .js file (local
     * pages); null when the URL is no page URL.
     */
    public static String parseCmlUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            String address = uri.getQueryParameter(CML_ADDR);
            if (!TextUtils.isEmpty(address)) {
                return address;
            }
        }
        int query = url.indexOf('?');
        String bundle = query < 0 ? url : url.substring(0, query);
        return bundle.endsWith(".js") ? bundle : null;
    }
}
