/*
 * Opens CmlWeexViewActivity for a URL. The part before the first '?' becomes the "path" extra, and
 * the query pairs go into a SerializableHashMap stored under "paramters" in the intent extras.
 * Only an Activity context starts anything; any other context just logs a warning.
 */
package com.mirotro.cmllibrary.cml.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.mirotro.cmllibrary.cml.module.SerializableHashMap;
import com.didi.chameleon.sdk.adapter.navigator.ICmlNavigatorAdapter;
import com.didi.chameleon.sdk.utils.CmlLogUtil;

import java.util.HashMap;

/**
 * 跳转Adapter，打开 CmlWeexViewActivity；
 * 处理path和query传参
 */
public class NavigationAdapter implements ICmlNavigatorAdapter {

    private static final String TAG = "NavigationAdapter";

    @Override
    public void navigator(Context context, String url) {
        Log.i("url",url);
        if (context instanceof Activity) {
            // A single trailing '&' is removed, so "p?&a=1&" becomes "p?&a=1".
            if (url.endsWith("&")) {
                url = url.substring(0, url.length() - 1);
            }
            Intent intent = new Intent(context, CmlWeexViewActivity.class);
            // Only urlParts[1] is read, so any text after a second '?' is dropped.
            String[] urlParts = url.split("\\?");
            String path = urlParts[0];
            SerializableHashMap serializableHashMap = new SerializableHashMap();
            HashMap<String, Object> hashMap = new HashMap<>();
            if (urlParts.length > 1) {
                String query = urlParts[1];
                if (query != null) {
                    if (query.length() > 0) {
                        // Pairs are parsed only when the query begins with '&'; otherwise the map
                        // stays empty. For example, "page?&id=3&x=" gives path "page" and {id:
                        // "3", x: ""}, because "x=".split("=") yields just ["x"].
                        if (query.startsWith("&")) {
                            query = query.substring(1, query.length());
                            String[] pairs = query.split("&");
                            for (int i = 0; i < pairs.length; i++) {
                                String[] keyValue = pairs[i].split("=");
                                // A later duplicate key overwrites the earlier one. A value
                                // containing '=' keeps only the text between the first and second
                                // '=', so "id=a=b" stores "a".
                                hashMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                            }
                        }
                    }

                }
            }
            serializableHashMap.setMap(hashMap);
            Bundle bundle = new Bundle();
            bundle.putSerializable("paramters", serializableHashMap);
            // The map is attached even when empty, so the receiving side always finds the
            // "paramters" entry.
            intent.putExtra("path", path);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            CmlLogUtil.w(TAG, "navigator fail by content type");
        }
    }
}
