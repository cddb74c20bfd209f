// Stand-in for Umeng push (com.umeng.message; see PushAgent): takes a push message that has arrived.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
    void handleMessage(Context context, UMessage message);
}
