/*
 * Weex container that shows its children in an XPopup dialog. The host view is a PopupView, and
 * onHostViewInitialized then creates the builder that the direction, backdismiss and show props
 * all write to, so those props rely on it existing. Show true hands the PopupView to the builder
 * and displays it, while show false, the JS methods, destroy and activity stop dismiss it. As the
 * popup callback it shares the dialog with JzvView while shown, fires handleHide before dismissal
 * and decides how back is handled.
 */
package com.mirotro.cmllibrary.cml.component.PopUp;

import android.content.Context;
import android.view.ViewGroup;

import com.mirotro.cmllibrary.view.JzvView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

public class PopupContainer extends WXVContainer<ViewGroup> implements XPopupCallback {
    private WXSDKInstance mInstance;
    private Context mcontext;
    private String position;
    private Boolean show;
    private Boolean backDismiss;
    /**
     * Settings made through it reach the popup when propsShow calls asCustom.
     */
    private XPopup.Builder builder;
    private PopupView popupView;

    public PopupContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        this.mInstance = instance;
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        mcontext = context;
        popupView = new PopupView(context);
        return popupView;

    }

    @Override
    protected void onHostViewInitialized(ViewGroup host) {
        super.onHostViewInitialized(host);
        // Defaults: back may dismiss, no animation, not centred on the window, destroyed on
        // dismiss, and this component receives the popup callbacks.
        builder = new XPopup.Builder(mcontext)
                .dismissOnBackPressed(true)
                .isCenterHorizontal(false)
                .isDestroyOnDismiss(true)
                .enableShowWhenAppBackground(false)
                .positionByWindowCenter(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(this)
        ;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        if (type.equals("handleHide")) {

        }
    }

    /**
     * Every direction value turns on window-centred positioning; known values then pick an entry
     * animation, for example bottom gives TranslateFromBottom, and any other value keeps the
     * previous animation.
     */
    @WXComponentProp(name = "direction")
    public void propsPosition(String position) {
        this.position = position;
        builder.positionByWindowCenter(true);
        if (this.position.equals("top")) {
            builder.popupAnimation(PopupAnimation.TranslateFromTop);
        } else if (this.position.equals("bottom")) {
            builder.popupAnimation(PopupAnimation.TranslateFromBottom);
        } else if (this.position.equals("left")) {
            builder.popupAnimation(PopupAnimation.TranslateFromLeft);
        } else if (this.position.equals("right")) {
            builder.popupAnimation(PopupAnimation.TranslateFromRight);
        } else if (this.position.equals("center")) {
            builder.positionByWindowCenter(true);
            builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter);
        }
    }

    @WXComponentProp(name = "backdismiss")
    public void propsBackDismiss(Boolean backDismiss) {
        this.backDismiss = backDismiss;
        // Also kept for onBackPressed, so one flag governs both outside touches and the back key.
        builder.dismissOnTouchOutside(this.backDismiss);
    }

    @WXComponentProp(name = "show")
    public void propsShow(Boolean show) {
        this.show = show;
        if (this.show) {
            // The view is detached from any current parent first, since an Android view can have
            // only one parent when XPopup places it in the dialog.
            if (popupView.getParent() != null) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            builder.asCustom(popupView);
            popupView.show();
        } else {
            popupView.dismiss();
        }
    }

    //提供手动取消弹窗的方法
    @JSMethod
    public void handleHide() {
        // Callable from JS, like closePop, which does the same; the null check covers calls made
        // before the host view exists.
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @JSMethod
    public void closePop() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    public boolean onActivityBack() {

        return super.onActivityBack();
    }

    @Override
    public void onCreated(BasePopupView popupView) {

    }

    @Override
    public void beforeShow(BasePopupView popupView) {
        // The dialog is held in the static JzvView.videoDialog while the popup is shown and
        // cleared again in beforeDismiss.
        JzvView.videoDialog = popupView.dialog;
    }

    @Override
    public void onShow(BasePopupView popupView) {

    }

    @Override
    public void onDismiss(BasePopupView popupView) {

    }

    @Override
    public void beforeDismiss(BasePopupView popupView) {
        JzvView.videoDialog = null;
        // Tells JS the popup is closing through a handleHide event with an empty payload.
        Map<String, Object> params = new HashMap<>();
        fireEvent("handleHide", params);
    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        // More than one child in the dialog's decor view means something sits over the popup: a
        // JzvView there leaves full screen, and in any such case back is consumed so the popup
        // stays open.
        ViewGroup decorView = (ViewGroup) popupView.dialog.getWindow().getDecorView();
        if (decorView.getChildCount() > 1) {
            if (decorView.getChildAt(1) instanceof JzvView) {
                JzvView jzvView = (JzvView) decorView.getChildAt(1);
                jzvView.gotoNormalScreen();
            }
            return true;
        }
        // Returning true consumes the back press. So backdismiss true, or none set, lets back
        // close the popup, and false keeps it open.
        return Boolean.FALSE.equals(backDismiss);
    }

    @Override
    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

    }

    @Override
    public void onDrag(BasePopupView popupView, int value, float percent, boolean leftOrTop) {

    }
}
