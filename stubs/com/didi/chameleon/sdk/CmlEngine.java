// Stand-in for Didi Chameleon's CmlEngine (not served for the JVM): starts the host (init runs
// the app's ICmlConfig), keeps native modules by their @CmlModule alias and calls them as a JS
// page does: callNative(instance, "<module alias>", "<method alias>", jsonArgs, callback) binds
// each parameter by @CmlParam(name, admin) from the JSON argument object, or by its type
// (CmlCallback, ICmlInstance / ICmlActivityInstance, Context), and hands the module's
// CmlCallback results to the given callback; calls and results are also kept in
// org.apache.weex.bridge.WXBridgeManager's message list. init also registers the built-in "cml"
// module (CmlCommonModule).
package com.didi.chameleon.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.didi.chameleon.sdk.extend.CmlCommonModule;
import com.didi.chameleon.sdk.module.CmlCallback;
import com.didi.chameleon.sdk.module.CmlMethod;
import com.didi.chameleon.sdk.module.CmlModule;
import com.didi.chameleon.sdk.module.CmlParam;
import com.didi.chameleon.sdk.utils.CmlLogUtil;

import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.utils.WXUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CmlEngine {
    private static final String TAG = "CmlEngine";
    private static final CmlEngine INSTANCE = new CmlEngine();

    private final Map<String, Class<?>> modules = new HashMap<>();
    private final Map<String, Object> globalModules = new HashMap<>();
    private final Map<ICmlInstance, Map<String, Object>> instanceModules = new WeakHashMap<>();
    private Context context;

    public static CmlEngine getInstance() {
        return INSTANCE;
    }

    private CmlEngine() {
    }

    public void init(Context context, ICmlConfig config) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
        config.configAdapter();
        registerModule(CmlCommonModule.class);
        config.registerModule();
    }

    /** The application context given to init, or null before it. */
    public Context getContext() {
        return context;
    }

    public synchronized void registerModule(Class<?> moduleClass) {
        CmlModule annotation = moduleClass.getAnnotation(CmlModule.class);
        if (annotation == null) {
            CmlLogUtil.w(TAG, moduleClass.getName() + " has no @CmlModule, not registered");
            return;
        }
        modules.put(annotation.alias(), moduleClass);
        globalModules.remove(annotation.alias());
    }

    /**
     * Calls module.method with args (a JSON object text, a Map or null) for a page instance.
     * Returns false, logging why, when there is no such module or method or the method threw.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean callNative(ICmlInstance instance, final String module, final String method, Object args,
                              final CmlCallback callback) {
        final WXBridgeManager bridge = WXBridgeManager.getInstance();
        final String instanceId = instance.getInstanceId();
        Object target;
        Method javaMethod;
        synchronized (this) {
            Class<?> moduleClass = modules.get(module);
            javaMethod = moduleClass == null ? null : findMethod(moduleClass, method);
            if (javaMethod == null) {
                String message = "no native method " + module + "." + method;
                CmlLogUtil.e(TAG, message);
                bridge.record("callError", instanceId, module, method, message);
                return false;
            }
            target = moduleObject(instance, module, moduleClass);
        }
        CmlCallback<Object> relay = new CmlCallback<Object>() {
            @Override
            public void onCallback(Object data) {
                bridge.record("callback", instanceId, module, method, data);
                if (callback != null) {
                    callback.onCallback(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                bridge.record("callbackError", instanceId, module, method, code + " " + msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        };
        JSONObject json = WXUtils.toJSONObject(args);
        Class<?>[] types = javaMethod.getParameterTypes();
        Annotation[][] annotations = javaMethod.getParameterAnnotations();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = bind(types[i], javaMethod.getGenericParameterTypes()[i], param(annotations[i]), json, instance, relay);
        }
        try {
            Object result = javaMethod.invoke(target, values);
            if (result != null) {
                relay.onCallback(result);
            }
            return true;
        } catch (IllegalAccessException | InvocationTargetException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            String message = module + "." + method + " failed: " + cause;
            CmlLogUtil.e(TAG, message);
            bridge.record("callError", instanceId, module, method, message);
            return false;
        }
    }

    private static Method findMethod(Class<?> moduleClass, String alias) {
        for (Method method : moduleClass.getMethods()) {
            CmlMethod annotation = method.getAnnotation(CmlMethod.class);
            if (annotation != null && alias.equals(annotation.alias().isEmpty() ? method.getName() : annotation.alias())) {
                return method;
            }
        }
        return null;
    }

    private Object moduleObject(ICmlInstance instance, String alias, Class<?> moduleClass) {
        Map<String, Object> store;
        if (moduleClass.getAnnotation(CmlModule.class).global()) {
            store = globalModules;
        } else {
            store = instanceModules.get(instance);
            if (store == null) {
                store = new HashMap<>();
                instanceModules.put(instance, store);
            }
        }
        Object module = store.get(alias);
        if (!moduleClass.isInstance(module)) {
            module = newModule(moduleClass, instance);
            store.put(alias, module);
        }
        return module;
    }

    private static Object newModule(Class<?> moduleClass, ICmlInstance instance) {
        try {
            for (Constructor<?> constructor : moduleClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isInstance(instance)) {
                    return constructor.newInstance(instance);
                }
            }
            return moduleClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("cannot create module " + moduleClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create module " + moduleClass.getName(), e);
        }
    }

    private static CmlParam param(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof CmlParam) {
                return (CmlParam) annotation;
            }
        }
        return null;
    }

    private static Object bind(Class<?> type, java.lang.reflect.Type genericType, CmlParam param, JSONObject args,
                               ICmlInstance instance, CmlCallback<Object> callback) {
        if (param != null) {
            Object value = args.get(param.name());
            if (value == null && !param.admin().isEmpty()) {
                value = param.admin();
            }
            return WXUtils.convert(value, type, genericType);
        }
        if (CmlCallback.class.isAssignableFrom(type)) {
            return callback;
        }
        if (ICmlInstance.class.isAssignableFrom(type)) {
            return type.isInstance(instance) ? instance : null;
        }
        if (Context.class.isAssignableFrom(type)) {
            return type.isInstance(instance.getContext()) ? instance.getContext() : null;
        }
        // A parameter without @CmlParam and of no host type receives the whole argument object.
        return WXUtils.convert(args, type, genericType);
    }
}
