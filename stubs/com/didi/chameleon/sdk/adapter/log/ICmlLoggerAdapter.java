// Stand-in for Didi Chameleon's ICmlLoggerAdapter (not served for the JVM): the app's log sink,
// used by CmlLogUtil.
package com.didi.chameleon.sdk.adapter.log;

public interface ICmlLoggerAdapter {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
