/*
 * Builds what a Weex render needs: the initial data map and the page URL. getSourceMap layers
 * "source", stored userData, a JSON snapshot of the shared mState, and then the caller's
 * parameters, so later keys override earlier ones. getPath reads "path" from the arguments, and
 * getUrl turns that path into a script URL unless a full path is given.
 */
package com.mirotro.cmllibrary.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.mirotro.cmllibrary.base.BaseKeyConstants;
import com.mirotro.cmllibrary.cml.module.SerializableHashMap;
import com.didi.chameleon.sdk.CmlEnvironment;
import com.socks.library.KLog;

import java.util.HashMap;

public class CmlWeexUtils {

    /**
     * Shared static state; while non-empty, every source map carries it as the updateState JSON
     * string.
     */
    public static HashMap<String, Object> mState = new HashMap<>();
    public static HashMap<String, Object> mBackResultMap = new HashMap<>();

    /**
     * 获取sourceMap
     */
    public static HashMap<String, Object> getSourceMap(Bundle arguments, boolean isApp) {
        HashMap<String, Object> sourceMap = new HashMap<>();
        sourceMap.put("source", "android");
        // userData is added only in app mode with an empty mState; a non-empty mState supplies
        // updateState instead.
        if (isApp && StringUtils.isEmpty(mState)) {
            String userData = CmlEnvironment.getLightStorage().get("userData");
            if (userData != null && userData.length() > 0) {
                sourceMap.put("userData", userData);
            }
        }
        if (!StringUtils.isEmpty(mState)) {
            String updateState = JSON.toJSONString(mState);
            if (updateState.length() > 0) {
                sourceMap.put("updateState", updateState);
                KLog.json("CmlWeexViewActivity_updateState", updateState);
            }
        }
        // The parameter map is merged last, so its keys override source, userData and updateState.
        if (!StringUtils.isEmpty(arguments)) {
            SerializableHashMap paramters = (SerializableHashMap) arguments.get("paramters");
            if (paramters != null && paramters.getMap() != null) {
                sourceMap.putAll(paramters.getMap());
            }
        }
        return sourceMap;
    }

    /**
     * 从bundle中获取path字段
     */
    public static String getPath(Bundle bundle) {
        if (StringUtils.isEmpty(bundle)) {
            return "";
        }
        // Returns null when a non-empty bundle has no "path"; "" comes only from an empty bundle.
        return bundle.getString("path");
    }

    public static String getUrl(String path, String fullPath) {
        String url;
        if (StringUtils.isEmpty(fullPath)) {
            String file = "";
            if (!StringUtils.isEmpty(path)) {
                // The loop keeps only the last segment: for "pages/home/index", file becomes
                // "index" and url is host + "index.js" + splicer + "path=pages/home/index".
                String[] split = path.split("/");
                if (!StringUtils.isEmpty(split)) {
                    for (int i = 0; i < split.length; i++) {
                        if (i == (split.length - 1)) {
                            file = split[i];
                        }
                    }
                }
            }
            url = BaseKeyConstants.getBaseHost() + file + ".js" + BaseKeyConstants.getPathSplicer() + "path=" + path;
        } else {
            // A given full path is used unchanged as the URL.
            url = fullPath;
        }
        KLog.d("CmlWeexUtils------->url:", url);
        return url;
    }
}
