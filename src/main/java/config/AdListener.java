/*
 * Every call carries the config the adapter was built with, so one listener can serve adapters of
 * several platforms and tell them apart. All events except onBidPrice also reach the caller's
 * AdCallback or VideoCallback.
 */
package config;

/**
 * The mediation layer's listener: it hears every event of an adapter's request and show, with the
 * config of the platform it came from. The mediation layer hands it to the adapter it loads.
 */
public interface AdListener {

    void onRequestAdSuccess(AdPlatConfig config);

    void onRequestAdFail(AdPlatConfig config, String msg);

    /**
     * A bidding adapter's price for this request (0 when it has no bid).
     */
    void onBidPrice(AdPlatConfig config, double price);

    void onShowAd(AdPlatConfig config);

    void onShowAdError(AdPlatConfig config, int code, String msg);

    void onClickAd(AdPlatConfig config);

    void onCloseAd(AdPlatConfig config);

    /**
     * Only VideoAdapter sends this and onVideoRewarded.
     */
    void onVideoCompleted(AdPlatConfig config);

    void onVideoRewarded(AdPlatConfig config, String reward);
}
