/*
 * Serializable holder for app update info. Each getter substitutes a default whenever
 * StringUtils.isEmpty reports the field empty: "" for the URL, description and version, and "0"
 * for the force flag. Callers therefore get a string back even for unset fields.
 */
package com.mirotro.cmllibrary.model;

import com.mirotro.cmllibrary.utils.StringUtils;

import java.io.Serializable;

public class UpdateVersionModel implements Serializable {

    private String app_url;
    private String desc;
    private String is_force_update;//是否强制0不是1是
    private String versionNo;

    public String getApp_url() {
        return StringUtils.isEmpty(app_url) ? "" : app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getDesc() {
        return StringUtils.isEmpty(desc) ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Defaults to "0", which means the update is not forced.
     */
    public String getIs_force_update() {
        return StringUtils.isEmpty(is_force_update) ? "0" : is_force_update;
    }

    public void setIs_force_update(String is_force_update) {
        this.is_force_update = is_force_update;
    }

    public String getVersionNo() {
        return StringUtils.isEmpty(versionNo) ? "" : versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
