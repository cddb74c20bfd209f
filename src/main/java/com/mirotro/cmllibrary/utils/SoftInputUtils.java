/*
 * Hides the soft keyboard of an Activity by asking InputMethodManager to close input for one of
 * its window tokens.
 */
package com.mirotro.cmllibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 作用：软键盘工具
 */
public class SoftInputUtils {

    /**
     * 隐藏当前页面的软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a token for the same window, so the
        // call can still reach the keyboard.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
