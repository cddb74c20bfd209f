/*
 * Chameleon SDK hook for pages that cannot be rendered. It logs the url as a warning and posts it
 * on the default EventBus. Nothing is displayed here; only subscribers that look for this event's
 * tag react.
 */
package com.mirotro.cmllibrary.cml;

import android.content.Context;

import com.mirotro.cmllibrary.cml.event.MessageEvent;
import com.didi.chameleon.sdk.adapter.ICmlDegradeAdapter;
import com.didi.chameleon.sdk.utils.CmlLogUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面无法渲染时的降级处理：发出 "errorPage" 事件，由 CmlWeexViewActivity 显示错误页（可重试）。
 */
public class CmlDegradeDefault implements ICmlDegradeAdapter {

    private static final String TAG = "CmlDegradeDefault";

    @Override
    public void degradeActivity(Context context, String url, Map<String, Object> options) {
        CmlLogUtil.w(TAG, "degrade: " + url);
        MessageEvent<String> event = new MessageEvent<>();
        // Subscribers tell this event apart by its tag, so this literal is the contract with them.
        event.setTag("errorPage");
        event.setData(url);
        EventBus.getDefault().post(event);
    }
}
