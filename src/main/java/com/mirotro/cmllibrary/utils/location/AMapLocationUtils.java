/*
 * Starts a background location service with a chosen mode and keeps, in one static field, the
 * callback that the service reports fixes and errors to. Callers go through start, which packs the
 * mode and the stop-on-failure flag into the intent for AMapService and then stores the listener.
 * The service reads that listener back through getOnLocationListener on every result, so a later
 * start or setOnLocationListener replaces the callback it calls next.
 */
package com.mirotro.cmllibrary.utils.location;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;

public class AMapLocationUtils {

    private static onLocationListener onLocationListener;

    /**
     * locationMode:定位模式 0:省电模式 1:仅设备传感器定位 其他:高精度模式
     * onLocationListener:定位回调返回实例
     */
    public static void start(Context context, int locationMode, AMapLocationUtils.onLocationListener onLocationListener) {
        // Defaults closeAfter to false, so a failed fix leaves the client running and retrying at
        // its interval.
        start(context, locationMode, onLocationListener, false);
    }

    /**
     * locationMode:定位模式 0:省电模式 1:仅设备传感器定位 其他:高精度模式
     * onLocationListener:定位回调返回实例
     * closeAfter:失败后是否关闭定位，false为不关闭
     */
    public static void start(Context context, int locationMode, AMapLocationUtils.onLocationListener onLocationListener, boolean closeAfter) {
        Intent intent = new Intent(context, AMapService.class);
        intent.putExtra(AMapService.INTENT_LOCATION_MODE, locationMode);
        intent.putExtra(AMapService.INTENT_FAILURE_STOP, closeAfter);
        context.startService(intent);
        // Held statically rather than passed in the intent, because the listener object cannot
        // travel as an extra; the service fetches it through the getter.
        AMapLocationUtils.onLocationListener = onLocationListener;
    }

    public static AMapLocationUtils.onLocationListener getOnLocationListener() {
        return onLocationListener;
    }

    public static void setOnLocationListener(AMapLocationUtils.onLocationListener onLocationListener) {
        AMapLocationUtils.onLocationListener = onLocationListener;
    }

    public interface onLocationListener {
        void getData(AMapLocation location);

        void error(int errorCode, String errorInfo);
    }
}
