/*
 * Serializable holder with a single String field, customerType, read and written only through its
 * getter and setter.
 */
package com.mirotro.cmllibrary.model.main;

import java.io.Serializable;

/**
 * 本地存储的用户信息（userData）
 */
public class UserModel implements Serializable {
    private String customerType;

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }
}
