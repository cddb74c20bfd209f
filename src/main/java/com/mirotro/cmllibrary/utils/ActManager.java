/*
 * Keeps one static stack of activities, newest on top, shared by all callers through the
 * singleton. pushActivity and removeActivity only track activities, while popActivity,
 * backToActivity and popAllActivityNoExit also finish them. Stack locks each call on its own, so
 * the multi-step loops here are not atomic as a whole.
 */
package com.mirotro.cmllibrary.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 作用：页面栈管理；BaseActivity 创建时入栈、销毁时出栈
 */
public class ActManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static final ActManager instance = new ActManager();

    private ActManager() {
    }

    public static ActManager Instance() {
        return instance;
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 页面入栈
     */
    public void pushActivity(Activity activity) {
        // Removing first moves an activity that is already tracked to the top instead of listing
        // it twice.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    /**
     * 页面出栈（不结束页面）
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前（栈顶）页面，栈空时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * 结束栈顶页面
     */
    public void popActivity() {
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * 结束 cls 之上的全部页面，回到最近的 cls 页面；栈中没有 cls 时不做任何事
     */
    public void backToActivity(Class<?> cls) {
        int index = -1;
        // Searches from the top down. With A, B, A, C from bottom to top and cls A, index becomes
        // 2 and only C is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // Each popActivity call both removes and finishes one entry, so the loop stops once the
        // found activity is on top.
        while (activityStack.size() > index + 1) {
            popActivity();
        }
    }

    /**
     * 结束全部页面，但不退出进程
     */
    public void popAllActivityNoExit() {
        while (!activityStack.isEmpty()) {
            popActivity();
        }
    }
}
