/*
 * Sends each of the four Chameleon log levels to the matching android.util.Log method, with the
 * same tag and message and no filtering or formatting.
 */
package com.mirotro.cmllibrary.cml;

import android.util.Log;

import com.didi.chameleon.sdk.adapter.log.ICmlLoggerAdapter;

/**
 * Chameleon 日志输出到 Logcat
 */
public class MyLoggerDefault implements ICmlLoggerAdapter {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
