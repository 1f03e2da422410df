package callback;

/**
 * The caller's callback for an interstitial.
 */
public interface InterstitialCallback extends AdCallback {
}
