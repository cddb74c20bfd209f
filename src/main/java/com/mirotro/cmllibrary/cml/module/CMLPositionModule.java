/*
 * Exposes getLocation to pages under the module alias position. It starts an AMap location request
 * through AMapLocationUtils. A successful fix is stored on the application object and then handed
 * to CMLPublicModule.onCallback, which builds the reply. A failure forwards the error code and
 * text to the page callback.
 */
package com.mirotro.cmllibrary.cml.module;

import com.amap.api.location.AMapLocation;
import com.mirotro.cmllibrary.base.BaseApplication;
import com.mirotro.cmllibrary.utils.location.AMapLocationUtils;
import com.didi.chameleon.sdk.ICmlInstance;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;

/**
 * 定位：页面的位置请求走高德定位，结果格式同publicMethod的getLocationInfo
 */
@CmlModule(alias = "position")
public class CMLPositionModule {

    /**
     * 高精度模式定位一次，失败后关闭定位
     */
    @CmlMethod(alias = "getLocation")
    public void getLocation(ICmlInstance instance, CmlCallback callback) {
        AMapLocationUtils.start(instance.getContext(), 2, new AMapLocationUtils.onLocationListener() {
            @Override
            public void getData(AMapLocation location) {
                // The fix is stored before the reply is sent, so the application keeps the latest
                // location even if replying fails.
                BaseApplication.getApplication().setMapLocation(location);
                CMLPublicModule.onCallback(location, callback);
            }

            @Override
            public void error(int errorCode, String errorInfo) {
                // Only the error path checks callback for null here; on the success path that
                // check is left to CMLPublicModule.onCallback.
                if (callback != null) {
                    callback.onError(errorCode, errorInfo);
                }
            }
        }, true);
    }
}
