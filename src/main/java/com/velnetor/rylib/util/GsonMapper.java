/*
 * Lazily created Gson singleton whose fromJson returns null for null input or malformed JSON
 * instead of throwing. One Gson instance is shared by all callers.
 */
package com.velnetor.rylib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Description:Gson解析，json为空或格式不对时返回null
 */
public class GsonMapper {

    private static GsonMapper gsonMapper;
    private final Gson gson = new Gson();

    private GsonMapper() {

    }

    public static GsonMapper getInstance() {
        synchronized (GsonMapper.class) {
            if (gsonMapper == null) {
                gsonMapper = new GsonMapper();
            }
        }
        return gsonMapper;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        // Checked first so that a null never reaches Gson.
        if (json == null)
            return null;
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
