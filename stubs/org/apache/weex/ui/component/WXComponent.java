// Stand-in for Apache Weex's WXComponent (not served for the JVM): a native component of a page.
// No layout engine runs: the component keeps its laid-out position and size (updateDemission,
// setLayoutSize) and passes them to its host view's layout params; props are applied through the
// @WXComponentProp setters (updateProperties); @JSMethod methods are called by name (invoke);
// events go to the WXBridgeManager message list.
package org.apache.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.dom.CSSShorthand;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.action.GraphicPosition;
import org.apache.weex.utils.WXUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private final GraphicPosition mLayoutPosition = new GraphicPosition(0, 0, 0, 0);
    private final CSSShorthand mPadding = new CSSShorthand();
    private final CSSShorthand mMargin = new CSSShorthand();
    private final CSSShorthand mBorder = new CSSShorthand();
    private float mLayoutWidth;
    private float mLayoutHeight;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    /**
     * The type argument is ignored in this stub, unlike Weex, which keeps it as the component's
     * type.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    /**
     * isLazy is dropped in this stub, whereas Weex keeps it and reports it through isLazy().
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
        instance.registerComponent(this);
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    /** Makes the host view once: initComponentHostView, then onHostViewInitialized. */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
            onHostViewInitialized(mHost);
        }
    }

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public String getRef() {
        return mBasicComponentData.getRef();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    /** JS listening for an event type; every fired event is kept whether listened to or not. */
    public void addEvent(String type) {
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXBridgeManager.getInstance().record("fireEvent", getInstanceId(), getRef(), type, params);
    }

    /** Applies each prop through the setter annotated @WXComponentProp with its name, in map order. */
    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            for (Method method : getClass().getMethods()) {
                WXComponentProp annotation = method.getAnnotation(WXComponentProp.class);
                if (annotation != null && annotation.name().equals(prop.getKey()) && method.getParameterTypes().length == 1) {
                    call(method, WXUtils.convert(prop.getValue(), method.getParameterTypes()[0],
                            method.getGenericParameterTypes()[0]));
                    break;
                }
            }
        }
    }

    /** Calls the @JSMethod method of that name with the given arguments; false when there is none. */
    public boolean invoke(String methodName, JSONArray args) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Object arg = args != null && i < args.size() ? args.get(i) : null;
                    values[i] = WXUtils.convert(arg, types[i], method.getGenericParameterTypes()[i]);
                }
                call(method, values);
                return true;
            }
        }
        return false;
    }

    private void call(Method method, Object... args) {
        try {
            method.invoke(this, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    public GraphicPosition getLayoutPosition() {
        return mLayoutPosition;
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    public CSSShorthand getPadding() {
        return mPadding;
    }

    public CSSShorthand getMargin() {
        return mMargin;
    }

    public CSSShorthand getBorder() {
        return mBorder;
    }

    /** Sets the laid-out edges and size and resizes the host view to them. */
    public void updateDemission(float top, float bottom, float left, float right, float height, float width) {
        mLayoutPosition.update(top, bottom, left, right);
        mLayoutHeight = height;
        mLayoutWidth = width;
        applyLayout();
    }

    /** New size from the top-left corner, as a layout pass would give it. */
    public void setLayoutSize(float width, float height) {
        float top = mLayoutPosition.getTop();
        float left = mLayoutPosition.getLeft();
        updateDemission(top, top + height, left, left + width, height, width);
    }

    /** "left", "top", "right" and "bottom" numbers of the styles move and resize the component. */
    public void updateStyle(Map<String, Object> styles) {
        float top = edge(styles, "top", mLayoutPosition.getTop());
        float bottom = edge(styles, "bottom", mLayoutPosition.getBottom());
        float left = edge(styles, "left", mLayoutPosition.getLeft());
        float right = edge(styles, "right", mLayoutPosition.getRight());
        updateDemission(top, bottom, left, right, bottom - top, right - left);
    }

    private static float edge(Map<String, Object> styles, String key, float current) {
        Object value = styles.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : current;
    }

    /** Gives the host view layout params for the current position and size (unset sizes fill / wrap). */
    public void applyLayout() {
        if (mHost == null) {
            return;
        }
        int width = mLayoutWidth > 0 ? (int) mLayoutWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = mLayoutHeight > 0 ? (int) mLayoutHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        int left = (int) mLayoutPosition.getLeft();
        int top = (int) mLayoutPosition.getTop();
        int right = (int) mMargin.get(CSSShorthand.EDGE.RIGHT);
        int bottom = (int) mMargin.get(CSSShorthand.EDGE.BOTTOM);
        ViewGroup.LayoutParams lp;
        if (mParent != null) {
            lp = mParent.getChildLayoutParams(this, mHost, width, height, left, top, right, bottom);
        } else {
            lp = mHost.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.MarginLayoutParams(width, height);
            } else {
                lp.width = width;
                lp.height = height;
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            }
        }
        mHost.setLayoutParams(lp);
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        mInstance.unregisterComponent(this);
    }
}
