// Stand-in for Tencent's IM SDK (com.tencent.imsdk, not served; its server cannot be reached): holds
// the signed-in user that TUIKit's login and logout stand-ins set.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user id, "" when nobody is signed in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void setLoginUser(String loginUser) {
        this.loginUser = loginUser == null ? "" : loginUser;
    }
}
