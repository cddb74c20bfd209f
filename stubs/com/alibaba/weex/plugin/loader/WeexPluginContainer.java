// Stand-in for the Weex plug-in loader that BindingX uses (not served for the JVM): the app has
// no plug-ins to load here, so loadAll only logs that it ran.
package com.alibaba.weex.plugin.loader;

import android.content.Context;
import android.util.Log;

public class WeexPluginContainer {

    public static void loadAll(Context context) {
        Log.i("WeexPluginContainer", "no plug-ins to load");
    }
}
