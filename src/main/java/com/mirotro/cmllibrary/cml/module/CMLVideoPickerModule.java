/*
 * Exposes chooseVideo to JS: it registers a result callback on the VideoPickerUtil instance for
 * the current Activity, then starts picking from the given source with the given maximum duration.
 * A successful pick returns {"tempFilePath": list of paths}. A cancel reports error code 2 and a
 * failure reports error code 1.
 */
package com.mirotro.cmllibrary.cml.module;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mirotro.cmllibrary.utils.VideoPickerUtil;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CmlModule(alias = "videoPicker")
public class CMLVideoPickerModule {
    /**
     * 选取相册/照相获取视频文件
     */
    @CmlMethod(alias = "chooseVideo")
    public void photograph(Context context, @CmlParam(name = "sourceType") String sourceType, @CmlParam(name = "maxDuration") int maxDuration, final CmlCallback callback) {
        final VideoPickerUtil videoPickerUtil = VideoPickerUtil.getInstance((Activity) context);//必须在回调注册之前实例化
        videoPickerUtil.setVideoPickerCallBack(new VideoPickerUtil.VideoPickerCallBack() {
            @Override
            public void onSuccess(List<String> videoPaths) {
                Map<String, Object> map = new HashMap<>();
                map.put("tempFilePath", videoPaths);
                // Each branch checks the callback for null, so the picker can run even when JS
                // passes no callback.
                if (callback != null) {
                    callback.onCallback(JSON.toJSON(map));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onError(2, "已取消");
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError(1, "获取失败");
                }
            }
        });

        // The callback is set before picking starts, so results from this run reach this call's
        // callback.
        videoPickerUtil.picker(sourceType, maxDuration, 1);
    }
}
