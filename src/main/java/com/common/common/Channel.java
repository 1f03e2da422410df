/*
 * Holds the store channel names as lower-case string constants.
 */
package com.common.common;

public class Channel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
}
