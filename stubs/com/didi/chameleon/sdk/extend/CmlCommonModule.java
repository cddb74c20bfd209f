// Stand-in for Didi Chameleon's built-in "cml" module (not served for the JVM): the host's page
// calls; openPage opens a page URL through the app's navigator adapter with the page's context.
package com.didi.chameleon.sdk.extend;

import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.adapter.navigator.ICmlNavigatorAdapter;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.didi.chameleon.sdk.utils.CmlLogUtil;

@CmlModule(alias = "cml")
public class CmlCommonModule {
    private static final String TAG = "CmlCommonModule";

    @CmlMethod(alias = "openPage")
    public void openPage(ICmlInstance instance, @CmlParam(name = "url") String url) {
        ICmlNavigatorAdapter navigator = CmlEnvironment.getNavigatorAdapter();
        if (navigator == null || url == null || url.isEmpty()) {
            CmlLogUtil.w(TAG, "openPage: " + (navigator == null ? "no navigator adapter" : "no url"));
            return;
        }
        navigator.navigator(instance.getContext(), url);
    }
}
