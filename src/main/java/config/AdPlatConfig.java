/*
 * Plain holder whose public fields stay mutable after construction; adapters read adIdVals when
 * starting their SDK and use platId in their debug logs.
 */
package config;

/**
 * One ad platform of a placement, as the mediation layer configures it: its plat id and its ids,
 * comma separated in the order the platform's adapter reads them (e.g. "appId,appKey,unitId").
 */
public class AdPlatConfig {

    public int platId;

    public String adIdVals;

    public AdPlatConfig(int platId, String adIdVals) {
        this.platId = platId;
        this.adIdVals = adIdVals;
    }
}
