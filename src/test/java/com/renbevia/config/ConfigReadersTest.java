/*
 * Reads configuration values through ConfigUtil and ConfigManager once Robolectric has started the
 * application, and compares them with fixed expected values. The second test edits the JSONObjects
 * handed out by ConfigParser. Because those edits change what ConfigUtil returns, it shows that
 * ConfigUtil reads those same objects. getAsBaseUrl is checked as a plain string function on three
 * inputs.
 */
package com.renbevia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.renbevia.appconfigmanager.entities.ConfigParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigReadersTest {

    @Test
    public void readersGiveTheAssetConfigThroughTheAppStart() throws Exception {
        assertEquals("Renbevia", ConfigUtil.get("site_name"));
        assertEquals("ws://127.0.0.1:8090", ConfigUtil.get("swarm_websocket_url"));
        assertEquals("EUR", ConfigUtil.get("defaultCurrency"));
        // The flag is compared as the string "false", so the reader's result is text whatever the
        // JSON type.
        assertEquals("false", ConfigUtil.get("haveGamblingCommission"));
        // Index 1 is the second configured language.
        assertEquals("rus", ConfigManager.getAvailableLanguages()[1].getSwarmLocale());
        Gson gson = new Gson();
        // Comparing the Gson output as one string checks every entry, its field order and the list
        // order in a single assertion.
        assertEquals("[{\"name\":\"notifications\",\"type\":\"switch\"},{\"name\":\"language\",\"type\":\"list\"}]",
                gson.toJson(ConfigManager.getSettings()));
        assertEquals("{\"name\":\"documents\",\"action\":\"UploadDocumentActivity\"}", gson.toJson(ConfigManager.getAccountMenuItems()[1]));
        assertEquals("#F2F4F7", ConfigManager.getBackground().getColor());
        assertEquals("https://update.renbevia.example/login.json", ConfigManager.getLoginJsonUrl());
    }

    @Test
    public void absentKeysGiveEmptyOrThrowUntilPresent() throws Exception {
        JSONObject main = ConfigParser.getInstance().getJsonByKey("main");
        // With the key gone from the "main" section, the reader gives "", the same as for a key
        // that exists nowhere.
        main.remove("needToUnRegisterPushyMeNotifications");
        assertEquals("", ConfigUtil.get("needToUnRegisterPushyMeNotifications"));
        assertEquals("", ConfigUtil.get("no_such_key"));

        JSONObject casino = ConfigParser.getInstance().getJsonByKey("casino_game_base_urls");
        // A key in casino_game_base_urls behaves otherwise: its absence throws JSONException
        // instead of falling back to "".
        Object wheel = casino.remove("lucky_wheel_base_url");
        assertThrows(JSONException.class, () -> ConfigUtil.get("lucky_wheel_base_url"));
        casino.put("lucky_wheel_base_url", wheel);
        // The put-back value comes straight through, so the reader looks in the live object each
        // time.
        assertEquals(wheel, ConfigUtil.get("lucky_wheel_base_url"));
    }

    @Test
    public void baseUrlDropsTheLastSegmentUnlessItEndsWithSlash() {
        assertEquals("https://h/a/b", ConfigManager.getAsBaseUrl("https://h/a/b/c.html"));
        assertEquals("https://h/a/", ConfigManager.getAsBaseUrl("https://h/a/"));
        assertThrows(IllegalArgumentException.class, () -> ConfigManager.getAsBaseUrl("noslash"));
    }
}
