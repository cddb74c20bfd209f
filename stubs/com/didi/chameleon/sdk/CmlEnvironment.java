// Stand-in for Didi Chameleon's CmlEnvironment (not served for the JVM): global switches, the
// app's adapters and the light storage.
package com.didi.chameleon.sdk;

import com.didi.chameleon.sdk.adapter.ICmlDegradeAdapter;
import com.didi.chameleon.sdk.adapter.ICmlImgLoaderAdapter;
import com.didi.chameleon.sdk.adapter.http.ICmlHttpAdapter;
import com.didi.chameleon.sdk.adapter.log.ICmlLoggerAdapter;
import com.didi.chameleon.sdk.adapter.navigator.ICmlNavigatorAdapter;
import com.didi.chameleon.sdk.storage.CmlLightStorage;

public class CmlEnvironment {
    public static boolean CML_ALLOW_BUNDLE_CACHE = true;
    public static boolean CML_DEBUG = false;
    public static boolean CML_DEGRADE = true;
    public static boolean CML_OUTPUT_STATISTICS = false;
    public static boolean CML_ALLOW_LOAD_FROM_FILE = false;

    private static ICmlDegradeAdapter degradeAdapter;
    private static ICmlLoggerAdapter loggerAdapter;
    private static ICmlHttpAdapter httpAdapter;
    private static ICmlNavigatorAdapter navigatorAdapter;
    private static ICmlImgLoaderAdapter imageLoaderAdapter;

    public static void setDegradeAdapter(ICmlDegradeAdapter adapter) {
        degradeAdapter = adapter;
    }

    public static ICmlDegradeAdapter getDegradeAdapter() {
        return degradeAdapter;
    }

    public static void setLoggerAdapter(ICmlLoggerAdapter adapter) {
        loggerAdapter = adapter;
    }

    public static ICmlLoggerAdapter getLoggerAdapter() {
        return loggerAdapter;
    }

    public static void setHttpAdapter(ICmlHttpAdapter adapter) {
        httpAdapter = adapter;
    }

    public static ICmlHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public static void setNavigatorAdapter(ICmlNavigatorAdapter adapter) {
        navigatorAdapter = adapter;
    }

    public static ICmlNavigatorAdapter getNavigatorAdapter() {
        return navigatorAdapter;
    }

    public static void setImageLoaderAdapter(ICmlImgLoaderAdapter adapter) {
        imageLoaderAdapter = adapter;
    }

    public static ICmlImgLoaderAdapter getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }

    /** Shared key/value store; available once CmlEngine.init has run. */
    public static CmlLightStorage getLightStorage() {
        if (CmlEngine.getInstance().getContext() == null) {
            throw new IllegalStateException("CmlEngine.init has not run yet");
        }
        return new CmlLightStorage(CmlEngine.getInstance().getContext());
    }
}
