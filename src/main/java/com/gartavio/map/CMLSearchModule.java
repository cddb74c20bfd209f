package com.gartavio.map;

import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.gartavio.map.activity.MapAddressActivity;

@CmlModule(alias = "searchMethod")
public class CMLSearchModule {
    /**
     * Static and holding only the latest callback: each call overwrites it, and MapAddressActivity
     * reads it when the user confirms and drops it when it closes. If two pickers are open at
     * once, both report to the last caller.
     */
    public static CmlCallback CML_CALLBACK;
    @CmlMethod(alias = "weexChooseAddress")
    public void weexChooseAddress(ICmlInstance cmlInstance,CmlCallback callback) {
        // The callback is stored before the activity starts, so it is already in place when the
        // result is sent.
        CML_CALLBACK = callback;
        /**独立选择地址模块*/
        MapAddressActivity.startActivity(cmlInstance.getContext());
    }
}
