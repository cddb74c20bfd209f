/*
 * Single-field carrier for the order string; being Serializable lets it travel as an Intent or
 * Bundle extra.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;

/**
 * 支付宝支付参数（response为服务端签好的订单串）
 */
public class AliPayModel implements Serializable {
    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
