// Stand-in for Apache Weex's WXSDKInstance (not served for the JVM): one page instance. It keeps
// its components by ref, the view that components without a parent go into, and passes activity
// lifecycle calls on to its components; global events go to the WXBridgeManager message list.
package org.apache.weex;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId;
    private final Map<String, WXComponent> mComponents = new LinkedHashMap<>();
    private int mNextRef = 1;
    private ViewGroup mRootView;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(NEXT_ID.getAndIncrement());
        WXSDKEngine.putSDKInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /** View that components created without a parent container are added to; may be null. */
    public ViewGroup getRootView() {
        return mRootView;
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    public synchronized String nextRef() {
        return String.valueOf(mNextRef++);
    }

    public synchronized void registerComponent(WXComponent component) {
        mComponents.put(component.getRef(), component);
    }

    public synchronized void unregisterComponent(WXComponent component) {
        mComponents.remove(component.getRef());
    }

    public synchronized WXComponent getComponent(String ref) {
        return mComponents.get(ref);
    }

    private synchronized List<WXComponent> components() {
        return new ArrayList<>(mComponents.values());
    }

    public void onActivityResume() {
        for (WXComponent component : components()) {
            component.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXComponent component : components()) {
            component.onActivityPause();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXComponent component : components()) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** true when a component handled the back press. */
    public boolean onBackPressed() {
        boolean handled = false;
        for (WXComponent component : components()) {
            handled |= component.onActivityBack();
        }
        return handled;
    }

    public void onActivityDestroy() {
        for (WXComponent component : components()) {
            component.onActivityDestroy();
        }
        for (WXComponent component : components()) {
            if (component.getParent() == null) {
                component.destroy();
            }
        }
        WXSDKEngine.removeSDKInstance(mInstanceId);
    }
}
