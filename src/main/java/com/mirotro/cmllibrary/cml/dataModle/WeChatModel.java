/*
 * Serializable holder for the payment parameters described in the class comment, read and written
 * by Gson through the @SerializedName keys. Nothing is validated, so a key absent from the JSON
 * leaves its field null.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付参数（服务端统一下单后返回）
 */
public class WeChatModel implements Serializable {
    /**
     * Every annotation except the one on packageX repeats its field name; they keep the JSON keys
     * fixed even if a field is renamed.
     */
    @SerializedName("appid")
    private String appid;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    @SerializedName("noncestr")
    private String noncestr;
    /**
     * Kept as a String, so the value is passed on as text with no numeric conversion.
     */
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("sign")
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
