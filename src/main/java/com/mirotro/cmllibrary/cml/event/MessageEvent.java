/*
 * Generic event carrier that pairs a String tag with a payload of type T; both start null and are
 * set only through the setters, with no checks.
 */
package com.mirotro.cmllibrary.cml.event;

/**
 * EventBus事件对象：data为事件数据，tag为事件标识（如"errorPage"）
 */
public class MessageEvent<T> {
    private String tag;
    private T data;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
