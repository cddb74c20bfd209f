/*
 * Thin static wrappers around one shared Gson instance. Both parse methods turn malformed JSON
 * into null instead of an exception, so callers must check for null.
 */
package com.mirotro.cmllibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 作用：Json 解析与生成（Gson）
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * 把 json 解析为对象；json 为空或格式不对时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Gson returns null for null or empty input. JsonSyntaxException is a JsonParseException,
        // so malformed text also ends here as null.
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 把 json 数组解析为列表；json 为空或格式不对时返回 null
     */
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            // The text is parsed into a tree first so its shape can be checked: [{…},{…}] gives a
            // list of two, while {} or a plain number gives null.
            JsonElement array = GSON.fromJson(json, JsonElement.class);
            if (array == null || !array.isJsonArray()) {
                return null;
            }
            List<T> list = new ArrayList<>();
            for (JsonElement element : array.getAsJsonArray()) {
                // Each element is converted on its own with the runtime class, which avoids the
                // type-erasure problem of parsing straight into List<T>.
                list.add(GSON.fromJson(element, clazz));
            }
            return list;
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static JsonObject mapToJson(Map<?, ?> map) {
        // getAsJsonObject throws IllegalStateException when the tree is not an object; a null map,
        // for example, becomes JsonNull.
        return GSON.toJsonTree(map).getAsJsonObject();
    }
}
