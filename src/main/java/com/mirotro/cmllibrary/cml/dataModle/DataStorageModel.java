/*
 * A serializable holder for a cart count, kept as a String rather than parsed into a number.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;

/**
 * 设置解析请求返回对象
 */
public class DataStorageModel implements Serializable {


    private String cartCount;

    public String getCartCount() {
        return cartCount;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;
    }
}
