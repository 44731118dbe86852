/*
 * Checks the event names the tracking manager logs, read back from the tracker's log tag with the
 * leading "event: " cut off. The tests show screen-open events logged as first, then usual, opens
 * per screen; bet events named by bet type and market; and no events once the main config switches
 * the integration off.
 */
package com.renbevia.common.appsFlyerApi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renbevia.common.utils.BetType;
import com.renbevia.common.utils.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AppsFlyerManager manager = AppsFlyerManager.getInstance();

    private static List<String> sent() {
        // Each message under the tag must begin with "event: ", which substring strips to leave
        // the bare event name.
        return ShadowLog.getLogsForTag("AppsFlyerLib").stream().map(item -> item.msg.substring("event: ".length())).collect(Collectors.toList());
    }

    @Test
    public void firstOpensThenUsualOnesAfterTheAppStart() {
        manager.trackDepositScreenOpenEvent(activity);
        manager.trackDepositScreenOpenEvent(activity);
        manager.trackRegistrationScreenOpenEvent(activity);
        manager.trackRegistrationScreenOpenEvent(activity);
        // The registration screen still logs a first open after two deposit opens, so the
        // first-open state is kept per screen.
        assertEquals(List.of("deposit screen first open", "deposit screen usual open",
                "registration screen first open", "registration screen usual open",
                "registration screen usual open"), sent());
    }

    @Test
    public void betEventsAreNamedByBetTypeAndMixedHasNoSingle() {
        manager.trackSuccessLiveBetEvent(activity, BetType.CHAIN);
        manager.trackSuccessPrematchBetEvent(activity, BetType.QUICK);
        manager.trackSuccessMixedBetEvent(activity, BetType.SINGLE);
        manager.trackSuccessMixedBetEvent(activity, BetType.SYSTEM);
        // Four calls give three events: a mixed bet of type SINGLE logs nothing, and the type
        // comes before "live" or "mixed" but after "prematch".
        assertEquals(List.of("successful chain live bet", "successful prematch quick bet",
                "successful system mixed bet"), sent());
    }

    @Test
    public void nothingIsSentWhenTheConfigSwitchesTheIntegrationOff() throws Exception {
        // Changes the shared main config in place before reinitialising, so the manager reads the
        // switch; the two later calls must then log nothing.
        ConfigUtils.getInstance().getMainJson().put("haveAppsFlyerIntegration", false);
        manager.initEventTracker(RuntimeEnvironment.getApplication());
        manager.trackDepositScreenOpenEvent(activity);
        manager.trackLogInSuccessEvent(activity);
        assertEquals(List.of(), sent());
    }
}
