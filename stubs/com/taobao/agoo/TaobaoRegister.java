// Stand-in for Alibaba's agoo register of Umeng push (com.taobao.agoo, part of the push SDK; see
// com.umeng.message.PushAgent): which ACCS channel (by tag) push registers through.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    private static String accsConfigTag = "default";

    private TaobaoRegister() {
    }

    public static synchronized void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }

    public static synchronized String getAccsConfigTag() {
        return accsConfigTag;
    }
}
