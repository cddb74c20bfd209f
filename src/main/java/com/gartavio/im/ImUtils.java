/*
 * Holds one process-wide ChatLayoutListener in a static field. Whatever sets it can customise each
 * ChatLayout that is passed to setChatLayoutAttributes. When no listener is set, that call does
 * nothing.
 */
package com.gartavio.im;

import com.gartavio.im.inter.ChatLayoutListener;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public class ImUtils {

    private static ChatLayoutListener mChatLayoutListener;

    public static ChatLayoutListener getChatLayoutListener() {
        return mChatLayoutListener;
    }

    public static void setChatLayoutListener(ChatLayoutListener chatLayoutListener) {
        mChatLayoutListener = chatLayoutListener;
    }

    public static void setChatLayoutAttributes(ChatLayout chatLayout){
        if (null != mChatLayoutListener) {
            mChatLayoutListener.initChatLayout(chatLayout);
        }
    }

}
