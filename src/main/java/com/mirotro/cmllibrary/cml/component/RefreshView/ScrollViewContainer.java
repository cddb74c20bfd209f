package com.mirotro.cmllibrary.cml.component.RefreshView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.apache.weex.ui.view.WXScrollView;

/**
 * WXScrollView that reports idle, touch-scroll and fling states. Idle is found by polling scrollY
 * until two readings match with no finger down.
 */
public class ScrollViewContainer extends WXScrollView {
    private static final boolean DEBUG = false;

    private static final int MSG_SCROLL = 0x1;

    // 滑动状态
    private boolean mIsTouched;
    private int mScrollState;

    private OnScrollListener mOnScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * Delay between stop checks. Idle is reported at least 80 ms after the last movement.
     */
    private final static int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    private void restartCheckStopTiming() {
        // Pending checks are cleared first, so at most one is queued and every new movement
        // restarts the wait.
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Sentinel that no real offset matches. The first check after a reset therefore always
        // schedules one more.
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != MSG_SCROLL) {
                return false;
            }

            int y = getScrollY();
            log("handleMessage, lastY = " + mLastY + ", y = " + y);
            // Idle needs the finger up and Y unchanged since the previous check. Horizontal
            // movement is not compared.
            if (!mIsTouched && mLastY == y) {
                mLastY = Integer.MIN_VALUE;
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                mLastY = y;
                restartCheckStopTiming();
            }
            return true;
        }
    });

    public ScrollViewContainer(Context context) {
        super(context);
        mIsTouched = false;
        mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIsTouched = false;
        mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIsTouched = false;
        mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down and up are caught while intercepting, because a child that consumes the touch keeps
        // them from reaching onTouchEvent.
        handleDownEvent(ev);
        handleUpEvent(ev);
        return super.onInterceptTouchEvent(ev); // must return super method in order to move the scroll
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lifting the finger starts the stop check, so a fling that follows is tracked until it
        // ends.
        handleUpEvent(ev);
        return super.onTouchEvent(ev); // must return super method in order to move the scroll
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        log(String.format("onScrollChanged, isTouched = %s, x: %d --> %d, y: %d --> %d", mIsTouched, oldl, l, oldt, t));

        // A scroll change with no finger down is treated as a fling and restarts the stop check.
        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }


    private void handleDownEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            log("handleEvent, action = " + event.getAction());
            mIsTouched = true;
        }
    }

    private void handleUpEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            log("handleEvent, action = " + event.getAction());
            mIsTouched = false;
            restartCheckStopTiming();
        }
    }

    private void setScrollState(int state) {
        // The listener only hears real changes; repeating the same state is suppressed.
        if (mScrollState != state) {
            log(String.format("---- onScrollStateChanged, state: %d --> %d", mScrollState, state));
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void log(String msg) {
    }

    /**
     * 状态监听回调接口
     */
    public interface OnScrollListener {

        /**
         * The view is not scrolling.
         */
        int SCROLL_STATE_IDLE = 0;

        /**
         * The user is scrolling using touch, and their finger is still on the screen
         */
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        /**
         * The user had previously been scrolling using touch and had performed a fling. The
         * animation is now coasting to a stop
         */
        int SCROLL_STATE_FLING = 2;

        /**
         * Callback method to be invoked while the view is being scrolled.
         *
         * @param scrollView the customized view whose scroll state is being reported
         * @param isTouched true if user scroll by touching, false otherwise
         * @param l current horizontal scroll origin
         * @param t current vertical scroll origin
         * @param oldl Previous horizontal scroll origin
         * @param oldt Previous vertical scroll origin
         */
        void onScroll(ScrollViewContainer scrollView, boolean isTouched, int l, int t, int oldl, int oldt);

        /**
         * scrollState is one of the three SCROLL_STATE constants above.
         */
        void onScrollStateChanged(ScrollViewContainer scrollView, int scrollState);
    }
}
