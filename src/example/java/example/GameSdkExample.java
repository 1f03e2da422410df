package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.applovin.mediation.MaxSegment;
import com.common.common.AppType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.applovin.mediation.MaxSegmentCollection;
import com.common.route.statistic.firebase.FIAMProvider;
import com.common.route.statistic.firebase.FIAMProviderStub;
import com.maticoo.sdk.video.exo.extractor.q_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ads.config.AdNetworkCodes;
import app.ads.util.ContextHolder;
import app.ads.util.HexDigest;
import app.ads.util.SdkState;
import app.gametask.GameTaskChain;
import app.router.ServiceRouter;
import app.segments.SegmentCollectionFactory;
import app.version.VersionManager;
import app.video.VideoExtractors;
import app.welbevia.InAppMessageBridge;
import sdk.callback.GameCallbackHelper;
import app.oss.OssConfigLoader;
import app.oss.OssDownloadReporter;
import app.oss.OssFileDownloader;
import app.request.RequestParams;
import server.OssFileServer;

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
        oss(app);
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

    private void oss(Application app) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("oss-key".getBytes(), 16), "AES"),
                    new IvParameterSpec("0000000000000000".getBytes()));
            Map<String, String> files = new HashMap<>();
            files.put("levels.json", "{\"levels\":30}");
            files.put("prices.json", Base64.encodeToString(cipher.doFinal("{\"coins\":99}".getBytes()), Base64.NO_WRAP));
            OssFileServer server = new OssFileServer(files);
            JsonObject json = JsonParser.parseString("{\"ossUrlParam\":[\"levels\",\"prices\"],"
                    + "\"ossUrlEncryption\":{\"prices\":true},\"remoteOssSecretKey\":\"oss-key\"}").getAsJsonObject();
            JsonObject values = new JsonObject();
            values.addProperty("levels", server.baseUrl() + "levels.json");
            values.addProperty("prices", server.baseUrl() + "prices.json");
            json.add("paramValueMap", values);
            boolean done = new OssConfigLoader(new OssFileDownloader(), new OssDownloadReporter()).processOssUrls(app, json);
            server.stop();
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            OssConfigLoader.parseOssConfig(map);
            System.out.println("oss files downloaded: " + done + ", oss map: " + map);

            JSONObject params = new JSONObject();
            RequestParams.fillParams(params, app);
            System.out.println("request params: " + params);
            Bundle metaData = new Bundle();
            metaData.putString("APP_TYPE", AppType.SDK);
            metaData.putString("SDK_APP_ID", "sdk-app-1");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
            params = new JSONObject();
            RequestParams.fillParams(params, app);
            System.out.println("request params (SDK app): " + params);
        } catch (Exception e) {
            System.out.println("oss failed: " + e);
        }
    }
}
