/*
 * Wraps the AppsFlyer SDK in a process-wide singleton that turns app actions into named analytics
 * events. initEventTracker reads the main JSON config and, when the integration is enabled and a
 * developer key is set, starts the SDK and sets the availability flag. Every track method builds
 * an empty value map and goes through trackEvent, which drops the event while that flag is false.
 * Screen, deposit and launch methods keep a stored boolean keyed by the event name, so a
 * first-time event goes out once and a usual event afterwards. The bet methods choose the event
 * name from the BetType.
 */
package com.renbevia.common.appsFlyerApi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.b.betcoutilsmodule.debug.log.LogUtils;
import com.renbevia.common.registration.utils.ConfigurationUtils;
import com.renbevia.common.utils.BetType;
import com.renbevia.common.utils.ConfigUtils;
import com.renbevia.common.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import static com.renbevia.common.appsFlyerApi.AppsFlyerConstants.*;

public class AppsFlyerManager {
    /**
     * Created lazily by getInstance and never reset, so the availability flag lasts for the whole
     * process.
     */
    private static AppsFlyerManager thisInstance;
    /**
     * Read once when the class loads, so ConfigUtils must already hold the main JSON the first
     * time AppsFlyerManager is touched; an empty value fails the TextUtils.isEmpty check in
     * initEventTracker.
     */
    private static final String AF_DEV_KEY = ConfigUtils.getInstance().getMainJson().optString("appsFlyerDevKey");
    /**
     * Starts false, so events tracked before initEventTracker are dropped silently;
     * initEventTracker sets it back to false when the config disables the integration.
     */
    private boolean isTrackerAvailable = false;

    private AppsFlyerManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AppsFlyerManager getInstance() {
        if (thisInstance == null) {
            thisInstance = new AppsFlyerManager();
        }
        return thisInstance;
    }

