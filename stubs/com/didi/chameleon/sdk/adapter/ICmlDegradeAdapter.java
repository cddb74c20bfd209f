// Stand-in for Didi Chameleon's ICmlDegradeAdapter (not served for the JVM): told whenever a page
// cannot be rendered (here: its bundle could not be loaded), so the app can show its fallback.
package com.didi.chameleon.sdk.adapter;

import android.content.Context;

import java.util.Map;

public interface ICmlDegradeAdapter {
    void degradeActivity(Context context, String url, Map<String, Object> options);
}
