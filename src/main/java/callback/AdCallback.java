/*
 * Six events cover an ad's life: request success or failure, show or show error, click and close.
 */
package callback;

/**
 * The caller's callback for one ad: the events of its request and show.
 */
public interface AdCallback {

    void onRequestAdSuccess();

    void onRequestAdFail(String msg);

    void onShowAd();

    void onShowAdError(int code, String msg);

    void onClickAd();

    void onCloseAd();
}
