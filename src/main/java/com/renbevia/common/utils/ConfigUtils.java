package com.renbevia.common.utils;

import com.renbevia.appconfigmanager.entities.ConfigParser;

import org.json.JSONObject;

public final class ConfigUtils {

    private static final ConfigUtils instance = new ConfigUtils();

    private ConfigUtils() {
    }

    public static ConfigUtils getInstance() {
        return instance;
    }

    /**
     * The "main" section of the app config, as ConfigParser holds it.
     */
    public JSONObject getMainJson() {
        return ConfigParser.getInstance().getJsonByKey("main");
    }
}
