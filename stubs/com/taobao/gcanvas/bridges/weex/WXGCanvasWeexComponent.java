// Stand-in for GCanvas's Weex component (not served for the JVM): registered under "gcanvas";
// its host is an empty FrameLayout, no canvas drawing is done.
package com.taobao.gcanvas.bridges.weex;

import android.content.Context;
import android.widget.FrameLayout;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

public class WXGCanvasWeexComponent extends WXComponent<FrameLayout> {
    public WXGCanvasWeexComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
