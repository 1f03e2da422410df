/*
 * Drives the SDK end to end inside Robolectric's simulated Android, from the single test method
 * run, printing each result instead of asserting it. run first registers the application as the
 * context. It then exercises the static helpers, a game task chain, ad segments and video
 * extractors, and hands off to channel, game, ads, uatt and oss in that order. These steps share
 * process-wide state: singletons, and the application's package meta-data, which channel and oss
 * each replace as a whole bundle. They also share system properties set for the bid and
 * attribution requests, and Robolectric's paused main looper, which runs posted work only when a
 * step idles it.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.common.common.AppType;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.statistic.firebase.FIAMProvider;
import com.common.route.statistic.firebase.FIAMProviderStub;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.maticoo.sdk.video.exo.extractor.q_2;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.synovan.adapters.MintegralBannerAdapter;
import com.synovan.adapters.MintegralC2SBannerAdapter;
import com.synovan.adapters.UnityInterstitialAdapter;
import com.synovan.adapters.UnityVideoAdapter;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ads.config.AdNetworkCodes;
import app.ads.util.ContextHolder;
import app.ads.util.HexDigest;
import app.ads.util.SdkState;
import app.channel.AppLaunchDayTracker;
import app.channel.ChannelInfo;
import app.channel.UserFeedbackUtils;
import app.ellevel.UattFacade;
import app.gametask.GameTaskChain;
import app.oss.OssConfigLoader;
import app.oss.OssDownloadReporter;
import app.oss.OssFileDownloader;
import app.request.RequestParams;
import app.router.ServiceRouter;
import app.segments.SegmentCollectionFactory;
import app.version.VersionManager;
import app.video.VideoExtractors;
import app.welbevia.InAppMessageBridge;
import attribution.AttributionServer;
import config.AdListener;
import config.AdPlatConfig;
import config.InterstitialConfig;
import config.VideoConfig;
import sdk.callback.GameCallbackHelper;
import server.OssFileServer;

/**
 * The SDK's start: a game's part, run on Robolectric's Android host. It prints what each job returned.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkExample {

    @Test
    public void run() {
        // Registered before any SDK call, so every later step runs against this same Robolectric
        // application.
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);

        System.out.println("ad network code of mintegral: " + AdNetworkCodes.codes.get("mintegral"));
        // Toggles the flag both ways and prints the state read after each change.
        SdkState.enable();
        System.out.println("sdk enabled: " + SdkState.isEnabled());
        SdkState.disable();
        System.out.println("sdk enabled: " + SdkState.isEnabled());
        // The (byte) cast is needed because 0xff is an int literal beyond byte's range; the ASCII
        // letters of "game" give one byte each.
        System.out.println("hex: " + HexDigest.toHex(new byte[]{0x0a, (byte) 0xff}) + ", " + HexDigest.toHex("game".getBytes()));
        System.out.println("sdk version: " + VersionManager.getInstance().getVersionInfo());

        // The builder holds task 1, and task 2 is appended to the chain after it is built, so both
        // ways of adding a task are exercised.
        GameTaskChain chain = new GameTaskChain.GameTaskChainBuilder()
                .addTask(next -> {
                    System.out.println("task 1: load the first scene");
                    next.runNext();
                })
                .build();
        chain.addTask(next -> {
            System.out.println("task 2: show the menu");
            next.runNext();
        });
        chain.runNext();

        // Two segments: the first is built with 1 and the values 3 and 5, the second with 2 and
        // the value 1.
        MaxSegmentCollection segments = SegmentCollectionFactory.newBuilder()
                .addSegment(new MaxSegment(1, Arrays.asList(3, 5)))
                .addSegment(new MaxSegment(2, Arrays.asList(1)))
                .build();
        System.out.println("segments: " + segments.getSegments());

        // The supplier returns two empty anonymous subclasses of q_2, and both other arguments are
        // null; the printed length shows how many extractors came back.
        q_2[] extractors = VideoExtractors.createExtractors(() -> new q_2[]{new q_2() {
        }, new q_2() {
        }}, null, null);
        System.out.println("video extractors: " + extractors.length);
        // oss runs last and replaces the meta-data bundle that channel installed, so the channel
        // entry is gone only after every step that could read it.
        channel(app);
        game(app);
        ads();
        uatt(app);
        oss(app);
    }

    private void game(Application app) {
        GameCallbackHelper helper = GameCallbackHelper.getInstance();
        System.out.println("game callback helper: " + helper.getClass().getSimpleName());
        // Feeds the helper a login answer carrying a JSON user, an eCPM value, and a failed list
        // holding one order keyed by orderId.
        helper.onLogin(0, "{\"userId\":\"player-1\"}");
        helper.onAdEcpm(1, 12.5);
        Map<String, String> order = new HashMap<>();
        order.put("orderId", "A100");
        helper.onFailedOrdersByPlat(Collections.singletonList(order));

        // The bridge is registered, told that in-app messages may open, and then given an event,
        // in that order.
        InAppMessageBridge.registerListener();
        InAppMessageBridge.setInAppOpenState(true);
        InAppMessageBridge.triggerEvent("level_complete");
        // ServiceRouter keeps one instance per interface, so this is the same provider that any
        // earlier getService for FIAMProvider returned, and its flag and count reflect those
        // calls. The cast holds only when FIAMProviderStub is the implementation ServiceLoader
        // finds.
        FIAMProviderStub provider = (FIAMProviderStub) ServiceRouter.getInstance().getService(FIAMProvider.class);
        System.out.println("in-app messages: open " + provider.open + ", listener registrations " + provider.listenerRegistrations);
    }

    private void oss(Application app) {
        try {
            // The key is "oss-key" zero-padded to 16 bytes and the IV is a 16-character string,
            // mirroring how CryptoUtil.decrypt turns its key and IV strings into bytes.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("oss-key".getBytes(), 16), "AES"),
                    new IvParameterSpec("0000000000000000".getBytes()));
            Map<String, String> files = new HashMap<>();
            // levels.json is served as plain JSON, while prices.json holds Base64 (no wrap)
            // ciphertext, so one plain file and one encrypted file go through the loader.
            files.put("levels.json", "{\"levels\":30}");
            files.put("prices.json", Base64.encodeToString(cipher.doFinal("{\"coins\":99}".getBytes()), Base64.NO_WRAP));
            OssFileServer server = new OssFileServer(files);
            // ossUrlParam names the files to fetch, ossUrlEncryption flags prices as encrypted and
            // remoteOssSecretKey gives the key; paramValueMap, added below, maps each name to its
            // URL on the local server.
            JsonObject json = JsonParser.parseString("{\"ossUrlParam\":[\"levels\",\"prices\"],"
                    + "\"ossUrlEncryption\":{\"prices\":true},\"remoteOssSecretKey\":\"oss-key\"}").getAsJsonObject();
            JsonObject values = new JsonObject();
            values.addProperty("levels", server.baseUrl() + "levels.json");
            values.addProperty("prices", server.baseUrl() + "prices.json");
            json.add("paramValueMap", values);
            // done is the loader's overall answer, and the server is stopped only after
            // processOssUrls returns.
            boolean done = new OssConfigLoader(new OssFileDownloader(), new OssDownloadReporter()).processOssUrls(app, json);
            server.stop();
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            OssConfigLoader.parseOssConfig(map);
            System.out.println("oss files downloaded: " + done + ", oss map: " + map);

            // fillParams runs twice: first with the meta-data channel left, then after the bundle
            // is replaced with APP_TYPE SDK and an SDK_APP_ID, so the two printed sets show the
            // difference for an SDK app.
            JSONObject params = new JSONObject();
            RequestParams.fillParams(params, app);
            System.out.println("request params: " + params);
            Bundle metaData = new Bundle();
            metaData.putString("APP_TYPE", AppType.SDK);
            metaData.putString("SDK_APP_ID", "sdk-app-1");
            // Replaces the whole meta-data bundle, so the UMENG_CHANNEL entry set in channel is
            // gone from here on.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
            params = new JSONObject();
            RequestParams.fillParams(params, app);
            System.out.println("request params (SDK app): " + params);
        } catch (Exception e) {
            System.out.println("oss failed: " + e);
        }
    }

    /**
     * The mediation layer's part: an Activity with a root view, a listener printing each event, and
     * for each adapter a request, the main looper run and a show.
     */
    private void ads() {
        // A fully set up Activity gives the adapters a window; the RelativeLayout becomes its
        // content and serves as the container for both banner adapters.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        // Every AdListener call lands in this handler, which prints the method name and its
        // arguments from the second onward, then returns null.
        AdListener listener = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(), new Class<?>[]{AdListener.class},
                (proxy, method, args) -> {
                    System.out.println("  event " + method.getName() + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
                    return null;
                });
        // Set before any adapter is built, so the property is in place by the time the C2S adapter
        // bids.
        System.setProperty(BidManager.PRICE_PROPERTY, "2500");

        // The second AdPlatConfig argument is a comma-separated list of ids.
        MintegralBannerAdapter banner = new MintegralBannerAdapter(root, activity, new AdPlatConfig(MintegralBannerAdapter.ADPLAT_ID, "mb_app,mb_key,mb_unit"), listener, null);
        // The first request goes out before the main looper has run anything, which the label
        // reports as the SDK not being ready; the second request follows an idle.
        System.out.println("mintegral banner request (SDK not ready): " + banner.startRequestAd());
        // Robolectric's paused looper runs posted main-thread tasks only when idled, so each
        // request and each show is followed by an idle that lets its callbacks reach the listener.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("mintegral banner request: " + banner.startRequestAd());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("mintegral banner creative id: " + banner.getCreativeId() + "; show");
        banner.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();

        MintegralC2SBannerAdapter c2s = new MintegralC2SBannerAdapter(root, activity, new AdPlatConfig(MintegralC2SBannerAdapter.ADPLAT_C2S_ID, "mb_app,mb_key,mb_bid_unit"), listener, null);
        // A non-null answer means a bid was started; the win at 2.5 is reported to the adapter
        // before its request.
        System.out.println("mintegral c2s bid started: " + (c2s.preLoadBid() != null));
        shadowOf(Looper.getMainLooper()).idle();
        c2s.receiveBidResult(true, 2.5, "win", null);
        System.out.println("mintegral c2s request: " + c2s.startRequestAd());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("mintegral c2s show");
        c2s.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();

        // Both Unity adapters follow the same sequence of request, idle, isLoaded check, show and
        // idle, with isLoaded read only after the idle.
        UnityInterstitialAdapter interstitial = new UnityInterstitialAdapter(activity, new InterstitialConfig(UnityInterstitialAdapter.ADPLAT_ID, "unity_game,inter_placement"), listener, null);
        System.out.println("unity interstitial request: " + interstitial.startRequestAd());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("unity interstitial loaded: " + interstitial.isLoaded() + "; show");
        interstitial.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();

        UnityVideoAdapter video = new UnityVideoAdapter(activity, new VideoConfig(UnityVideoAdapter.ADPLAT_ID, "unity_game,video_placement"), listener, null);
        System.out.println("unity video request: " + video.startRequestAd());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("unity video loaded: " + video.isLoaded() + "; show");
        video.startShowAd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void channel(Application app) {
        // The bundle holds only UMENG_CHANNEL and is installed before ChannelInfo.init runs.
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_CHANNEL", "google:1|huawei:3");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        ChannelInfo channel = ChannelInfo.getInstance();
        channel.init(app);
        System.out.println("picked channel: " + channel.pickChannel() + ", channel code: " + channel.getChannelCode()
                + ", region: '" + channel.getLocalRegion() + "', store channel: " + channel.isStoreChannel());

        AppLaunchDayTracker tracker = AppLaunchDayTracker.getInstance();
        // Called twice, so the printed numbers show how repeated launches on one day are counted.
        tracker.onLaunch(app);
        tracker.onLaunch(app);
        int day = tracker.daysSinceFirstPlay(app);
        // Today's count is read straight from SharedPreferencesUtil, under
        // UpdateUserLauncherCount_ followed by the day number the tracker returned.
        System.out.println("launches: " + tracker.getTotalLaunches() + ", today: "
                + SharedPreferencesUtil.getInstance().getInt("UpdateUserLauncherCount_" + day, 0) + ", days since first play: " + day);

        // The market intent is started from a fresh Activity; Robolectric records the start rather
        // than launching anything, and getNextStartedActivity hands back that intent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean opened = UserFeedbackUtils.gotoMarketComment(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("market opened: " + opened + ", started: " + started + " " + started.getDataString());
    }
    private void uatt(Application app) {
        try {
            // Robolectric's device has no ANDROID_ID of its own.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a1e0b7d4e36");
            Map<String, JSONObject> records = new HashMap<>();
            // Keyed by the id that DevicesUtils reads from ANDROID_ID, so the server holds a
            // record for exactly this device; this must come after ANDROID_ID is written above.
            records.put(DevicesUtils.getDevId(), new JSONObject().put("media_source", "organic").put("campaign", "spring"));
            AttributionServer server = new AttributionServer(records, "", "0000000000000000");
            // The request queue finds a service's host by its biz name, so this property points
            // attribution requests at the local server whose address start returns.
            System.setProperty("volley.host." + HostConstants.ATTRIBUTION.getBizName(), server.start());
            // The callback counts the latch down once the SDK hands back a config.
            CountDownLatch answered = new CountDownLatch(1);
            UattFacade.registerCallback(config -> {
                System.out.println("uatt callback: " + config);
                answered.countDown();
            });
            // Support is switched on before refresh asks the server.
            UattFacade.setSupportUatt(true);
            UattFacade.refresh();
            // Advances Robolectric's clock by 15 seconds, running main-looper tasks delayed up to
            // then. The await then waits up to 10 real seconds and its result is ignored, so the
            // run goes on either way.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            answered.await(10, TimeUnit.SECONDS);
            System.out.println("uatt config: " + UattFacade.getUattConfig());
            // lastMessage is the latest message handed to UnityPlayer.
            System.out.println("engine message for 106: " + UnityPlayer.lastMessage);
            server.stop();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, which fails the test.
            throw new RuntimeException(e);
        }
    }
}
