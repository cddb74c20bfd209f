/*
 * Holds two string arrays, title and path, that are used in pairs by index. Nothing here checks
 * that they are non-null or the same length, so code reading them must do that.
 */
package com.mirotro.cmllibrary.model.main;

import java.io.Serializable;

/**
 * 主页tab配置：title为各tab标题，path为各tab页面组件名
 */
public class MainConfigModel implements Serializable {
    private String[] title;
    private String[] path;

    public String[] getTitle() {
        return title;
    }

    public void setTitle(String[] title) {
        this.title = title;
    }

    public String[] getPath() {
        return path;
    }

    public void setPath(String[] path) {
        this.path = path;
    }
}
