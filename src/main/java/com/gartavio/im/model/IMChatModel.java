/*
 * Chat info extended with what IMActivity needs to log in: the customer id and user signature
 * passed to login, plus a platform flag that defaults to false. Being Serializable lets it travel
 * as an intent extra.
 */
package com.gartavio.im.model;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.Serializable;

/**
 * class introduce: IM对话模型
 */
public class IMChatModel extends ChatInfo implements Serializable {
    private String customerUuid;
    private String userSig;
    private boolean isPlatform = false;

    public boolean isPlatform() {
        return isPlatform;
    }

    public void setPlatform(boolean platform) {
        this.isPlatform = platform;
    }

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
