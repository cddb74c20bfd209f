/*
 * Lets a subclass override only the lifecycle callbacks it needs, while the other four do nothing.
 * The single OnActionListener field is shared state, so setting a new listener replaces the one a
 * previous caller set.
 */
package com.gartavio.track.listenerClass;

import com.amap.api.track.OnTrackLifecycleListener;
import com.gartavio.track.inter.OnActionListener;

/**
 * class introduce: 轨迹服务生命周期回调的空实现，子类只重写需要的回调；
 * 另带一个 OnActionListener，供子类把结果转告当前的调用方。
 */
public class SimpleOnTrackLifecycleListener implements OnTrackLifecycleListener {
    /**
     * Null until setOnActionListener is called; getOnActionListener returns whatever was set last.
     */
    private OnActionListener onActionListener;

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public void onBindServiceCallback(int status, String msg) {
    }

    @Override
    public void onStartTrackCallback(int status, String msg) {
    }

    @Override
    public void onStopTrackCallback(int status, String msg) {
    }

    @Override
    public void onStartGatherCallback(int status, String msg) {
    }

    @Override
    public void onStopGatherCallback(int status, String msg) {
    }
}
