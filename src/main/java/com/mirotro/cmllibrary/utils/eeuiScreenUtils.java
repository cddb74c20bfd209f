/*
 * Converts between page units and screen pixels for a Weex instance, using the context-based ratio
 * from CmlToPxUtils.
 */
package com.mirotro.cmllibrary.utils;

import com.mirotro.cmllibrary.cml.component.richtext.utils.CmlToPxUtils;

import org.apache.weex.WXSDKInstance;

/**
 * 作用：页面单位（750 宽设计稿）与屏幕 px 的换算
 */
public class eeuiScreenUtils {

    /**
     * 页面单位转 px
     */
    public static int weexDp2px(WXSDKInstance instance, float dpValue) {
        return CmlToPxUtils.getPx(instance.getContext(), dpValue);
    }

    /**
     * px 转页面单位；比例不可用（屏幕宽为 0）时返回 defaultValue
     */
    public static int weexPx2dp(WXSDKInstance instance, float pxValue, int defaultValue) {
        float ratio = CmlToPxUtils.getRatio(instance.getContext());
        // The result is truncated: with a ratio of 2, 301 px gives 150 units.
        return ratio > 0 ? (int) (pxValue / ratio) : defaultValue;
    }
}
