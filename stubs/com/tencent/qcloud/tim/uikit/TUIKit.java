// Stand-in for Tencent's TUIKit (com.tencent.qcloud.tim.uikit, not served; the IM server cannot be
// reached). Login checks what can be checked without the server: a user id and a UserSig in Tencent's
// published TLS format (deflated JSON in URL-safe base64) issued to that user and not yet expired; the
// signature itself needs the app's secret key and is not verified. The signed-in user is kept in
// TIMManager. Answers come on the main thread.
package com.tencent.qcloud.tim.uikit;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

public class TUIKit {
    private static final String MODULE = "TUIKit";
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_USER_SIG_EXPIRED = 6206;
    private static final int ERR_USER_SIG_INVALID = 70003;
    private static final int ERR_USER_SIG_NOT_FOR_USER = 70013;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TUIKit() {
    }

    public static void login(final String userId, String userSig, final IUIKitCallBack callBack) {
        final int code;
        final String msg;
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            code = ERR_INVALID_PARAMETERS;
            msg = "userId or userSig is empty";
        } else {
            JSONObject sig = decodeUserSig(userSig);
            if (sig == null) {
                code = ERR_USER_SIG_INVALID;
                msg = "userSig is invalid";
            } else if (!userId.equals(sig.optString("TLS.identifier"))) {
                code = ERR_USER_SIG_NOT_FOR_USER;
                msg = "userSig was not issued to " + userId;
            } else if (sig.optLong("TLS.time") + sig.optLong("TLS.expire") < System.currentTimeMillis() / 1000) {
                code = ERR_USER_SIG_EXPIRED;
                msg = "userSig expired";
            } else {
                code = 0;
                msg = "";
                TIMManager.getInstance().setLoginUser(userId);
            }
        }
        answer(callBack, code, msg);
    }

    public static void logout(IUIKitCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            answer(callBack, ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            TIMManager.getInstance().setLoginUser(null);
            answer(callBack, 0, "");
        }
    }

    /** Releases the SDK: nobody stays signed in. */
    public static void unInit() {
        TIMManager.getInstance().setLoginUser(null);
    }

    private static void answer(final IUIKitCallBack callBack, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (code == 0) {
                    callBack.onSuccess(null);
                } else {
                    callBack.onError(MODULE, code, msg);
                }
            }
        });
    }

    /** The JSON inside a UserSig, or null when it is not one. */
    private static JSONObject decodeUserSig(String userSig) {
        try {
            byte[] compressed = Base64.decode(userSig.replace('*', '+').replace('-', '/').replace('_', '='), Base64.DEFAULT);
            Inflater inflater = new Inflater();
            inflater.setInput(compressed);
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                json.write(buffer, 0, n);
            }
            inflater.end();
            return new JSONObject(new String(json.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
