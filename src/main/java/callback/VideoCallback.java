/*
 * Adds video completion and a reward string to the base ad events.
 */
package callback;

/**
 * The caller's callback for a rewarded video: also the video's completion and its reward.
 */
public interface VideoCallback extends AdCallback {

    void onVideoCompleted();

    void onVideoRewarded(String reward);
}
