/*
 * Holds one shared JSON profile of the signed-in user; getInstance returns the single instance,
 * and each set replaces the whole object that later gets return.
 */
package com.renbevia.common.registration.model;

import com.google.gson.JsonObject;

/**
 * The signed-in user's profile as sign-in hands it over (active_step, is_verified, iban, ...).
 */
public final class UserInformation {

    private static final UserInformation instance = new UserInformation();
    /**
     * Starts as an empty object, so reads made before the first set find no keys.
     */
    private JsonObject userInformationJson = new JsonObject();

    private UserInformation() {
    }

    public static UserInformation getInstance() {
        return instance;
    }

    public JsonObject getUserInformationJson() {
        return userInformationJson;
    }

    public void setUserInformationJson(JsonObject userInformationJson) {
        this.userInformationJson = userInformationJson;
    }
}
