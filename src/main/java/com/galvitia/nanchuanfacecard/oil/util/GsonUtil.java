package com.galvitia.nanchuanfacecard.oil.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    /**
     * One shared instance, since Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * Parses a JSON array into a list of real {@code cls} objects.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // The parameterized type makes each element a real cls object. A raw List.class would give
        // maps instead.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
