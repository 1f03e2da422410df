/*
 * Holds the string constants for the two app types.
 */
package com.common.common;

/**
 * App types, compared with AppRuntime.getAppType().
 */
public class AppType {
    public static final String C_GAME_APP = "C_GAME_APP";
    public static final String SDK = "SDK";
}
