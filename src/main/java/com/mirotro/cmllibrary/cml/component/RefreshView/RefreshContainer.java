/*
 * Weex container that lists its children inside a pull-to-refresh frame inflated from
 * view_cml_weex_container. Child views are moved into the ptr_linear layout instead of the host,
 * and a stop of scrolling in ptr_scrollview is reported to JS as scrollDidEnd. Pulling down fires
 * refresh and pulling up fires loading. The three enable props only store flags; the frame's mode
 * and its refresh animation change only when haveMoreData, refreshDisplay or loadingDisplay is
 * applied, and those read the flags at that moment.
 */
package com.mirotro.cmllibrary.cml.component.RefreshView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mirotro.cmllibrary.R;
import com.mirotro.cmllibrary.cml.component.richtext.utils.CmlToPxUtils;
import com.mirotro.cmllibrary.utils.AppUtils;
import com.mirotro.cmllibrary.utils.eeuiScreenUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.dom.CSSShorthand;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.ui.view.WXEditText;
import org.apache.weex.ui.view.WXFrameLayout;
import org.apache.weex.ui.view.WXScrollView;
import org.apache.weex.ui.view.WXTextView;

public class RefreshContainer extends WXVContainer<ViewGroup>{
    /**
     * Scroll view from the inflated layout; its idle state drives scrollDidEnd and isScrollerToTop
     * scrolls it.
     */
    private ScrollViewContainer mScrollViewContainer;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Every child view passed to addSubView ends up here.
     */
    private LinearLayout ptrLinear;

    private static final String TAG = "RefreshContainer";

    private boolean enableUpLoad = false; //启用上拉加载更多
    private boolean enableRefresh = false; //开启下拉刷新
    private boolean enableAutoRefresh = false; //默认自动加载
    private boolean loadingStatus = false; //默认加载状态
    private boolean refreshStatus = false; //默认刷新状态
    /**
     * Stored only; setHaveMoreData picks the mode from its argument.
     */
    private boolean haveMoreData = false;


