package example;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.route.statistic.firebase.FIAMProvider;
import com.common.route.statistic.firebase.FIAMProviderStub;
import com.maticoo.sdk.video.exo.extractor.q_2;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.config.AdNetworkCodes;
import app.ads.util.ContextHolder;
import app.ads.util.HexDigest;
import app.ads.util.SdkState;
import app.ellevel.UattFacade;
import app.gametask.GameTaskChain;
import app.router.ServiceRouter;
import app.segments.SegmentCollectionFactory;
import app.version.VersionManager;
import app.video.VideoExtractors;
import app.welbevia.InAppMessageBridge;
import attribution.AttributionServer;
import sdk.callback.GameCallbackHelper;

/**
 * The SDK's start: a game's part, run on Robolectric's Android host. It prints what each job returned.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);

        System.out.println("ad network code of mintegral: " + AdNetworkCodes.codes.get("mintegral"));
        SdkState.enable();
        System.out.println("sdk enabled: " + SdkState.isEnabled());
        SdkState.disable();
        System.out.println("sdk enabled: " + SdkState.isEnabled());
        System.out.println("hex: " + HexDigest.toHex(new byte[]{0x0a, (byte) 0xff}) + ", " + HexDigest.toHex("game".getBytes()));
        System.out.println("sdk version: " + VersionManager.getInstance().getVersionInfo());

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

        MaxSegmentCollection segments = SegmentCollectionFactory.newBuilder()
                .addSegment(new MaxSegment(1, Arrays.asList(3, 5)))
                .addSegment(new MaxSegment(2, Arrays.asList(1)))
                .build();
        System.out.println("segments: " + segments.getSegments());

        q_2[] extractors = VideoExtractors.createExtractors(() -> new q_2[]{new q_2() {
        }, new q_2() {
        }}, null, null);
        System.out.println("video extractors: " + extractors.length);
        game(app);
        uatt(app);
    }

    private void game(Application app) {
        GameCallbackHelper helper = GameCallbackHelper.getInstance();
        System.out.println("game callback helper: " + helper.getClass().getSimpleName());
        helper.onLogin(0, "{\"userId\":\"player-1\"}");
        helper.onAdEcpm(1, 12.5);
        Map<String, String> order = new HashMap<>();
        order.put("orderId", "A100");
        helper.onFailedOrdersByPlat(Collections.singletonList(order));

        InAppMessageBridge.registerListener();
        InAppMessageBridge.setInAppOpenState(true);
        InAppMessageBridge.triggerEvent("level_complete");
        FIAMProviderStub provider = (FIAMProviderStub) ServiceRouter.getInstance().getService(FIAMProvider.class);
        System.out.println("in-app messages: open " + provider.open + ", listener registrations " + provider.listenerRegistrations);
    }

    private void uatt(Application app) {
        try {
            // Robolectric's device has no ANDROID_ID of its own.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a1e0b7d4e36");
            Map<String, JSONObject> records = new HashMap<>();
            records.put(DevicesUtils.getDevId(), new JSONObject().put("media_source", "organic").put("campaign", "spring"));
            AttributionServer server = new AttributionServer(records, "", "0000000000000000");
            System.setProperty("volley.host." + HostConstants.ATTRIBUTION.getBizName(), server.start());
            CountDownLatch answered = new CountDownLatch(1);
            UattFacade.registerCallback(config -> {
                System.out.println("uatt callback: " + config);
                answered.countDown();
            });
            UattFacade.setSupportUatt(true);
            UattFacade.refresh();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            answered.await(10, TimeUnit.SECONDS);
            System.out.println("uatt config: " + UattFacade.getUattConfig());
            System.out.println("engine message for 106: " + UnityPlayer.lastMessage);
            server.stop();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
