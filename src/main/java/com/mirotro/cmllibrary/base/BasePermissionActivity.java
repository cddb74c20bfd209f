/*
 * Adds a permission flow on top of BaseActivity. requestPermission checks each permission. If all
 * are granted, it calls requestResultPermission at once, with every permission in the granted list
 * and an empty denied list. Otherwise it asks the system for the whole array. The system's answer
 * arrives in onRequestPermissionsResult, which splits it into granted and denied lists, calls
 * permissionTips, and then calls requestResultPermission with the same request code.
 */
package com.mirotro.cmllibrary.base;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限的页面父类：requestPermission 申请，结果以已授予/被拒绝两个列表交给 requestResultPermission。
 */
public abstract class BasePermissionActivity extends BaseActivity {

    /**
     * 申请权限；都已授予时直接回调
     *
     * @param permissions 权限
     * @param code        请求码，回调时原样带回
     */
    public void requestPermission(String[] permissions, int code) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // A single missing permission sends the full array to the system, including permissions
        // that are already granted.
        if (denied.isEmpty()) {
            List<String> granted = new ArrayList<>();
            for (String permission : permissions) {
                granted.add(permission);
            }
            requestResultPermission(granted, new ArrayList<>(), code);
        } else {
            ActivityCompat.requestPermissions(this, permissions, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults goes into the denied list,
            // instead of being read past the end of the array.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permissions[i]);
            } else {
                deniedList.add(permissions[i]);
            }
        }
        // permissionTips runs before the result callback, so a page can hide its explanation
        // before it reacts to the outcome.
        permissionTips();
        requestResultPermission(grantedList, deniedList, requestCode);
    }

    /**
     * 权限申请已有结果，页面可在此收起申请前的说明
     */
    protected void permissionTips() {
    }

    /**
     * 权限申请结果
     */
    public abstract void requestResultPermission(List<String> grantedList, List<String> deniedList, int code);
}
