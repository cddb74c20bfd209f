/*
 * Weex component, loaded without lazy loading, whose native view is an XPopup LoadingView spinner;
 * it adds no props, events or methods of its own.
 */
package com.mirotro.cmllibrary.cml.component.LoadingIndicator;

import android.content.Context;

import com.lxj.xpopup.widget.LoadingView;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXVContainer;

@Component(lazyload = false)
public class LoadingIndicator extends WXComponent<LoadingView> {
    public LoadingIndicator(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * Creates a new LoadingView with the context it is given and applies no further setup to it.
     */
    @Override
    protected LoadingView initComponentHostView(Context context) {
        return new LoadingView(context);
    }

}
