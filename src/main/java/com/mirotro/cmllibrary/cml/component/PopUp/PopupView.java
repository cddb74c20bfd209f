/*
 * Centre-style XPopup view that inflates view_popup as its content and reports the window width as
 * both its width and its maximum width, so the popup can span the whole window.
 */
package com.mirotro.cmllibrary.cml.component.PopUp;

import android.content.Context;

import com.mirotro.cmllibrary.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class PopupView extends CenterPopupView {
    private Context mcontext;

    public PopupView(Context context) {
        super(context);
        mcontext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup;
    }

    @Override
    protected int getPopupWidth() {
        return XPopupUtils.getWindowWidth(mcontext);
    }

    @Override
    protected int getMaxWidth() {
        return XPopupUtils.getWindowWidth(mcontext);
    }
}
