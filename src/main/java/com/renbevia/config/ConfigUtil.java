/*
 * Returns configuration strings by key, reading each one from ConfigManager on first use and
 * keeping it in a static cache for the life of the class. get chooses the ConfigManager getter
 * with a switch on the key, stores the returned value and serves later calls from the cache. As a
 * result, configuration that changes after the first read is not seen. Supporting a new key takes
 * both a ConfigManager getter and a case here.
 */
package com.renbevia.config;

import java.util.Hashtable;

import org.json.JSONException;

public class ConfigUtil {

    /**
     * Keyed by the same string that is passed to get; it only grows, and nothing here clears it.
     */
    private final static Hashtable<String, String> cache = new Hashtable<>();

    public static String get(final String key) throws JSONException {
        // Only a cache miss reaches the switch; a hit returns the stored string without touching
        // the configuration.
        if (!cache.containsKey(key)) {
            // A key that matches no case keeps this empty string, and that empty string is cached
            // like a real value.
            String value = "";
            // Case labels must be compile-time constants, so the ConfigJsonMainValueKey fields
            // work alongside literals; literal labels such as "jackpot_url" match the JSON field
            // name that their getter reads.
            switch (key) {

                case ConfigConstantsMain.ConfigJsonMainValueKey.VERSION_CODE:
                    value = ConfigManager.getVersionCode();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.SITE_NAME:
                    value = ConfigManager.getSiteName();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.SITE_ID:
                    value = ConfigManager.getSiteId();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HOST_NAME:
                    value = ConfigManager.getHostName();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.CMS_HOST:
                    value = ConfigManager.getCMSHost();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.SOURCE:
                    value = ConfigManager.getSourceId();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_TOURNAMENT:
                    value = ConfigManager.haveTournament();
                    break;
                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_LOGIN_AFTER_REGISTRATION:
                    value = ConfigManager.haveLoginAfterRegistratio();
                    break;
                // Literal cases like this one cover keys outside ConfigJsonMainValueKey, such as
                // the nested defaultCurrency or fields of other sections like end_point.
                case "defaultCurrency":
                    value = ConfigManager.getDefaultCurrency();
                    break;
                case "swarm_websocket_url":
                    value = ConfigManager.getSwarmBaseUrl();
                    break;
                case "haveMainBalance":
                    value = ConfigManager.haveMainBalance();
                    break;
                case "apk_path_base_url":
                    value = ConfigManager.getApkPathBaseUrl();
                    break;
                case "file_path_base_url":
                    value = ConfigManager.getFilePathBaseUrl();
                    break;

                case "login_url":
                    value = ConfigManager.getLoginJsonUrl();
                    break;
                case "registration_url":
                    value = ConfigManager.getRegistrationJsonUrl();
                    break;

                case "old_package_name":
                    value = ConfigManager.getOldPackageName();
                    break;

                case "slots_host":
                    value = ConfigManager.getSlotsHost();
                    break;
                case "slider_host":
                    value = ConfigManager.getSlideHost();
                    break;
                case "game_base_url":
                    value = ConfigManager.getGameBaseUrl();
                    break;

                case "game_exit_url":
                    value = ConfigManager.getGameExitUrl();
                    break;

                case "jackpot_url":
                    value = ConfigManager.getJackpotUrl();
                    break;

                case "haveGamblingCommission":
                    value = ConfigManager.haveGamblingCommition();
                    break;

                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_USER_VERIFICATION:
                    value = ConfigManager.haveUserVerification();
                    break;

                case "hasDefaultBackground":
                    value = ConfigManager.hasDefaultBAckground();
                    break;

                case ConfigConstantsMain.ConfigJsonMainValueKey.HAVE_PUSH_ME_NOTIFICATIONS:
                    value = ConfigManager.havePushMeNotifications();
                    break;

                case ConfigConstantsMain.ConfigJsonMainValueKey.PUSH_ME_NOTIFICATIONS_TOPIC_NAME:
                    value = ConfigManager.pushMeNotificationsTopicName();
                    break;

                case ConfigConstantsMain.ConfigJsonMainValueKey.NEED_TO_UNREGISTER_PUSHY:
                    value = ConfigManager.needToUnregisterPushy();
                    break;

                case "lucky_wheel_base_url":
                    value = ConfigManager.getLuckyWheelUrl();
                    break;

            }
            // Reached only after the getter returns; a JSONException skips this put, so a failed
            // key is read again on the next call.
            cache.put(key, value);
        }
        // Example: the first get("jackpot_url") reads casino_game_base_urls, caches the string and
        // returns it, and every later call returns that same cached string.
        return cache.get(key);
    }

}
