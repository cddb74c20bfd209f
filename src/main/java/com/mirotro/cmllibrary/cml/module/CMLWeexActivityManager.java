/*
 * A singleton that opens CmlWeexViewActivity pages and closes pages from ActManager's activity
 * stack. start copies the caller's data into a new map, wraps it in SerializableHashMap and passes
 * it under the key "paramters" along with "path"; the receiving activity must read those exact
 * keys. From an Activity it uses startActivityForResult with code 8888, so results come back to
 * the caller; from other contexts it uses a plain startActivity.
 */
package com.mirotro.cmllibrary.cml.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirotro.cmllibrary.cml.CmlWeexViewActivity;
import com.mirotro.cmllibrary.utils.ActManager;

import java.util.HashMap;

public class CMLWeexActivityManager {
    public static final int CML_INTENT_REQUEST_CODE = 8888;

    private static final CMLWeexActivityManager activityManagerInstance = new CMLWeexActivityManager();

    public static CMLWeexActivityManager getInstance() {
        return activityManagerInstance;
    }

    private CMLWeexActivityManager() {
    }

    /**
     * Shorthand for start without the new-task flag.
     */
    public void start(Context context, String path, HashMap data) {
        start(context, path, data, false);
    }

    public void start(Context context, String path, HashMap data, boolean startNewTask) {
        Intent intent = new Intent(context, CmlWeexViewActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, so
        // such callers should pass startNewTask true.
        if (startNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SerializableHashMap serializableMap = new SerializableHashMap();
        // A fresh map is used so the caller's map is not placed in the intent; null or empty data
        // yields an empty map.
        HashMap parameters = new HashMap();
        if (data != null && data.size() > 0) {
            parameters.putAll(data);
        }
        serializableMap.setMap(parameters);
        Bundle bundle = new Bundle();
        bundle.putSerializable("paramters", serializableMap);
        intent.putExtra("path", path);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, CML_INTENT_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 结束指定数量页面
     *
     * @param number 要结束的页面数量（取绝对值）
     * @param data   未使用
     */
    public void finish(int number, HashMap data) {
        // The sign is ignored, so -2 and 2 both ask for two pages.
        int popCount = Math.abs(number);
        // When as many pages as exist or more are asked for, all but one are closed. For example,
        // with a stack of 3 and number 3 or 5, two pages are popped.
        if (ActManager.getActivityStack().size() <= popCount) {
            popCount = ActManager.getActivityStack().size() - 1;
        }
        // With an empty stack, popCount becomes -1 and the loop does not run.
        for (int i = 0; i < popCount; i++) {
            ActManager.Instance().popActivity();
        }
    }

    public Activity getCurrentActivity() {
        return ActManager.Instance().currentActivity();
    }
}
