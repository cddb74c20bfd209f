// Stand-in for the pull-to-refresh library with load-more (in.srain.cube.views.ptr), which is not
// served with load-more: a frame holding a content view with a header above it and a footer below.
// Pulling the content down from its top (mode REFRESH or BOTH) or up from its bottom (LOAD_MORE or
// BOTH) moves it by half the finger's distance; released past the header's (footer's) height, or
// reaching it with setPullToRefresh(true), it starts the handler's refresh (load-more), which
// lasts until refreshComplete(). Moves are not animated.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    /**
     * Content moves by half the finger's distance, where the library's default resistance of 1.7
     * divides that distance by 1.7.
     */
    private static final float RESISTANCE = 0.5f;
    private static final int DEFAULT_THRESHOLD_DP = 60;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final int touchSlop;
    private PtrDefaultHandler2 ptrHandler;
    private View headerView;
    private View footerView;
    private Mode mode = Mode.BOTH;
    private boolean pullToRefresh;
    private boolean pinContent;
    private boolean disableWhenHorizontalMove;

    /** How far the content is pulled: positive shows the header, negative the footer. */
    private int offset;
    private boolean working;
    private boolean workingIsHeader;
    private boolean overThreshold;

    private boolean pulling;
    private boolean pullingHeader;
    private boolean horizontalMove;
    private float downX;
    private float downY;
    private float lastY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrDefaultHandler2 ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** true: the work starts as soon as the pull reaches the threshold, without waiting for release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /** true: the content stays in place and the header/footer slide over it. */
    public void setPinContent(boolean pinContent) {
        this.pinContent = pinContent;
        layoutChildren();
    }

    /** true: a gesture that starts sideways goes to the content and never pulls. */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    /** Starts a refresh as if the header had been pulled and released. */
    public void autoRefresh() {
        if (working) {
            return;
        }
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this, true);
        }
        begin(true);
    }

    /** Ends a running refresh or load-more and puts the content back. */
    public void refreshComplete() {
        if (!working) {
            return;
        }
        working = false;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this, workingIsHeader);
        }
        reset();
    }

    private void begin(boolean isHeader) {
        working = true;
        workingIsHeader = isHeader;
        int threshold = threshold(isHeader);
        setOffset(isHeader ? threshold : -threshold);
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this, isHeader);
        }
        if (ptrHandler != null) {
            if (isHeader) {
                ptrHandler.onRefreshBegin(this);
            } else {
                ptrHandler.onLoadMoreBegin(this);
            }
        }
    }

    private void reset() {
        overThreshold = false;
        setOffset(0);
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
    }

    private int threshold(boolean isHeader) {
        View view = isHeader ? headerView : footerView;
        if (view != null && view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        return (int) (DEFAULT_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    private boolean canRefresh() {
        return mode == Mode.REFRESH || mode == Mode.BOTH;
    }

    private boolean canLoadMore() {
        return mode == Mode.LOAD_MORE || mode == Mode.BOTH;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getContentView();
        if (!isEnabled() || content == null || ptrHandler == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                pulling = false;
                horizontalMove = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    movePull(event.getY() - lastY);
                    lastY = event.getY();
                    return true;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (disableWhenHorizontalMove && !horizontalMove && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy)) {
                    horizontalMove = true;
                }
                if (working || horizontalMove || Math.abs(dy) <= touchSlop) {
                    return super.dispatchTouchEvent(event);
                }
                if (dy > 0 && canRefresh() && ptrHandler.checkCanDoRefresh(this, content, headerView)) {
                    pullingHeader = true;
                } else if (dy < 0 && canLoadMore() && ptrHandler.checkCanDoLoadMore(this, content, footerView)) {
                    pullingHeader = false;
                } else {
                    return super.dispatchTouchEvent(event);
                }
                pulling = true;
                lastY = event.getY();
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                for (PtrUIHandler handler : uiHandlers) {
                    handler.onUIRefreshPrepare(this, pullingHeader);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return super.dispatchTouchEvent(event);
                }
                pulling = false;
                if (!working) {
                    if (overThreshold) {
                        begin(pullingHeader);
                    } else {
                        reset();
                    }
                }
                return true;
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    private void movePull(float fingerDy) {
        if (working) {
            return;
        }
        int next = offset + (int) (fingerDy * RESISTANCE);
        next = pullingHeader ? Math.max(0, next) : Math.min(0, next);
        setOffset(next);
        // The threshold here is the header or footer height itself (or 60dp when unmeasured),
        // where the library by default asks for 1.2 times the header height.
        boolean over = Math.abs(next) >= threshold(pullingHeader);
        if (over != overThreshold) {
            overThreshold = over;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIPositionChange(this, pullingHeader, over);
            }
        }
        if (over && pullToRefresh) {
            begin(pullingHeader);
        }
    }

    private void setOffset(int offset) {
        this.offset = offset;
        layoutChildren();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView || child == footerView) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int contentOffset = pinContent ? 0 : offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                child.layout(left, top + offset - h, left + w, top + offset);
            } else if (child == footerView) {
                child.layout(left, bottom + offset, left + w, bottom + offset + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin + contentOffset;
                child.layout(childLeft, childTop, childLeft + w, childTop + h);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
