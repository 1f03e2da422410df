/*
 * Holds a shared, mutable map from lower-case ad network names to string codes, filled once by a
 * static initializer when the class loads. Several aliases map to the same code, so a lookup by
 * either name gives the same value.
 */
package app.ads.config;

import java.util.HashMap;

public class AdNetworkCodes {

    /**
     * Public and mutable, so any caller can add or replace entries. Lookups are case-sensitive, so
     * "AdMob" finds nothing because every key here is lower case.
     */
    public static HashMap<String, String> codes = new HashMap<>();

    static {
        codes.put("admob", "4");
        codes.put("ad manager", "4");

        codes.put("amazon", "59");
        codes.put("applovin", "8");
        codes.put("bidmachine", "69");
        codes.put("bigo", "524");
        codes.put("chartboost", "29");
        codes.put("fyber", "19");
        codes.put("inneractive", "19");
        codes.put("dt exchange", "19");
        codes.put("inmobi", "80");
        codes.put("ironsource", "18");
        codes.put("vungle", "7");
        codes.put("liftoff", "7");
        codes.put("line", "522");
        codes.put("facebook", "17");
        codes.put("meta", "17");
        codes.put("mbridge", "15");
        codes.put("mintegral", "15");
        codes.put("moloco", "549");
        codes.put("mytarget", "33");
        codes.put("pangle", "81");
        codes.put("pubmatic", "513");
        codes.put("reklamup", "70");
        codes.put("tradplus", "58");
        codes.put("unity", "6");

        codes.put("verve", "50");

        codes.put("hybid", "50");

        codes.put("yandex", "63");

        codes.put("zmaticoo", "542");
    }
}
