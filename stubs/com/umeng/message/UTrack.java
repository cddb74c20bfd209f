// Stand-in for Umeng push (com.umeng.message; see PushAgent): counts the messages the user opened,
// per message id, in the push preferences (nothing is reported to a server).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    private final SharedPreferences prefs;

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }

    private UTrack(Context context) {
        prefs = PushAgent.prefs(context);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack(context);
        }
        return instance;
    }

    public void trackMsgClick(UMessage message) {
        String key = "click_" + message.msg_id;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
