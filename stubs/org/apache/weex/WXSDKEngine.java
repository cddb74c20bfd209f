// Stand-in for Apache Weex's WXSDKEngine (not served for the JVM): keeps registered modules and
// components by name and creates a registered component from its tag, as a page's markup would:
// createComponent(instance, tag, props, parent) makes the host view (initComponentHostView),
// adds it to the parent container (or the instance's root view) and applies the props through
// the @WXComponentProp setters. Built in: the "image" component (WXImage).
package org.apache.weex;

import org.apache.weex.common.WXException;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXImage;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<?>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, WXSDKInstance> INSTANCES = new ConcurrentHashMap<>();

    static {
        COMPONENTS.put("image", WXImage.class);
    }

    /**
     * Returns nothing, unlike Weex, whose registerModule and registerComponent return a boolean
     * telling whether registration succeeded.
     */
    public static void registerModule(String moduleName, Class<?> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        MODULES.put(moduleName, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class are required");
        }
        COMPONENTS.put(type, componentClass);
    }

    /**
     * Creates the component registered for tag. props is a JSON object text or a Map (applied in
     * its key order); parent may be null, then the host view goes into the instance's root view
     * when it has one.
     */
    public static WXComponent createComponent(WXSDKInstance instance, String tag, Object props, WXVContainer parent) {
        Class<? extends WXComponent> componentClass = COMPONENTS.get(tag);
        if (componentClass == null) {
            throw new IllegalArgumentException("no component registered for tag " + tag);
        }
        BasicComponentData data = new BasicComponentData(instance.nextRef(), tag, parent == null ? null : parent.getRef());
        WXComponent component = newComponent(componentClass, instance, parent, data);
        if (parent != null) {
            parent.addChild(component, -1);
        } else {
            component.createView();
            component.applyLayout();
            if (instance.getRootView() != null && component.getHostView() != null) {
                instance.getRootView().addView(component.getHostView());
            }
        }
        component.updateProperties(WXUtils.toJSONObject(props));
        return component;
    }

    private static WXComponent newComponent(Class<? extends WXComponent> componentClass, WXSDKInstance instance,
                                            WXVContainer parent, BasicComponentData data) {
        try {
            for (Constructor<?> constructor : componentClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 3) {
                    return (WXComponent) constructor.newInstance(instance, parent, data);
                }
            }
            for (Constructor<?> constructor : componentClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 4 && types[2] == boolean.class) {
                    return (WXComponent) constructor.newInstance(instance, parent, false, data);
                }
                if (types.length == 4 && types[2] == int.class) {
                    return (WXComponent) constructor.newInstance(instance, parent, 0, data);
                }
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(componentClass + " has no component constructor");
    }

    static void putSDKInstance(WXSDKInstance instance) {
        INSTANCES.put(instance.getInstanceId(), instance);
    }

    static void removeSDKInstance(String instanceId) {
        INSTANCES.remove(instanceId);
    }

    public static WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : INSTANCES.get(instanceId);
    }
}