    /**
     * Must run before any track call for events to be sent. It needs both haveAppsFlyerIntegration
     * set to true and a non-empty dev key; otherwise the flag is cleared and the SDK is neither
     * initialized nor started.
     */
    public void initEventTracker(Context context) {
        if (ConfigUtils.getInstance().getMainJson().optBoolean("haveAppsFlyerIntegration") && !TextUtils.isEmpty(AF_DEV_KEY)) {
            isTrackerAvailable = true;
            LogUtils.d(AppsFlyerManager.class, "AppsFlyer available for this skin");
            // The listener only logs attribution results; nothing is stored or passed on.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> map) {
                    for (String attrName : map.keySet()) {
                        // String.valueOf turns a null value into the text null instead of
                        // throwing.
                        String value = String.valueOf(map.get(attrName));
                        LogUtils.d(AppsFlyerManager.class, "attribute: " + attrName + " = " + value);
                    }
                }

                @Override
                public void onConversionDataFail(String s) {
                    LogUtils.d(AppsFlyerManager.class, "error getting conversion data: " + s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    for (String attrName : map.keySet()) {
                        String value = map.get(attrName);
                        LogUtils.d(AppsFlyerManager.class, "attribute: " + attrName + " = " + value);
                    }
                }

                @Override
                public void onAttributionFailure(String s) {
                    LogUtils.d(AppsFlyerManager.class, "error onAttributionFailure : " + s);
                }
            };
            // SDK debug logging follows the appsFlyerSetDebugMode config entry and is off when
            // that entry is absent.
            AppsFlyerLib.getInstance().setDebugLog(ConfigUtils.getInstance().getMainJson().optBoolean("appsFlyerSetDebugMode", false));
            // init registers the key and listener, and start is called last, so the collection
            // settings in between are applied before the session starts.
            AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, context);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().start(context);
        } else {
            isTrackerAvailable = false;
            LogUtils.d(AppsFlyerManager.class, "init failed, AppsFlyer not available for this skin");
        }
    }

    /**
     * The single gate for all sends: every public track method ends here, so one flag enables or
     * disables every event. Each caller in this class passes an empty map.
     */
    private void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (isTrackerAvailable) {
            AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
        }
    }

    /**
     * If the stored flag for the first-open name is false, it is set to true and the first-open
     * event is sent; otherwise the usual-open event is sent, so each call reports exactly one
     * event. The flag is written even when tracking is unavailable, so a first open while tracking
     * is off never yields a first-open event later.
     */
    public void trackDepositScreenOpenEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_DEPOSIT_SCREEN_FIRST_OPEN, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_DEPOSIT_SCREEN_FIRST_OPEN, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_DEPOSIT_SCREEN_FIRST_OPEN, eventValue);
        } else {
            trackEvent(activity.getApplicationContext(), EVENT_NAME_DEPOSIT_SCREEN_USUAl_OPEN, eventValue);
        }
    }

    /**
     * The first call sends first deposit redirect and later calls send deposit redirect. Each name
     * is its own preference key, so redirect and success firsts are counted independently.
     */
    public void trackDepositRedirectEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_FIRST_REDIRECT_DEPOSIT, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_FIRST_REDIRECT_DEPOSIT, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_FIRST_REDIRECT_DEPOSIT, eventValue);
        } else {
            trackEvent(activity.getApplicationContext(), EVENT_NAME_REDIRECT_DEPOSIT, eventValue);
        }
    }

    /**
     * Same either-or pattern, with a key of its own that does not depend on the redirect flag.
     */
    public void trackDepositSuccessEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_FIRST_SUCCESS_DEPOSIT, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_FIRST_SUCCESS_DEPOSIT, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_FIRST_SUCCESS_DEPOSIT, eventValue);
        } else {
            trackEvent(activity.getApplicationContext(), EVENT_NAME_SUCCESS_DEPOSIT, eventValue);
        }
    }

    /**
     * Unlike the deposit screen, the usual-open event has no else branch. A first open sends both
     * the first-open and the usual-open event; later opens send only the usual one.
     */
    public void trackRegistrationScreenOpenEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_REGISTRATION_SCREEN_FIRST_OPEN, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_REGISTRATION_SCREEN_FIRST_OPEN, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_REGISTRATION_SCREEN_FIRST_OPEN, eventValue);
        }
        trackEvent(activity.getApplicationContext(), EVENT_NAME_REGISTRATION_SCREEN_USUAL_OPEN, eventValue);
    }

    /**
     * Same both-events pattern: the first success sends the first-successful and the successful
     * event, and each later one sends only the successful event.
     */
    public void trackRegistrationSuccessEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_FIRST_SUCCESSFUL_REGISTRATION, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_FIRST_SUCCESSFUL_REGISTRATION, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_FIRST_SUCCESSFUL_REGISTRATION, eventValue);
        }
        trackEvent(activity.getApplicationContext(), EVENT_NAME_SUCCESSFUL_REGISTRATION, eventValue);
    }

    public void trackRegistrationFailEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        trackEvent(activity.getApplicationContext(), EVENT_NAME_FAIL_REGISTRATION, eventValue);
    }

    /**
     * Follows the registration-screen pattern, so a first open reports two events.
     */
    public void trackLogInScreenOpenEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_LOGIN_SCREEN_FIRST_OPEN, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_LOGIN_SCREEN_FIRST_OPEN, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_LOGIN_SCREEN_FIRST_OPEN, eventValue);
        }
        trackEvent(activity.getApplicationContext(), EVENT_NAME_LOGIN_SCREEN_USUAL_OPEN, eventValue);
    }

    /**
     * Keeps no stored state, so every call reports the event again.
     */
    public void trackLogInSuccessEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        trackEvent(activity.getApplicationContext(), EVENT_NAME_LOGIN_SUCCESS, eventValue);
    }

    public void trackLogOutSuccessEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        trackEvent(activity.getApplicationContext(), EVENT_NAME_LOGOUT_SUCCESS, eventValue);
    }

    public void trackBetHistoryScreenOpenEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        trackEvent(activity.getApplicationContext(), EVENT_NAME_BET_HISTORY_SCREEN_OPEN, eventValue);
    }

    /**
     * The first launch sends only first app launch; after the flag is stored, each launch sends
     * app launch.
     */
    public void trackAppLaunchEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_FIRST_APP_LAUNCH, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_FIRST_APP_LAUNCH, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_FIRST_APP_LAUNCH, eventValue);
        } else {
            trackEvent(activity.getApplicationContext(), EVENT_NAME_APP_LAUNCH, eventValue);
        }
    }

    /**
     * Has no first-time variant, so each call reports the same event.
     */
    public void trackWithdrawalSuccessEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        trackEvent(activity.getApplicationContext(), EVENT_NAME_SUCCESSFUL_WITHDRAWAL, eventValue);
    }

    /**
     * Either-or like the deposit screen: a call sends the first-open event or the usual-open
     * event, never both.
     */
    public void trackWithdrawalScreenOpenEvent(Activity activity) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!PreferenceUtil.readBooleanFromPref(activity, EVENT_NAME_WITHDRAWAL_SCREEN_FIRST_OPEN, ConfigurationUtils.getInstance().getUserCommonType())) {
            PreferenceUtil.writeInSharedPref(activity, EVENT_NAME_WITHDRAWAL_SCREEN_FIRST_OPEN, true);
            trackEvent(activity.getApplicationContext(), EVENT_NAME_WITHDRAWAL_SCREEN_FIRST_OPEN, eventValue);
        } else {
            trackEvent(activity.getApplicationContext(), EVENT_NAME_WITHDRAWAL_SCREEN_USUAL_OPEN, eventValue);
        }
    }

    /**
     * Maps the BetType to a live-bet event name. The default branch sends nothing for any other
     * type, and a null type throws a NullPointerException at the switch.
     */
    public void trackSuccessLiveBetEvent(Context context, BetType type) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        switch (type) {
            case SINGLE:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_SINGLE_LIVE_BET, eventValue);
                break;
            case MULTIPLE:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_MULTIPLY_LIVE_BET, eventValue);
                break;
            case SYSTEM:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_SYSTEM_LIVE_BET, eventValue);
                break;
            case CHAIN:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_CHAIN_LIVE_BET, eventValue);
                break;
            case QUICK:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_LIVE_QUICK_BET, eventValue);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping for prematch bets, with the same five cases and a default that sends nothing.
     */
    public void trackSuccessPrematchBetEvent(Context context, BetType type) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        switch (type) {
            case SINGLE:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_SINGLE_PREMATCH_BET, eventValue);
                break;
            case MULTIPLE:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_MULTIPLY_PREMATCH_BET, eventValue);
                break;
            case SYSTEM:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_SYSTEM_PREMATCH_BET, eventValue);
                break;
            case CHAIN:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_CHAIN_PREMATCH_BET, eventValue);
                break;
            case QUICK:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_PREMATCH_QUICK_BET, eventValue);
                break;
            default:
                break;
        }
    }

    /**
     * Only MULTIPLE, SYSTEM and CHAIN are reported for mixed bets; SINGLE and QUICK reach the
     * default branch and send nothing.
     */
    public void trackSuccessMixedBetEvent(Context context, BetType type) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        switch (type) {
            case MULTIPLE:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_MULTIPLY_MIXED_BET, eventValue);
                break;
            case SYSTEM:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_SYSTEM_MIXED_BET, eventValue);
                break;
            case CHAIN:
                trackEvent(context.getApplicationContext(), EVENT_NAME_SUCCESSFUL_CHAIN_MIXED_BET, eventValue);
                break;
            default:
                break;
        }
    }
}
