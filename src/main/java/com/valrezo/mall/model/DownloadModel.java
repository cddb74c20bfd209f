/*
 * Serializable holder for one annexUrl string, so it can travel through Java serialization such as
 * Intent extras.
 */
package com.valrezo.mall.model;

import java.io.Serializable;

public class DownloadModel implements Serializable {

    private String annexUrl;

    public String getAnnexUrl() {
        return annexUrl;
    }

    public void setAnnexUrl(String annexUrl) {
        this.annexUrl = annexUrl;
    }
}
