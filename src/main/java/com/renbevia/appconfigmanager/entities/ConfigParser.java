package com.renbevia.appconfigmanager.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app config and the view config. The app's start loads both once from the asset files;
 * every reader takes its section from here.
 */
public final class ConfigParser {

    private static final ConfigParser instance = new ConfigParser();
    private JSONObject config = new JSONObject();
    private JSONObject viewConfig = new JSONObject();

    private ConfigParser() {
    }

    public static ConfigParser getInstance() {
        return instance;
    }

    public void load(String configJson, String viewConfigJson) throws JSONException {
        config = new JSONObject(configJson);
        viewConfig = new JSONObject(viewConfigJson);
    }

    /**
     * The section of the app config, or null when the config has no such section.
     */
    public JSONObject getJsonByKey(String key) {
        return config.optJSONObject(key);
    }

    public JSONObject getViewJsonByKey(String key) {
        return viewConfig.optJSONObject(key);
    }
}