    public RefreshContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView(final Context context) {
        // The context is cast to Activity for its inflater, so the host can only be built from an
        // Activity context.
        Activity activity = (Activity) context;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        //初始化view
        ptrFrameLayout = (PtrFrameLayout)layoutInflater.inflate(R.layout.view_cml_weex_container, null);
        // 初始化整个父容器
        mScrollViewContainer = ptrFrameLayout.findViewById(R.id.ptr_scrollview);
        //初始化数据存放的地方，这里设置成LinearLayout,之后相关的数据，均添加到LinearLayout中
        ptrLinear = ptrFrameLayout.findViewById(R.id.ptr_linear);
        ptrFrameLayout.disableWhenHorizontalMove(true); //禁止在水平方向的操作

        ptrFrameLayout.setPullToRefresh(false); //默认是否刷新的加载动画这里设置为false
        // Starts in refresh-only mode with the content moving along with the header; the display
        // props may switch the mode later.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        ptrFrameLayout.setPinContent(false);
        // Each begin callback only fires an event to JS; the animation ends when a later
        // haveMoreData, refreshDisplay or loadingDisplay value leads to refreshComplete.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                fireEvent("loading");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                fireEvent("refresh");
            }
        });

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context); //为下拉添加一个默认动画
        ptrFrameLayout.setHeaderView(header);
        // Header and footer are also registered as UI handlers so they follow the pull progress.
        ptrFrameLayout.addPtrUIHandler(header);

        PtrClassicDefaultFooter footer = new PtrClassicDefaultFooter(context); //为上拉添加一个默认动画
        ptrFrameLayout.setFooterView(footer);
        ptrFrameLayout.addPtrUIHandler(footer);

        mScrollViewContainer.setOnScrollListener(new ScrollViewContainer.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ScrollViewContainer container, int state) {
                // Only the idle state counts, so this fires once, when scrolling stops. Offsets are
                // divided by the CmlToPxUtils ratio: with ratio 2, scrollY 300 is reported as
                // contentY 150.
                if(state == SCROLL_STATE_IDLE){
                    Map<String,Object> map = new HashMap<>();
                    map.put("contentX",mScrollViewContainer.getScrollX()/ CmlToPxUtils.getRatio(AppUtils.getApp()));
                    map.put("contentY",mScrollViewContainer.getScrollY()/CmlToPxUtils.getRatio(AppUtils.getApp()));
                    RefreshContainer.this.fireEvent("scrollDidEnd",map);
                }
            }

            @Override
            public void onScroll(ScrollViewContainer container, boolean isTouched, int x, int y, int oldX, int oldY) {

            }
        });

        return ptrFrameLayout;
    }

    @Override
    public void addSubView(View child, int index) {
        // Once Weex has attached the child, it is taken out of that parent and appended to the end
        // of ptrLinear, whatever the index.
        super.addSubView(child, index);
        if(null != child){
            ViewGroup parent = (ViewGroup) child.getParent();
            if(null != parent){
                //清空父容器
                parent.removeView(child);
            }
            ptrLinear.addView(child);
        }
    }

    @Override
    public void remove(WXComponent subComponent, boolean destroy) {
        // After the superclass removal, the child's host is also removed from ptrLinear when it is
        // a WXTextView, WXFrameLayout, WXScrollView or WXEditText.
        super.remove(subComponent, destroy);
        if(null != subComponent){
            if(subComponent.getHostView() instanceof WXTextView){
                WXTextView ptrChild =(WXTextView)subComponent.getHostView();
                if(null != ptrChild){
                    ptrLinear.removeView(ptrChild);
                }
            }else if(subComponent.getHostView() instanceof WXFrameLayout){
                WXFrameLayout ptrChild =(WXFrameLayout)subComponent.getHostView();
                if(null != ptrChild){
                    ptrLinear.removeView(ptrChild);
                }
            }else if(subComponent.getHostView() instanceof WXScrollView){
                WXScrollView ptrChild =(WXScrollView)subComponent.getHostView();
                if(null != ptrChild){
                    ptrLinear.removeView(ptrChild);
                }
            }else if(subComponent.getHostView() instanceof WXEditText){
                WXEditText ptrChild =(WXEditText)subComponent.getHostView();
                if(null != ptrChild){
                    ptrLinear.removeView(ptrChild);
                }
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height, int left, int top, int right, int bottom) {
        // Reuses the child's own params when present, otherwise creates FrameLayout params, and in
        // both cases applies the given width and height.
        ViewGroup.LayoutParams lp = childView == null ? null : childView.getLayoutParams();
        if(lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // For margin params the top margin comes from the child's top margin passed through
        // weexDp2px and then weexPx2dp, while left, right and bottom come from the arguments.
        if(lp instanceof ViewGroup.MarginLayoutParams) {
            int topInt = eeuiScreenUtils.weexDp2px(this.getInstance(),child.getMargin().get(CSSShorthand.EDGE.TOP));
            topInt = eeuiScreenUtils.weexPx2dp(this.getInstance(),topInt, 0);
            ((ViewGroup.MarginLayoutParams)lp).setMargins(left, topInt, right, bottom);
        }
        return lp;
    }

    //---------------custom method--------------------------------
    @WXComponentProp(name = "haveMoreData")
    public void setHaveMoreData(boolean haveMoreData){
        this.haveMoreData = haveMoreData;
        // Any running refresh or load is ended before the mode is chosen.
        ptrFrameLayout.refreshComplete();

        // Neither flag gives NONE and refresh alone gives REFRESH; upload alone gives LOAD_MORE,
        // or NONE without more data; both give BOTH, or REFRESH without more data. For example,
        // with both enabled and haveMoreData false the mode is REFRESH, so pulling up no longer
        // fires loading.
        if(enableUpLoad == false && enableRefresh == false){
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        }else if(enableUpLoad == true && enableRefresh == false){
            if(haveMoreData == true){
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
            }else{
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
            }
        }else if(enableUpLoad == false && enableRefresh == true){
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        }else if(enableUpLoad == true && enableRefresh == true){
            if(haveMoreData == true){
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }else{
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }

    @WXComponentProp(name = "refreshDisplay")
    public void setRefreshStatus(boolean status){
        this.refreshStatus = status;

        // The frame's pull-to-refresh setting follows enableAutoRefresh on every refreshDisplay
        // change.
        ptrFrameLayout.setPullToRefresh(this.enableAutoRefresh);

        if(this.enableRefresh){
            // Only with refresh enabled: auto refresh plus a false status starts the animation
            // through autoRefresh, otherwise a true status ends it through refreshComplete, and a
            // false status without auto refresh does nothing.
            if(this.enableAutoRefresh && this.refreshStatus == false){
                //开启自动刷新,刷新状态为false，则自动显示刷新动画
                ptrFrameLayout.autoRefresh();
            }else if(status){
                //停止刷新
                ptrFrameLayout.refreshComplete();
            }
        }
    }

    @WXComponentProp(name = "loadingDisplay")
    public void setLoadingStatus(boolean status){
        this.loadingStatus = status;

        // Same mode table as setHaveMoreData except that haveMoreData is not consulted, so both
        // flags always give BOTH.
        if(this.enableRefresh && this.enableUpLoad){
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        }else if(this.enableRefresh && !this.enableUpLoad){
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        }else if(!this.enableRefresh && this.enableUpLoad){
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);  //设置启动上拉加载
        }else{
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        }

        // With upload enabled a false status ends the current load; a true status only leaves the
        // mode set above.
        if(this.enableUpLoad){
            if(status == false){
                ptrFrameLayout.refreshComplete();
            }
        }
    }

    @WXComponentProp(name = "enableAutoRefresh")
    public void setEnableAutoRefresh(boolean enable){
        // Stored only; refreshDisplay reads it.
        this.enableAutoRefresh = enable;
    }

    @WXComponentProp(name = "enableRefresh")
    public void setEnableRefresh(boolean enable){
        // Stored only; read when haveMoreData, refreshDisplay or loadingDisplay is next applied.
        this.enableRefresh = enable;
    }

    @WXComponentProp(name = "enableUpLoad")
    public void setEnableUpload(boolean enable){
        // Stored only, like enableRefresh, and read by the same three props.
        this.enableUpLoad = enable;
    }

    @WXComponentProp(name = "isScrollerToTop")
    public void setScrollerToTop(boolean isScrollerToTop){
        // Only true scrolls to the top; false does nothing.
        if(isScrollerToTop){
            mScrollViewContainer.fullScroll(ScrollViewContainer.FOCUS_UP);
        }
    }

}
