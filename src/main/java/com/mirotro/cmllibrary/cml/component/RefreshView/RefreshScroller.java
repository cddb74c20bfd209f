/*
 * Weex container whose host view is inflated from view_refresh_scroller with no parent given at
 * inflation; it declares no props, events or child handling of its own.
 */
package com.mirotro.cmllibrary.cml.component.RefreshView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirotro.cmllibrary.R;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXVContainer;

public class RefreshScroller extends WXVContainer<ViewGroup> {
    public RefreshScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView( Context context) {
        // The context is cast to Activity to reach its layout inflater, so any other context fails
        // here with a ClassCastException.
        Activity activity = (Activity)context;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        ViewGroup ptrFrameLayout = (ViewGroup)layoutInflater.inflate(R.layout.view_refresh_scroller,null);
        return ptrFrameLayout;
    }




}
