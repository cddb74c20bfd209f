/*
 * Calls a JS method in the page of the current activity, as tracked by CMLWeexActivityManager. If
 * that activity is a CmlWeexViewActivity or a BaseMainActivity and its CmlView is not null, type,
 * name, data and callback go to invokeJsMethod. For any other activity, or a null view, the call
 * does nothing and reports nothing.
 */
package com.mirotro.cmllibrary.cml.module;

import com.mirotro.cmllibrary.base.BaseMainActivity;
import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.didi.chameleon.sdk.module.CmlCallback;

public class CMLNativeToJsModule {
    /*js方法调用*/
    public static void nativeToJsMethod(final String type, final String name, String data) {
        // The short form passes no callback.
        nativeToJsMethod(type, name, data, null, "");
    }

    /*js方法调用*/
    public static void nativeToJsMethod(final String type, final String name, String data, CmlCallback callback, String flag) {
        // The CmlWeexViewActivity check comes first, so an activity matching both types takes this
        // branch.
        if (CMLWeexActivityManager.getInstance().getCurrentActivity() instanceof CmlWeexViewActivity) {
            CmlWeexViewActivity activity = (CmlWeexViewActivity) CMLWeexActivityManager.getInstance().getCurrentActivity();
            if (activity.getCmlView() != null) {
                activity.getCmlView().invokeJsMethod(type, name, data, callback);
            }
        } else if (CMLWeexActivityManager.getInstance().getCurrentActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) CMLWeexActivityManager.getInstance().getCurrentActivity();
            if (activity.getCmlView() != null) {
                activity.getCmlView().invokeJsMethod(type, name, data, callback);
            }
        }
    }


    /*js方法调用*/
    public static void nativeToJsMethod(final String type, final String name, String data, CmlCallback callback) {
        // Same dispatch as the five-argument overload, without the flag.
        if (CMLWeexActivityManager.getInstance().getCurrentActivity() instanceof CmlWeexViewActivity) {
            CmlWeexViewActivity activity = (CmlWeexViewActivity) CMLWeexActivityManager.getInstance().getCurrentActivity();
            if (activity.getCmlView() != null) {
                activity.getCmlView().invokeJsMethod(type, name, data, callback);
            }
        } else if (CMLWeexActivityManager.getInstance().getCurrentActivity() instanceof BaseMainActivity) {
            BaseMainActivity activity = (BaseMainActivity) CMLWeexActivityManager.getInstance().getCurrentActivity();
            if (activity.getCmlView() != null) {
                activity.getCmlView().invokeJsMethod(type, name, data, callback);
            }
        }
    }
}
