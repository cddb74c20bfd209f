/*
 * Describes one share request: a platform code, a title, a description, a link and an image url,
 * plus isWxMin and path for the mini-program case. The fields are plain and unchecked, so a
 * platform code outside 1 to 5 is kept as it is. Being Serializable lets the request be passed
 * between screens in a Bundle.
 */
package com.mirotro.cmllibrary.cml.dataModle;

import java.io.Serializable;

/**
 * 第三方分享数据对象
 * sharePlatform:1 QQ，2 QQ空间，3 微信，4 微信朋友圈，5 新浪
 * isWxMin:"1" 分享为微信小程序
 */
public class ShareDataModel implements Serializable {
    private int sharePlatform;
    private String title;
    private String desc;
    private String link;
    private String imageUrl;
    /**
     * A String, not a boolean, so callers compare text; a null or any other value is simply not
     * "1".
     */
    private String isWxMin;
    /**
     * Used together with isWxMin; nothing here ties the two together or requires path to be set.
     */
    private String path;

    public int getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsWxMin() {
        return isWxMin;
    }

    public void setIsWxMin(String isWxMin) {
        this.isWxMin = isWxMin;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
