// Stand-in for XPopup (com.lxj.xpopup), which is not served: a popup whose content sits in the
// middle of the window, sized by getPopupWidth()/getMaxWidth().
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        addView(centerPopupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected ViewGroup getPopupContentView() {
        return centerPopupContainer;
    }

    /** Preferred width of the content in pixels; 0 wraps the content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Largest width of the content in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        // 0 means no limit here, whereas XPopup by default caps the width at a share of the window
        // width.
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        int width = getPopupWidth();
        int max = getMaxWidth();
        if (width > 0 && max > 0) {
            width = Math.min(width, max);
        }
        if (width > 0) {
            centerPopupContainer.getLayoutParams().width = width;
            centerPopupContainer.requestLayout();
        }
    }
}
