/*
 * Subtype the VideoAdapter constructor requires; it adds no fields.
 */
package config;

/**
 * A rewarded video placement's platform config.
 */
public class VideoConfig extends AdPlatConfig {

    public VideoConfig(int platId, String adIdVals) {
        super(platId, adIdVals);
    }
}
