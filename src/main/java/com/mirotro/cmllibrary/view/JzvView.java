/*
 * Extends the Jzvd standard player to report state changes to an optional listener and to go full
 * screen inside a dialog when one is held in the static videoDialog. State callbacks run the
 * library's handling first and then notify the listener. gotoFullscreen, when a dialog is present,
 * records the player's size, index and layout params, moves it onto the dialog's decor view and
 * remembers the old parent in CONTAINER_LIST. gotoNormalScreen uses those saved values to put it
 * back, and both paths notify exitFullScreen.
 */
package com.mirotro.cmllibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

/**
 * 视频播放器：播放状态回调OnSplashJzvdStdListener；
 * 在弹窗(videoDialog)中时全屏加到弹窗的窗口上，否则加到Activity窗口上
 */
public class JzvView extends JzvdStd {

    /**
     * 当前承载视频的弹窗，弹窗显示时设置、关闭时清空
     */
    public static Dialog videoDialog;

    private OnSplashJzvdStdListener onSplashJzvdStdListener;

    public JzvView(Context context) {
        super(context);
    }

    public JzvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSplashJzvdStdListener(OnSplashJzvdStdListener onSplashJzvdStdListener) {
        this.onSplashJzvdStdListener = onSplashJzvdStdListener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onSplashJzvdStdListener != null) {
            onSplashJzvdStdListener.start();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onSplashJzvdStdListener != null) {
            onSplashJzvdStdListener.pause();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (onSplashJzvdStdListener != null) {
            onSplashJzvdStdListener.fail();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onSplashJzvdStdListener != null) {
            onSplashJzvdStdListener.finish();
        }
    }

    @Override
    public void gotoFullscreen() {
        // Without a dialog window the library's usual full screen on the Activity window is used.
        if (videoDialog == null || videoDialog.getWindow() == null) {
            super.gotoFullscreen();
            return;
        }
        gotoFullscreenTime = System.currentTimeMillis();
        // The saved index, layout params and size are what gotoNormalScreen uses to restore the
        // player to the same spot.
        ViewGroup parent = (ViewGroup) getParent();
        jzvdContext = parent.getContext();
        blockLayoutParams = getLayoutParams();
        blockIndex = parent.indexOfChild(this);
        blockWidth = getWidth();
        blockHeight = getHeight();
        parent.removeView(this);
        // The parent receives a copy at the old position, which gotoNormalScreen later removes at
        // blockIndex before putting this view back.
        cloneAJzvd(parent);
        CONTAINER_LIST.add(parent);
        ViewGroup decorView = (ViewGroup) videoDialog.getWindow().getDecorView();
        // The player fills the dialog's own window, so it shows in that window instead of the
        // Activity window.
        decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setScreenFullscreen();
        JZUtils.hideStatusBar(jzvdContext);
        JZUtils.setRequestedOrientation(jzvdContext, FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(jzvdContext);
    }

    @Override
    public void gotoNormalScreen() {
        // Only a player whose parent is the dialog's decor view went through the dialog branch
        // above; any other parent is handed back to the library.
        if (getParent() instanceof ViewGroup && videoDialog != null && videoDialog.getWindow() != null
                && getParent() == videoDialog.getWindow().getDecorView()) {
            // 从弹窗窗口移回原位置
            ((ViewGroup) getParent()).removeView(this);
            gobakFullscreenTime = System.currentTimeMillis();
            ViewGroup container = CONTAINER_LIST.getLast();
            container.removeViewAt(blockIndex);
            // The view goes back at blockIndex with the layout params it had before full screen.
            container.addView(this, blockIndex, blockLayoutParams);
            CONTAINER_LIST.pop();
            setScreenNormal();
            JZUtils.showStatusBar(jzvdContext);
            JZUtils.setRequestedOrientation(jzvdContext, NORMAL_ORIENTATION);
            JZUtils.showSystemUI(jzvdContext);
        } else {
            super.gotoNormalScreen();
        }
        // The listener is told about leaving full screen in both branches, including when the
        // library handled it.
        if (onSplashJzvdStdListener != null) {
            onSplashJzvdStdListener.exitFullScreen();
        }
    }

    public interface OnSplashJzvdStdListener {
        void start();

        void pause();

        void exitFullScreen();

        void fail();

        void finish();
    }
}
