/*
 * Fetches JSON from the content server on a new thread per call and hands the parsed object to a
 * callback on the main thread. Both public requests go through get, which joins the config's
 * cms_host with a path whose query values are URL-encoded. It then parses the body with Gson into
 * the requested class and posts either the item or an error string to the UI handler. The listener
 * given to the constructor receives every error, including those of category-item requests, whose
 * results go to a separate listener.
 */
package com.renbevia.common.utils.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renbevia.common.profile.listeners.CMSModelResponseListener;
import com.renbevia.common.profile.model.CMSItem;
import com.renbevia.common.promotions.listner.PromotionCategoryListner;
import com.renbevia.common.promotions.models.PromotionCategoryItem;
import com.renbevia.config.ConfigUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Requests to the content server at the config's cms_host, asked in one language. Each request
 * runs on its own thread; answers and errors come back on the UI thread.
 */
public class CMSModelRequest {
    private static final Gson gson = new Gson();
    /**
     * Bound to the main looper, so each post runs its callback on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final String locale;
    private final CMSModelResponseListener cmsModelResponseListener;

    public CMSModelRequest(String locale, CMSModelResponseListener cmsModelResponseListener) {
        this.locale = locale;
        this.cmsModelResponseListener = cmsModelResponseListener;
    }

    /**
     * GET /categories?lang=..; the answer goes to the CMSModelResponseListener.
     */
    public void getPromotionCategories() {
        get("/categories?lang=" + encode(locale), CMSItem.class, cmsModelResponseListener::onResponse);
    }

    /**
     * GET /posts?category=..&lang=..
     */
    public void getPromotionCategoryItems(String category, PromotionCategoryListner promotionCategoryListner) {
        get("/posts?category=" + encode(category) + "&lang=" + encode(locale), PromotionCategoryItem.class, promotionCategoryListner::onResponse);
    }

    private <T> void get(String path, Class<T> type, Answer<T> answer) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ConfigUtil.get("cms_host") + path).openConnection();
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    T item = gson.fromJson(reader, type);
                    // The parsed item is captured in the posted lambda, so the callback gets it
                    // after the reader is closed and the connection is dropped.
                    uiHandler.post(() -> answer.accept(item));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | JSONException | JsonParseException e) {
                // Any failure, from opening the URL to parsing, reaches the constructor's listener
                // as e.toString(), whichever request caused it.
                uiHandler.post(() -> cmsModelResponseListener.onError(e.toString()));
            }
        }).start();
    }

    /**
     * Encodes one query value so it can't split the query: "a&b c" becomes "a%26b+c".
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    private interface Answer<T> {
        void accept(T item);
    }
}
