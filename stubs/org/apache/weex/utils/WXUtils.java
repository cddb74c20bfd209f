// Stand-in helper for the Apache Weex / Didi Chameleon hosts (not served for the JVM): turns a
// value that came from a page's JSON (strings, numbers, booleans, fastjson objects and arrays)
// into the Java type a component setter or module method parameter declares.
package org.apache.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WXUtils {

    /** Parses a JSON object text (keeping key order), or copies a map; null gives an empty object. */
    public static JSONObject toJSONObject(Object value) {
        if (value == null) {
            return new JSONObject(true);
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject(true);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return object;
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return new JSONObject(true);
        }
        return JSON.parseObject(text, Feature.OrderedField);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convert(Object value, Class<?> type, Type genericType) {
        if (value == null) {
            return defaultValue(type);
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value instanceof JSON ? ((JSON) value).toJSONString() : String.valueOf(value);
        }
        if (value instanceof String && (Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type))) {
            String text = ((String) value).trim();
            if (text.isEmpty()) {
                return defaultValue(type);
            }
            return convert(JSON.parse(text, Feature.OrderedField), type, genericType);
        }
        if (value instanceof Map && Map.class.isAssignableFrom(type)) {
            Map map;
            if (type == JSONObject.class) {
                map = new JSONObject(true);
            } else if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
                map = new LinkedHashMap();
            } else {
                try {
                    map = (Map) type.newInstance();
                } catch (ReflectiveOperationException e) {
                    map = new HashMap();
                }
            }
            map.putAll((Map) value);
            return map;
        }
        if (value instanceof Collection && type == JSONArray.class) {
            return new JSONArray(new java.util.ArrayList<Object>((Collection) value));
        }
        return TypeUtils.cast(value, genericType, ParserConfig.getGlobalInstance());
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        return TypeUtils.cast(0, type, ParserConfig.getGlobalInstance());
    }
}
