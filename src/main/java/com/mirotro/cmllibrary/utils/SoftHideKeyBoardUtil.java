/*
 * Hands the Activity straight to AndroidBug5497Workaround.assistActivity and keeps no state of its
 * own.
 */
package com.mirotro.cmllibrary.utils;

import android.app.Activity;

/**
 * 作用：软键盘弹出时缩小页面内容，避免输入框被遮挡（见 AndroidBug5497Workaround）
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity) {
        AndroidBug5497Workaround.assistActivity(activity);
    }
}
