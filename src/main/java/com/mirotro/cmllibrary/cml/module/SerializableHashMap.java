/*
 * Wraps a HashMap so it can be passed as one Serializable object; every value in the map must also
 * be serializable, or serialization fails.
 */
package com.mirotro.cmllibrary.cml.module;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 页面参数map，经Bundle序列化传递
 */
public class SerializableHashMap implements Serializable {
    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
