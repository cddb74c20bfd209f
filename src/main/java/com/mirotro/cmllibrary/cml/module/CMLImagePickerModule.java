/*
 * A Chameleon module, alias imagePicker, whose chooseImage opens a picker through ImagePickerUtil.
 * It returns the chosen images as Base64 strings together with their paths. The result callback is
 * registered on the util before picker is called, and the outcome arrives later through onSuccess,
 * onCancel or onError. Only type and maxCount are passed to the picker.
 */
package com.mirotro.cmllibrary.cml.module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mirotro.cmllibrary.utils.ImagePickerUtil;
import com.mirotro.cmllibrary.utils.StringUtils;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片module
 */
@CmlModule(alias = "imagePicker")
public class CMLImagePickerModule {
    /**
     * The context must be an Activity, because it is cast for ImagePickerUtil.getInstance.
     */
    @CmlMethod(alias = "chooseImage")
    public void photograph(Context context,
                           @CmlParam(name = "type")
                                   String type,
                           @CmlParam(name = "maxCount")
                                   int maxCount,
                           @CmlParam(name = "width")
                                   String width,
                           @CmlParam(name = "height")
                                   String height,
                           @CmlParam(name = "cut")
                                   boolean cut,
                           @CmlParam(name = "quality")
                                   String quality,
                           final CmlCallback cmlCallback) {
        /**图片选择Utils*/
        ImagePickerUtil imagePickerUtil = ImagePickerUtil.getInstance((Activity) context);
        /**回调结果*/
        imagePickerUtil.setImagePickerCallBack(new ImagePickerUtil.ImagePickerCallBack() {
            @Override
            public void onSuccess(List<String> list) {
                // A path whose Base64 comes back empty is skipped, so data can be shorter than
                // paths and their indexes may not line up. With three paths where the second
                // fails, data holds two entries and paths holds three.
                List<String> imageBase64List = new ArrayList<String>();
                if (!StringUtils.isEmpty(list)) {
                    KLog.i("选择图片地址", list.toString());
                    for (int i = 0; i < list.size(); i++) {
                        String base64 = ImagePickerUtil.imageToBase64(list.get(i));
                        if (!StringUtils.isEmpty(base64)) {
                            Log.i("选择图片地址转Base64", base64);
                            imageBase64List.add(base64);
                        }
                    }
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("data", imageBase64List);
                map.put("paths", list);
                if (cmlCallback != null) {
                    // The map is converted with fastjson before it is handed over, so the callback
                    // receives a JSON structure rather than the raw map.
                    cmlCallback.onCallback(JSON.toJSON(map));
                }
            }

            @Override
            public void onCancel() {
                if (cmlCallback != null) {
                    // Cancellation uses code 2, which separates it from a failure (code 1).
                    cmlCallback.onError(2, "已取消");
                }
            }

            @Override
            public void onError() {
                if (cmlCallback != null) {
                    cmlCallback.onError(1, "获取失败");
                }
            }
        });
        imagePickerUtil.picker(type, maxCount);
    }
}
