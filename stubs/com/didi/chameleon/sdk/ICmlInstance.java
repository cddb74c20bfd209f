// Stand-in for Didi Chameleon's ICmlInstance (not served for the JVM): one JS page instance as
// seen by native modules.
package com.didi.chameleon.sdk;

import android.content.Context;

public interface ICmlInstance {
    Context getContext();

    String getInstanceId();
}
