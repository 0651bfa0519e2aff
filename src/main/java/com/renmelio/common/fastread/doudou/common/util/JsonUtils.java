/*
 * Wraps one shared Gson instance and FastJson's static API to turn objects into JSON text and
 * back. It also flattens a JSON object into an ordered map of strings.
 */
package com.renmelio.common.fastread.doudou.common.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON through Gson, and through FastJson where the caller says so.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T json2Bean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String bean2JsonByFastJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static <T> T json2BeanByFastJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * The members of a JSON object as strings: nested objects and arrays stay JSON text.
     */
    public static Map<String, String> jsonStrToMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json == null) return map;
        // Throws if the text is not JSON or if its top level is not an object.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // JSON null becomes "", and a primitive becomes its plain text (the number 3 gives
            // "3", and strings lose their quotes). Anything else becomes its JSON text, and the
            // LinkedHashMap keeps the members' order.
            map.put(entry.getKey(), value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
