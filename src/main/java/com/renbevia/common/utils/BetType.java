/*
 * Five bet kinds, which the tests pass to the bet-success tracking calls.
 */
package com.renbevia.common.utils;

public enum BetType {
    SINGLE, MULTIPLE, SYSTEM, CHAIN, QUICK
}
