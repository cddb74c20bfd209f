// Stand-in for AMap's track service SDK (com.amap.api.track, not served): lifecycle callbacks of the
// in-memory track service in AMapTrackClient.
package com.amap.api.track;

public interface OnTrackLifecycleListener {
    void onBindServiceCallback(int status, String msg);

    void onStartTrackCallback(int status, String msg);

    void onStopTrackCallback(int status, String msg);

    void onStartGatherCallback(int status, String msg);

    void onStopGatherCallback(int status, String msg);
}
