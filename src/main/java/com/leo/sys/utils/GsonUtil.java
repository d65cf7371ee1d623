/*
 * Thin wrappers over one shared Gson instance that convert beans and lists to and from JSON.
 */
package com.leo.sys.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T JsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }

    public static String listToJson(List<?> list) {
        return gson.toJson(list);
    }

    public static <T> List<T> parseJsonArrayWithGson(String json, Class<T> clazz) {
        // Builds List<clazz> at runtime, since a Class alone carries no element type and a raw
        // List would deserialize objects as maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
