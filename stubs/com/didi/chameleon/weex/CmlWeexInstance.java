// Stand-in for Didi Chameleon's Weex page instance (not served for the JVM): what native modules
// see of a page (context, activity, id) and its Weex instance; reload renders the page's view
// again. Made by CmlWeexView, or on its own (new CmlWeexInstance(activity)) to call modules
// without a page view.
package com.didi.chameleon.weex;

import android.app.Activity;
import android.content.Context;

import com.didi.chameleon.sdk.ICmlActivityInstance;
import com.didi.chameleon.weex.container.CmlWeexView;

import org.apache.weex.WXSDKInstance;

public class CmlWeexInstance implements ICmlActivityInstance {
    private final Context context;
    private final CmlWeexView view;
    private final WXSDKInstance wxInstance;

    public CmlWeexInstance(Context context) {
        this(context, null);
    }

    public CmlWeexInstance(Context context, CmlWeexView view) {
        this.context = context;
        this.view = view;
        this.wxInstance = new WXSDKInstance(context);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public String getInstanceId() {
        return wxInstance.getInstanceId();
    }

    public WXSDKInstance getWXSDKInstance() {
        return wxInstance;
    }

    /** Renders url in the page's view, with the options of its last render. */
    public void reload(String url) {
        if (view != null) {
            view.render(url, view.getOptions());
        }
    }
}
