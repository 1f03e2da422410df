/*
 * Tests the Mintegral banner adapters and the Unity interstitial and video adapters under
 * Robolectric. Every adapter reports to one AdListener proxy that records each call as a string,
 * so a test can compare the exact sequence of events. setUp clears both SDK managers' singletons
 * and the bid price property, then builds a fresh activity whose FrameLayout root receives the
 * banner views. Most outcomes appear only after idle() runs the queued main-looper work, so the
 * order of request, idle, show and idle in each test decides which events are seen.
 */
package com.synovan.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.util.ContextHolder;
import callback.VideoCallback;
import config.AdListener;
import config.AdPlatConfig;
import config.InterstitialConfig;
import config.VideoConfig;

@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {

    /**
     * The listener proxy fills this list, and the expected lists below are compared with it in
     * full.
     */
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = recorder(AdListener.class, events);
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        ContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        // Both managers keep their init state in a static instance. Without this reset, one test
        // would find the SDK already initialised by another.
        for (Class<?> manager : Arrays.asList(MintegralSdkManager.class, UnitySdkManager.class)) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Clears the price so a value set by one test does not reach the next. With no price set,
        // a bid reports 0.
        System.clearProperty(BidManager.PRICE_PROPERTY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** Records each event as its name and its arguments other than the platform config. */
    private static <T> T recorder(Class<T> type, List<String> into) {
        // The proxy records every interface method and returns null. This only suits methods that
        // return void or an object type, because a null for a primitive return type would throw.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder event = new StringBuilder(method.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                // The config argument is left out so entries stay short (for example
                // onBidPrice:2.5), and a call without arguments records just its name.
                if (!(args[i] instanceof AdPlatConfig)) {
                    event.append(':').append(args[i]);
                }
            }
            into.add(event.toString());
            return null;
        }));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MintegralBannerAdapter banner(String ids) {
        // ids are comma separated, and the banner needs three of them; a request with two fails
        // below.
        return new MintegralBannerAdapter(root, activity, new AdPlatConfig(MintegralBannerAdapter.ADPLAT_ID, ids), listener, null);
    }

    private MintegralC2SBannerAdapter c2s() {
        // The C2S banner always gets three valid ids, so only the bidding decides its outcome.
        return new MintegralC2SBannerAdapter(root, activity, new AdPlatConfig(MintegralC2SBannerAdapter.ADPLAT_C2S_ID, "app,key,unit"), listener, null);
    }

    private UnityInterstitialAdapter interstitial(String ids) {
        return new UnityInterstitialAdapter(activity, new InterstitialConfig(UnityInterstitialAdapter.ADPLAT_ID, ids), listener, null);
    }

    private UnityVideoAdapter video(String ids, VideoCallback callback) {
        return new UnityVideoAdapter(activity, new VideoConfig(UnityVideoAdapter.ADPLAT_ID, ids), listener, callback);
    }

    /**
     * Win and loss notices are logged under the MBridgeBid tag, so collecting those entries shows
     * whether a notice was sent.
     */
    private static List<String> notices() {
        List<String> notices = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MBridgeBid")) {
            notices.add(item.msg);
        }
        return notices;
    }

    @Test
    public void mintegralBannerStartsInitFailsThenLoadsAndShowsOnImpression() {
        MintegralBannerAdapter adapter = banner("app,key,unit");
        // The first request only starts SDK init and returns false. Init completes on the looper
        // and produces no listener event.
        assertFalse(adapter.startRequestAd());
        idle();
        assertTrue(MintegralSdkManager.getInstance().isInit());
        assertTrue(events.isEmpty());

        // Once the SDK is initialised, the same request succeeds, and its success is reported
        // after idling.
        assertTrue(adapter.startRequestAd());
        idle();
        assertEquals(Arrays.asList("onRequestAdSuccess"), events);
        assertNotNull(adapter.getCreativeId());

        adapter.startShowAd();
        idle();
        // Showing adds the banner view to root and reports onShowAd.
        assertEquals(1, root.getChildCount());
        assertEquals(Arrays.asList("onRequestAdSuccess", "onShowAd"), events);
    }

    @Test
    public void requestsFailWithTooFewIdsOrAFinishingActivity() {
        // Two ids are too few for the banner, and one is too few for the Unity formats, so each
        // request returns false at once.
        assertFalse(banner("app,key").startRequestAd());
        assertFalse(interstitial("game").startRequestAd());
        assertFalse(video("game", null).startRequestAd());
        activity.finish();
        // A finishing activity makes even a valid request fail, and SDK init is never started.
        assertFalse(banner("app,key,unit").startRequestAd());
        idle();
        assertFalse(MintegralSdkManager.getInstance().isInit());
    }

    @Test
    public void bannerClearCacheRemovesTheViewAndDropsLaterCalls() {
        MintegralBannerAdapter adapter = banner("app,key,unit");
        adapter.startRequestAd();
        idle();
        adapter.startRequestAd();
        idle();
        adapter.startShowAd();
        // Clearing right after a show takes the banner view off root.
        adapter.onFinishClearCache();
        assertEquals(0, root.getChildCount());
        // Calls made after clearing add no view and record no event.
        adapter.startShowAd();
        adapter.onPause();

        // A request cleared before the looper runs delivers nothing, so the events stay at the two
        // from the first load.
        adapter.startRequestAd();
        adapter.onFinishClearCache();
        idle();
        assertEquals(0, root.getChildCount());
        assertEquals(Arrays.asList("onRequestAdSuccess", "onShowAd"), events);
    }

    @Test
    public void c2sBidPriceIsTheSdkPriceOverAThousandAndItsTokenLoadsTheBanner() throws Exception {
        // An SDK price of 2500 becomes a bid of 2.5, that is, the price divided by a thousand.
        System.setProperty(BidManager.PRICE_PROPERTY, "2500");
        MintegralC2SBannerAdapter adapter = c2s();
        assertTrue(adapter.isPreLoadBid());
        // The first preLoadBid starts the bid and returns null; after the looper has run, a second
        // call returns a non-null result.
        assertNull(adapter.preLoadBid());
        idle();
        assertNotNull(adapter.preLoadBid());
        idle();
        // A won result sends a win notice, which is logged under MBridgeBid.
        adapter.receiveBidResult(true, 2.5, "win", null);
        assertTrue(notices().get(0).startsWith("win notice"));

        assertTrue(adapter.startRequestAd());
        idle();
        adapter.startShowAd();
        idle();
        // onBidPrice is reported once, before the load and show events.
        assertEquals(Arrays.asList("onBidPrice:2.5", "onRequestAdSuccess", "onShowAd"), events);
        assertNotNull(adapter.getCreativeId());

        // Clearing while the activity finishes still releases the banner view.
        activity.finish();
        adapter.onFinishClearCache();
        Field view = MintegralC2SBannerAdapter.class.getDeclaredField("mMBBannerView");
        view.setAccessible(true);
        assertNull(view.get(adapter));
    }

    @Test
    public void c2sBidWithoutTokenReportsZeroAndNoticesNeedAValidBid() {
        MintegralC2SBannerAdapter adapter = c2s();
        adapter.preLoadBid();
        idle();
        // No price is set here, so these bids carry no token. Neither the loss nor the win sends a
        // notice, the request loads nothing, and only one onBidPrice of 0.0 is recorded.
        adapter.receiveBidResult(false, 1, "before any bid", null);
        adapter.preLoadBid();
        idle();
        adapter.receiveBidResult(true, 0, "no token", null);
        adapter.startRequestAd();
        idle();
        assertTrue(notices().isEmpty());
        assertEquals(Arrays.asList("onBidPrice:0.0"), events);

        // With a price of 800 the bid is valid at 0.8, so a loss now sends a loss notice.
        System.setProperty(BidManager.PRICE_PROPERTY, "800");
        adapter.preLoadBid();
        idle();
        adapter.receiveBidResult(false, 3, "outbid", null);
        assertEquals(1, notices().size());
        assertTrue(notices().get(0).startsWith("loss notice"));
        assertEquals("onBidPrice:0.8", events.get(1));
    }

    @Test
    public void unityInterstitialReportsLoadOnceAndAShowClearsIsLoaded() {
        UnityInterstitialAdapter adapter = interstitial("game,placement");
        assertTrue(adapter.startRequestAd());
        // A second request while one is pending also returns true, but the load is reported only
        // once.
        assertTrue(adapter.startRequestAd());
        idle();
        assertEquals(Arrays.asList("onRequestAdSuccess"), events);
        assertTrue(adapter.isLoaded());

        adapter.startShowAd();
        // isLoaded turns false as soon as the show starts, before the show events arrive on the
        // looper.
        assertFalse(adapter.isLoaded());
        idle();
        // A completed interstitial show reports show and then close.
        assertEquals(Arrays.asList("onRequestAdSuccess", "onShowAd", "onCloseAd"), events);
    }

    @Test
    public void unityIsLoadedIsClearedByCacheClearAndTimeOutWhichDropsLaterEvents() {
        UnityInterstitialAdapter interstitial = interstitial("game,placement");
        UnityVideoAdapter video = video("game,video", null);
        checkClears(interstitial, interstitial::isLoaded);
        checkClears(video, video::isLoaded);
        // Each adapter records two successes: the loads before and after the cache clear. The load
        // after requestTimeOut reports nothing.
        assertEquals(4, events.size());
    }

    /**
     * Expects isLoaded to be false after a cache clear and after requestTimeOut, and true after
     * the fresh load between them.
     */
    private void checkClears(AdAdapter adapter, BooleanSupplier isLoaded) {
        adapter.startRequestAd();
        idle();
        adapter.onFinishClearCache();
        assertFalse(isLoaded.getAsBoolean());
        adapter.startRequestAd();
        idle();
        assertTrue(isLoaded.getAsBoolean());
        adapter.requestTimeOut();
        assertFalse(isLoaded.getAsBoolean());
        adapter.startRequestAd();
        idle();
    }

    @Test
    public void unityVideoRewardsOnlyACompletedShow() throws Exception {
        List<String> callbackEvents = new ArrayList<>();
        // The video callback gets a recorder of its own, and it must see the same sequence as the
        // listener.
        UnityVideoAdapter adapter = video("game,video", recorder(VideoCallback.class, callbackEvents));
        adapter.startRequestAd();
        idle();
        adapter.startShowAd();
        assertFalse(adapter.isLoaded());
        idle();
        // A completed show puts onVideoCompleted and onVideoRewarded between show and close.
        List<String> shown = Arrays.asList("onRequestAdSuccess", "onShowAd", "onVideoCompleted", "onVideoRewarded:", "onCloseAd");
        assertEquals(shown, events);
        assertEquals(shown, callbackEvents);

        Field showListener = UnityVideoAdapter.class.getDeclaredField("mUnityShowListener");
        showListener.setAccessible(true);
        ((IUnityAdsShowListener) showListener.get(adapter)).onUnityAdsShowComplete("video", UnityAds.UnityAdsShowCompletionState.SKIPPED);
        assertEquals("onCloseAd", events.get(5));
        assertEquals(6, events.size());
    }

    @Test
    public void unityShowOutTimeIs60sUntilTheShowFlagIsSet() {
        // The show timeout is 60000 ms until UNITY_IS_SHOW_FLAG is true in common_sdk_prefs, and
        // 10000 ms for adapters created after that.
        assertEquals(60000, interstitial("game,placement").getShowOutTime());
        assertEquals(60000, video("game,video", null).getShowOutTime());
        RuntimeEnvironment.getApplication().getSharedPreferences("common_sdk_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("UNITY_IS_SHOW_FLAG", true).commit();
        assertEquals(10 * 1000, interstitial("game,placement").getShowOutTime());
        assertEquals(10 * 1000, video("game,video", null).getShowOutTime());
    }
}
