// Stand-in for Didi Chameleon's CmlLogUtil (not served for the JVM): logs through the logger
// adapter set in CmlEnvironment, else android.util.Log.
package com.didi.chameleon.sdk.utils;

import android.util.Log;

import com.didi.chameleon.sdk.CmlEnvironment;
import com.didi.chameleon.sdk.adapter.log.ICmlLoggerAdapter;

public class CmlLogUtil {

    public static void d(String tag, String msg) {
        ICmlLoggerAdapter logger = CmlEnvironment.getLoggerAdapter();
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        ICmlLoggerAdapter logger = CmlEnvironment.getLoggerAdapter();
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        ICmlLoggerAdapter logger = CmlEnvironment.getLoggerAdapter();
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        ICmlLoggerAdapter logger = CmlEnvironment.getLoggerAdapter();
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
