/*
 * Gets a location fix with the AMap client inside an Android Service. onCreate builds the client
 * and attaches mLocationListener. Each onStartCommand rebuilds the options from the intent extras
 * (mode and failureStop) and starts locating. The listener hands a successful fix to the callback
 * stored in AMapLocationUtils and then stops the client. On an error code it passes the code and
 * info to that callback, and stops the client only when failureStop was set. onDestroy releases
 * the client.
 */
package com.mirotro.cmllibrary.utils.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.socks.library.KLog;

public class AMapService extends Service {

    public static final String INTENT_LOCATION_MODE = "locationMode";
    public static final String INTENT_FAILURE_STOP = "failureStop";

    //声明定位客户端
    public AMapLocationClient mLocationClient = null;
    //声明定位参数
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Set again by every start intent and checked by the listener on each failed result to decide
     * whether to stop.
     */
    private boolean failureStop;


    @Override
    public void onCreate() {
        super.onCreate();
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0, which selects battery-saving mode; any value other than 0 or 1,
        // for example 2 or -1, reaches the default branch and selects high accuracy.
        int locationMode = intent.getIntExtra(INTENT_LOCATION_MODE, 0);
        failureStop = intent.getBooleanExtra(INTENT_FAILURE_STOP, false);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        switch (locationMode) {
            case 0:
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case 1:
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
            default:
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
        }
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(10 * 1000);
        //设置退出时是否结束进程
        mLocationOption.setKillProcess(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();


        // With START_NOT_STICKY, the system does not recreate the service to deliver this request
        // again if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        //停止定位并销毁定位客户端
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    //声明AMapLocationListener接口对象
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                //errCode等于0代表定位成功，其他的为定位失败
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    AMapLocationUtils.getOnLocationListener().getData(amapLocation);
                    // Stopping after the first success turns the 10-second repeating request into
                    // a single fix.
                    mLocationClient.stopLocation();
                    KLog.e("location...");
                } else {
                    // Without failureStop the client keeps trying every 10 seconds, and the error
                    // callback fires on each failure.
                    if (failureStop) {
                        mLocationClient.stopLocation();
                    }
                    //定位失败时，通过ErrCode（错误码）和errInfo（错误信息）回调失败原因
                    AMapLocationUtils.getOnLocationListener().error(amapLocation.getErrorCode(), amapLocation.getErrorInfo());
                    KLog.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

}
