// Stand-in for Didi Chameleon's ICmlConfig (not served for the JVM): the app's start-up hooks
// that CmlEngine.init calls.
package com.didi.chameleon.sdk;

public interface ICmlConfig {
    void configAdapter();

    void registerModule();
}
