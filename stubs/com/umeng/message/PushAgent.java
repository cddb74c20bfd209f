// Stand-in for Umeng push (com.umeng.message, com.taobao.accs/agoo): the served push 6.0.1 does not fit
// the served common 9.3.8, lacks UPushRegisterCallback, and cannot register without Umeng's server.
// A local push service instead: register answers through its callback with a device token made and
// kept on this device once the ACCS channel was set up with an app key and secret; aliases (by type),
// the no-disturb window and the notification settings are kept in the app's preferences, and alias
// changes answer through their callbacks. Messages reach the app through the message and click
// handlers' handleMessage. Callbacks come on the main thread.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.ACCSClient;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Only the mute duration, the notification limit, the sound mode and the no-disturb window are
 * stored in this stub, and nothing in it reads them back, unlike Umeng, which applies them when it
 * shows a notification.
 */
public class PushAgent {
    /** Umeng common (9.3.6 and later) takes a push SDK with this field for one that fits it. */
    private static boolean isZyb;
    private static PushAgent instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UHandler messageHandler = new UmengMessageHandler();
    private UHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        prefs = prefs(context);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMuteDurationSeconds(int seconds) {
        prefs.edit().putInt("mute_duration", seconds).apply();
    }

    /** How many notifications are shown at most (0: no limit). */
    public void setDisplayNotificationNumber(int number) {
        prefs.edit().putInt("display_number", number).apply();
    }

    /** 1: the server decides, 2: the client, 0: off. */
    public void setNotificationPlaySound(int mode) {
        prefs.edit().putInt("play_sound", mode).apply();
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public UHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void register(final UPushRegisterCallback callback) {
        final String token;
        if (ACCSClient.isReady(TaobaoRegister.getAccsConfigTag())) {
            if (prefs.getString("device_token", "").isEmpty()) {
                prefs.edit().putString("device_token", UUID.randomUUID().toString().replace("-", "")).apply();
            }
            token = prefs.getString("device_token", "");
        } else {
            token = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure("-1", "push channel \"" + TaobaoRegister.getAccsConfigTag() + "\" has no app key and secret");
                }
            }
        });
    }

    /** Makes the alias the only one of its type. */
    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, callback, true, true);
    }

    /** Adds the alias beside the others of its type. */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, callback, false, true);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, callback, false, false);
    }

    /** Needs a registered device and a non-empty alias and type; the message names the alias. */
    private void changeAlias(String alias, String aliasType, final UTrack.ICallBack callback, boolean only, boolean add) {
        final boolean success;
        final String outcome;
        if (prefs.getString("device_token", "").isEmpty()) {
            success = false;
            outcome = "not changed: device not registered";
        } else if (alias == null || alias.isEmpty() || aliasType == null || aliasType.isEmpty()) {
            success = false;
            outcome = "not changed: alias and alias type are required";
        } else {
            String key = "alias_" + aliasType;
            Set<String> aliases = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
            if (only) {
                aliases.clear();
            }
            if (add) {
                aliases.add(alias);
                success = true;
                outcome = "bound";
            } else {
                success = aliases.remove(alias);
                outcome = success ? "removed" : "not bound";
            }
            prefs.edit().putStringSet(key, aliases).apply();
        }
        final String message = "alias:" + alias + " (" + aliasType + ") " + outcome;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMessage(success, message);
                }
            }
        });
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        prefs.edit().putInt("no_disturb_start_hour", startHour).putInt("no_disturb_start_minute", startMinute)
                .putInt("no_disturb_end_hour", endHour).putInt("no_disturb_end_minute", endMinute).apply();
    }
}
