/*
 * Callback through which an implementer receives a ChatLayout to set up.
 */
package com.gartavio.im.inter;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/**
 * class introduce: IM面板接口
 */
public interface ChatLayoutListener {
    void initChatLayout(ChatLayout chatLayout);
}
