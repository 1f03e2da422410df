/*
 * Subtype the InterstitialAdapter constructor requires; it adds no fields.
 */
package config;

/**
 * An interstitial placement's platform config.
 */
public class InterstitialConfig extends AdPlatConfig {

    public InterstitialConfig(int platId, String adIdVals) {
        super(platId, adIdVals);
    }
}
