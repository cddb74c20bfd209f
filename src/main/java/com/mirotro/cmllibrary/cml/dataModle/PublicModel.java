/*
 * Serializable holder for one phone string; nothing here checks or formats the number.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;

/**
 * 公共方法参数对象
 */
public class PublicModel implements Serializable {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
