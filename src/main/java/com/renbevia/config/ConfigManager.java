/*
 * Reads single values from the app configuration held by ConfigParser; each getter fetches a named
 * section with getJsonByKey and takes one field from it. Most getters are package-private and are
 * reached through ConfigUtil, which caches their string results. Public getters can also be called
 * directly, and a direct call reads the configuration again each time. A missing field surfaces as
 * JSONException from the org.json getters, except in the three push notification getters, which
 * fall back to an empty string.
 */
package com.renbevia.config;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.fragments.account.model.AccountMenuItem;
import com.renbevia.seettings.model.SettingsResponseItem;
import com.renbevia.seettings.model.language.LanguageResponseItem;
import com.renbevia.utils.GsonParserUtils;
import com.renbevia.welcome.models.CasinoBackground;

import org.json.JSONException;

public final class ConfigManager {

    // MAIN
    static String getSiteName() throws JSONException {
        // getString throws JSONException when the field is absent from the section.
        return ConfigParser.getInstance().getJsonByKey("main").getString("site_name");
    }

    static String getSiteId() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("site_id");
    }

    static String getHostName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("host_name");
    }

    static String getCMSHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("cms_host");
    }

    // CASINO GAME BASE URLS

    static String getSlotsHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("slots_host");
    }

    static String getSlideHost() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("slider_host");
    }

    static String getGameBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("game_base_url");
    }

    // LICENSE

    static String haveGamblingCommition() throws JSONException {
        // Reads haveGamblingCommission from the casino_license_config section; flags like this
        // come back as strings, not booleans.
        return ConfigParser.getInstance().getJsonByKey("casino_license_config").getString("haveGamblingCommission");
    }

    static String haveUserVerification() throws JSONException {
        // Reads from the main section, not casino_license_config, even though it sits under the
        // license heading.
        return ConfigParser.getInstance().getJsonByKey("main").getString("haveUserVerification");
    }

    static String getJackpotUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("jackpot_url");
    }

    static String getLuckyWheelUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("lucky_wheel_base_url");
    }

    public static String getAsBaseUrl(final String baseUrl) {

        // A string with no slash is rejected; otherwise lastIndexOf would return -1 and
        // substring(0, -1) would throw.
        if (!baseUrl.contains("/")) {
            throw new IllegalArgumentException("Base Url must contain /");
        }

        if (baseUrl.endsWith("/")) {
            return baseUrl;
        }
        return baseUrl.substring(0, baseUrl.lastIndexOf("/"));
    }

    // END POINTS

    static String getSwarmBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("end_point").getString("swarm_websocket_url");
    }

    // PAYMENT

    static String haveMainBalance() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("payment").getString("haveMainBalance");
    }

    static String getSourceId() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("source");
    }

    static String haveTournament() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("haveTournament");
    }

    static String haveLoginAfterRegistratio() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("haveLoginAfterRegistration");
    }

    static String getGameExitUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("casino_game_base_urls").getString("game_exit_url");
    }

    // ANDROID UPDATE URLS

    static String getApkPathBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("apk_path_base_url");
    }

    static String getFilePathBaseUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("file_path_base_url");
    }

    public static String getLoginJsonUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("login_url");
    }

    public static String getRegistrationJsonUrl() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("registration_url");
    }

    static String getOldPackageName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("android_update_urls").getString("old_package_name");
    }

    static String getVersionCode() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getString("versionCode");
    }

    //LANGUAGES

    public static LanguageResponseItem[] getAvailableLanguages() throws JSONException {
        // availableLanguages is a JSON array inside main, which GsonParserUtils converts into a
        // LanguageResponseItem array.
        return GsonParserUtils.parse(ConfigParser.getInstance().getJsonByKey("main").getJSONArray("availableLanguages"), LanguageResponseItem[].class);
    }

    // SETTINGS
    public static SettingsResponseItem[] getSettings() throws JSONException {
        // Unlike the other getters, settings come from the view configuration through
        // getViewJsonByKey rather than getJsonByKey.
        return GsonParserUtils.parse(ConfigParser.getInstance().getViewJsonByKey("settings").getJSONArray("settings"), SettingsResponseItem[].class);
    }

    //DEFAULT CURRENCY
    static String getDefaultCurrency() throws JSONException {
        // defaultCurrency sits one level deeper, inside the registration object of main; a missing
        // registration object also throws JSONException.
        return ConfigParser.getInstance().getJsonByKey("main")
                .getJSONObject("registration")
                .getString("defaultCurrency");
    }

    //ACCOUNT SCREEN ITEMS
    public static AccountMenuItem[] getAccountMenuItems() throws JSONException {
        return GsonParserUtils
                .parse(ConfigParser.getInstance().getJsonByKey("main").
                        getJSONArray("accountMenuItem"), AccountMenuItem[].class);
    }

    static String havePushMeNotifications() throws JSONException {
        // opt returns null for an absent key, so a missing field gives an empty string instead of
        // an exception; the main section is looked up twice.
        return ConfigParser.getInstance().getJsonByKey("main").opt("havePushMeNotifications") != null ? ConfigParser.getInstance().getJsonByKey("main").getString("havePushMeNotifications") : "";
    }

    static String pushMeNotificationsTopicName() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").opt("pushMeNotificationsTopicName") != null ? ConfigParser.getInstance().getJsonByKey("main").getString("pushMeNotificationsTopicName") : "";
    }

    static String needToUnregisterPushy() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").opt("needToUnRegisterPushyMeNotifications") != null ? ConfigParser.getInstance().getJsonByKey("main").getString("needToUnRegisterPushyMeNotifications") : "";
    }

    public static CasinoBackground getBackground() throws JSONException {
        // Parses the whole background object of main into CasinoBackground; hasDefaultBAckground
        // below reads one field of the same object.
        return GsonParserUtils.parse(ConfigParser.getInstance().getJsonByKey("main").getJSONObject("background"), CasinoBackground.class);
    }

    public static String hasDefaultBAckground() throws JSONException {
        return ConfigParser.getInstance().getJsonByKey("main").getJSONObject("background").getString("hasDefaultBackground");
    }
}
