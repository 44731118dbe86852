/*
 * Turns org.json arrays or objects into typed objects by reparsing their JSON text with one shared
 * Gson instance, so Gson's field rules and annotations apply.
 */
package com.renbevia.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GsonParserUtils {

    private static final Gson gson = new Gson();

    private GsonParserUtils() {
    }

    public static <T> T parse(JSONArray json, Class<T> type) {
        return gson.fromJson(json.toString(), type);
    }

    public static <T> T parse(JSONObject json, Class<T> type) {
        return gson.fromJson(json.toString(), type);
    }
}
