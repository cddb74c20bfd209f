package com.mirotro.cmllibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shrinks the activity's content child to the visible window height while the soft keyboard is
 * open, and restores full height when it closes.
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires the content view to be set already, otherwise the first child is null.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Work is done only when the visible height changes, since requestLayout below triggers
        // another global layout.
        if (usableHeightNow != usableHeightPrevious) {
            int displayHeight = mChildOfContent.getRootView()
                    .getHeight();
            int heightDifference = displayHeight - usableHeightNow;
            // Example: on a 2000px root, a hidden height over 500px counts as a keyboard, giving
            // height 2000 - hidden.
            // a large height difference means the keyboard is probably visible
            if (heightDifference > displayHeight / 4) {
                frameLayoutParams.height = displayHeight - heightDifference;
            } else {
                frameLayoutParams.height = displayHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes the area covered by the keyboard.
        return r.bottom - r.top;

    }

}
