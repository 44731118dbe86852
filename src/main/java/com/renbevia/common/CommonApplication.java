/*
 * Starts the app by reading config.json and view_config.json from assets into the shared
 * ConfigParser, then starting AppsFlyer event tracking.
 */
package com.renbevia.common;

import android.app.Application;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.common.appsFlyerApi.AppsFlyerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * The app's start: loads the config from assets, then sets up analytics, which reads that config.
 */
public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing or malformed config file stops the start with an exception instead of letting
        // screens read partial config.
        try {
            ConfigParser.getInstance().load(readAsset("config.json"), readAsset("view_config.json"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The config in assets cannot be read", e);
        }
        AppsFlyerManager.getInstance().initEventTracker(this);
    }

    /**
     * Reads the whole asset in 8 KB chunks and decodes it as UTF-8; try-with-resources closes the
     * stream even when a read fails.
     */
    private String readAsset(String name) throws IOException {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
