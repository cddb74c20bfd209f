/*
 * Weex container view that adds one optional listener, notified after the base class handles a
 * successful render. The listener lives in a single field, so setting a new one replaces the old
 * one, and null turns notification off.
 */
package com.mirotro.cmllibrary.cml.component;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.chameleon.weex.container.CmlWeexView;

public class CMLWeexViewRender extends CmlWeexView {

    private OnRenderProgressListener onRenderProgressListener;

    public CMLWeexViewRender(Context context) {
        super(context);
    }

    public CMLWeexViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMLWeexViewRender(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRenderSuccess() {
        // Base handling runs first, so the listener is told only after it completes.
        super.onRenderSuccess();
        if (onRenderProgressListener != null) {
            onRenderProgressListener.onRenderFinish();
        }
    }

    public void setOnRenderProgressListener(OnRenderProgressListener onRenderProgressListener) {
        this.onRenderProgressListener = onRenderProgressListener;
    }

    public interface OnRenderProgressListener {
        void onRenderFinish();
    }
}
