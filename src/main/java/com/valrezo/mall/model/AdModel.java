/*
 * Gson-mapped response for an ad or banner request, holding an image prefix, a message, a return
 * code, a client method name and a list of banners. Each @SerializedName binds a field to its JSON
 * key, so return_code fills returnCode and client_method_name fills clientMethodName. The nested
 * BannerListDTO carries one action type and one image URL per banner.
 */
package com.valrezo.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdModel {

    @SerializedName("imagePrefix")
    private String imagePrefix;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key is snake case, so the annotation string must keep matching the payload; the
     * Java field can be renamed freely.
     */
    @SerializedName("return_code")
    private String returnCode;
    @SerializedName("client_method_name")
    private String clientMethodName;
    /**
     * Gson leaves this null when the key is absent, so callers should not assume an empty list.
     */
    @SerializedName("bannerList")
    private List<BannerListDTO> bannerList;

    public String getImagePrefix() {
        return imagePrefix;
    }

    public void setImagePrefix(String imagePrefix) {
        this.imagePrefix = imagePrefix;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getClientMethodName() {
        return clientMethodName;
    }

    public void setClientMethodName(String clientMethodName) {
        this.clientMethodName = clientMethodName;
    }

    public List<BannerListDTO> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListDTO> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Static nested class, so Gson can build it without an enclosing AdModel instance.
     */
    public static class BannerListDTO {

        @SerializedName("actionType")
        private String actionType;
        @SerializedName("imageUrl")
        private String imageUrl;

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
