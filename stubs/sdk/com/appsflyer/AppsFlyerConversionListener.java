/*
 * Stand-in for the AppsFlyer SDK's conversion listener (an ad-attribution service that can't run
 * here): the callbacks that the app implements.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
