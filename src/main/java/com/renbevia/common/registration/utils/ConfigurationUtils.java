package com.renbevia.common.registration.utils;

public final class ConfigurationUtils {

    private static final ConfigurationUtils instance = new ConfigurationUtils();

    private ConfigurationUtils() {
    }

    public static ConfigurationUtils getInstance() {
        return instance;
    }

    /**
     * The value a first-time flag has before anything was stored under its key: not yet seen.
     */
    public boolean getUserCommonType() {
        return false;
    }
}
