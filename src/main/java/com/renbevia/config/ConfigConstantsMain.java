/*
 * Names the keys of the main configuration section that ConfigUtil.get accepts.
 */
package com.renbevia.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ConfigConstantsMain {


    /**
     * Serves only as a holder of String constants, which are implicitly public static final and so
     * can be used as switch labels in ConfigUtil; SOURCE retention keeps the annotation out of
     * class files.
     */
    @Retention(RetentionPolicy.SOURCE)

    public @interface ConfigJsonMainValueKey {

        String SITE_NAME = "site_name";
        String SITE_ID = "site_id";
        String HOST_NAME = "host_name";
        String CMS_HOST = "cms_host";
        String VERSION_CODE = "versionCode";
        String SOURCE = "source";
        String HAVE_TOURNAMENT = "haveTournament";
        String HAVE_LOGIN_AFTER_REGISTRATION = "haveLoginAfterRegistration";
        String HAVE_PUSH_ME_NOTIFICATIONS = "havePushMeNotifications";
        String PUSH_ME_NOTIFICATIONS_TOPIC_NAME = "pushMeNotificationsTopicName";
        String NEED_TO_UNREGISTER_PUSHY = "needToUnRegisterPushyMeNotifications";
        String HAVE_USER_VERIFICATION = "haveUserVerification";
        String BACKGROUND = "background";


    }
}
