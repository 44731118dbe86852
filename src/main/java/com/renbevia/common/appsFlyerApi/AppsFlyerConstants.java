/*
 * Holds the event-name strings for analytics events, grouped by flow: deposits, registration,
 * login and logout, bet history, app launch, withdrawals, the deposit screen, and successful bets
 * split into live, prematch and mixed markets. AppsFlyerManager sends these values as event names.
 * For the first-time variants it also uses them as preference keys that mark the event as already
 * seen.
 */
package com.renbevia.common.appsFlyerApi;

public class AppsFlyerConstants {
    /**
     * Each value is sent exactly as written, trailing spaces included, so any edit changes the
     * event name the tracker receives.
     */
    public static final String EVENT_NAME_REDIRECT_DEPOSIT = "deposit redirect";
    public static final String EVENT_NAME_SUCCESS_DEPOSIT = "success deposit ";
    /**
     * The first-time names here double as preference keys in AppsFlyerManager, so renaming one
     * makes the next occurrence on an existing install count as a first again.
     */
    public static final String EVENT_NAME_FIRST_REDIRECT_DEPOSIT = "first deposit redirect ";
    public static final String EVENT_NAME_FIRST_SUCCESS_DEPOSIT = "first success deposit ";

    /**
     * On a first open the manager sends both this event and the usual-open event, because its
     * registration-screen method tracks the usual event unconditionally.
     */
    public static final String EVENT_NAME_REGISTRATION_SCREEN_FIRST_OPEN = "registration screen first open";
    public static final String EVENT_NAME_REGISTRATION_SCREEN_USUAL_OPEN = "registration screen usual open";
    public static final String EVENT_NAME_SUCCESSFUL_REGISTRATION = "successful registration";
    public static final String EVENT_NAME_FAIL_REGISTRATION = "fail registration";
    public static final String EVENT_NAME_FIRST_SUCCESSFUL_REGISTRATION = "first successful registration";

    public static final String EVENT_NAME_LOGIN_SCREEN_FIRST_OPEN = "login screen first open";
    public static final String EVENT_NAME_LOGIN_SCREEN_USUAL_OPEN = "login screen usual open";
    public static final String EVENT_NAME_LOGIN_SUCCESS = "login success";
    public static final String EVENT_NAME_LOGOUT_SUCCESS = "logout success";

    public static final String EVENT_NAME_BET_HISTORY_SCREEN_OPEN = "bet history screen open";

    public static final String EVENT_NAME_FIRST_APP_LAUNCH = "first app launch";
    public static final String EVENT_NAME_APP_LAUNCH = "app launch";

    public static final String EVENT_NAME_WITHDRAWAL_SCREEN_FIRST_OPEN = "withdrawal screen first open";
    public static final String EVENT_NAME_WITHDRAWAL_SCREEN_USUAL_OPEN = "withdrawal screen usual open";
    public static final String EVENT_NAME_SUCCESSFUL_WITHDRAWAL = "successful withdrawal";

    public static final String EVENT_NAME_DEPOSIT_SCREEN_FIRST_OPEN = "deposit screen first open";
    public static final String EVENT_NAME_DEPOSIT_SCREEN_USUAl_OPEN = "deposit screen usual open";

    /**
     * trackSuccessLiveBetEvent picks one of these from the BetType; a type its switch does not
     * match sends nothing.
     */
    public static final String EVENT_NAME_SUCCESSFUL_SINGLE_LIVE_BET = "successful single live bet";
    public static final String EVENT_NAME_SUCCESSFUL_MULTIPLY_LIVE_BET = "successful multiply live bet";
    public static final String EVENT_NAME_SUCCESSFUL_SYSTEM_LIVE_BET = "successful system live bet";
    public static final String EVENT_NAME_SUCCESSFUL_CHAIN_LIVE_BET = "successful chain live bet";
    public static final String EVENT_NAME_SUCCESSFUL_LIVE_QUICK_BET = "successful live quick bet";

    /**
     * These strings reach the tracker unchanged, so the single, multiply and system prematch names
     * contain the word live while the chain and quick ones do not; reports must filter on them as
     * written.
     */
    public static final String EVENT_NAME_SUCCESSFUL_SINGLE_PREMATCH_BET = "successful single prematch live bet";
    public static final String EVENT_NAME_SUCCESSFUL_MULTIPLY_PREMATCH_BET = "successful multiply prematch live bet";
    public static final String EVENT_NAME_SUCCESSFUL_SYSTEM_PREMATCH_BET = "successful system prematch live bet";
    public static final String EVENT_NAME_SUCCESSFUL_CHAIN_PREMATCH_BET = "successful chain prematch bet";
    public static final String EVENT_NAME_SUCCESSFUL_PREMATCH_QUICK_BET = "successful prematch quick bet";

    /**
     * Mixed bets have only three names because trackSuccessMixedBetEvent handles only MULTIPLE,
     * SYSTEM and CHAIN.
     */
    public static final String EVENT_NAME_SUCCESSFUL_MULTIPLY_MIXED_BET = "successful multiply mixed bet";
    public static final String EVENT_NAME_SUCCESSFUL_SYSTEM_MIXED_BET = "successful system mixed bet";
    public static final String EVENT_NAME_SUCCESSFUL_CHAIN_MIXED_BET = "successful chain mixed bet";

}
