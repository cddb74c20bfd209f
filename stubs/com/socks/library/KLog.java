// Stand-in for KLog (com.socks.library.KLog), which is not served: the calls the project makes,
// written to android.util.Log with the caller's file and line.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static final int JSON_INDENT = 4;

    private KLog() {
    }

    public static void v(Object msg) {
        print(Log.VERBOSE, null, msg);
    }

    public static void v(String tag, Object... objects) {
        print(Log.VERBOSE, tag, objects);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, null, msg);
    }

    public static void d(String tag, Object... objects) {
        print(Log.DEBUG, tag, objects);
    }

    public static void i(Object msg) {
        print(Log.INFO, null, msg);
    }

    public static void i(String tag, Object... objects) {
        print(Log.INFO, tag, objects);
    }

    public static void w(Object msg) {
        print(Log.WARN, null, msg);
    }

    public static void w(String tag, Object... objects) {
        print(Log.WARN, tag, objects);
    }

    public static void e(Object msg) {
        print(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object... objects) {
        print(Log.ERROR, tag, objects);
    }

    /** Logs at assert level that the calling line was reached. */
    public static void a() {
        print(Log.ASSERT, null, "execute");
    }

    public static void a(Object msg) {
        print(Log.ASSERT, null, msg);
    }

    public static void a(String tag, Object... objects) {
        print(Log.ASSERT, tag, objects);
    }

    /** Logs a JSON object or array indented; text that is not JSON is logged as it is. */
    public static void json(String tag, String json) {
        String text;
        if (json == null || json.trim().isEmpty()) {
            text = "Empty/Null json content";
        } else {
            String trimmed = json.trim();
            try {
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(JSON_INDENT);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(JSON_INDENT);
                } else {
                    text = json;
                }
            } catch (JSONException e) {
                text = json;
            }
        }
        print(Log.DEBUG, tag, text);
    }

    private static void print(int priority, String tag, Object... objects) {
        String message;
        if (objects == null) {
            message = "null";
        } else if (objects.length == 1) {
            message = String.valueOf(objects[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < objects.length; i++) {
                sb.append("\nparam[").append(i).append("] = ").append(objects[i]);
            }
            message = sb.toString();
        }
        // Each call writes one Log.println entry with no splitting, and logcat cuts an entry at
        // roughly 4 KB, so the end of a long message or JSON dump is lost in this stub; KLog
        // itself splits long messages over several entries.
        Log.println(priority, tag == null || tag.isEmpty() ? DEFAULT_TAG : tag, caller() + message);
    }

    private static String caller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(KLog.class.getName())) {
                return "[(" + element.getFileName() + ":" + element.getLineNumber() + ")#"
                        + element.getMethodName() + "] ";
            }
        }
        return "";
    }
}
