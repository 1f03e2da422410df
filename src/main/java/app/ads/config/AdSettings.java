/*
 * Holds two mutable static settings: a priority that defaults to 4 and an initially empty array of
 * network names.
 */
package app.ads.config;

public class AdSettings {
    public static int priority = 4;
    public static String[] networks = {};
}
