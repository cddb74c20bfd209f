// Stand-in for Didi Chameleon's CmlCallback (not served for the JVM): hands a module's result
// back to the JS page (here: to whoever called the module through CmlEngine.callNative).
package com.didi.chameleon.sdk.module;

public interface CmlCallback<T> {
    void onCallback(T data);

    void onError(int code, String msg);
}
