/*
 * Pull-to-refresh frame that inflates view_ptr_scroller into itself and then adds its own
 * WXScrollView filling the frame; all three constructors run this same setup, and getWxScrollView
 * returns that scroll view.
 */
package com.mirotro.cmllibrary.cml.component.RefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirotro.cmllibrary.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.apache.weex.ui.view.WXScrollView;

public class PtrScroller extends PtrFrameLayout {

    /**
     * Created in initView, so it is set once any constructor returns.
     */
    private WXScrollView wxScrollView;

    public PtrScroller(Context context) {
        super(context);
        initView(context);
    }

    public PtrScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PtrScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    //-------------------InnerMethod-------------------

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ptr_scroller, this);
        wxScrollView = new WXScrollView(context);
        // Index 0 puts the scroll view ahead of the inflated children in child and drawing order.
        addView(wxScrollView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WXScrollView getWxScrollView() {
        return wxScrollView;
    }
}
