/*
 * Wraps one login flag, set in the constructor and changeable later with setLogin. Being
 * Serializable lets it be put into an Intent or Bundle.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;

/**
 * 登录状态通知对象
 */
public class LoginModel implements Serializable {
    private boolean isLogin;

    public LoginModel(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
