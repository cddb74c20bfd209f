// Stand-in for Apache Weex's WXVContainer (not served for the JVM): a component holding child
// components, whose host views it adds to its own host view.
package org.apache.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /** Adds the child (its host view made and laid out) at index, -1 for the end. */
    public void addChild(WXComponent child, int index) {
        if (index < 0 || index > mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
        child.createView();
        child.applyLayout();
        addSubView(child.getHostView(), index);
    }

    public void addSubView(View child, int index) {
        if (child == null || getHostView() == null) {
            return;
        }
        if (index < 0 || index > getHostView().getChildCount()) {
            getHostView().addView(child);
        } else {
            getHostView().addView(child, index);
        }
    }

    public void remove(WXComponent child, boolean destroy) {
        if (child == null || !mChildren.remove(child)) {
            return;
        }
        View view = child.getHostView();
        if (view != null && getHostView() != null && view.getParent() == getHostView()) {
            getHostView().removeView(view);
        }
        if (destroy) {
            child.destroy();
        }
    }

    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = childView == null ? null : childView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
        }
        return lp;
    }

    @Override
    public void destroy() {
        for (WXComponent child : new ArrayList<>(mChildren)) {
            child.destroy();
        }
        mChildren.clear();
        super.destroy();
    }
}
