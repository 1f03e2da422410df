package example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.common.common.utils.SharedPreferencesUtil;
import com.maticoo.sdk.video.exo.extractor.q_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

import app.ads.config.AdNetworkCodes;
import app.ads.util.ContextHolder;
import app.ads.util.HexDigest;
import app.ads.util.SdkState;
import app.channel.AppLaunchDayTracker;
import app.channel.ChannelInfo;
import app.channel.UserFeedbackUtils;
import app.gametask.GameTaskChain;
import app.segments.SegmentCollectionFactory;
import app.version.VersionManager;
import app.video.VideoExtractors;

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
        channel(app);
    }

    private void channel(Application app) {
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_CHANNEL", "google:1|huawei:3");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        ChannelInfo channel = ChannelInfo.getInstance();
        channel.init(app);
        System.out.println("picked channel: " + channel.pickChannel() + ", channel code: " + channel.getChannelCode()
                + ", region: '" + channel.getLocalRegion() + "'");

        AppLaunchDayTracker tracker = AppLaunchDayTracker.getInstance();
        tracker.onLaunch(app);
        tracker.onLaunch(app);
        int day = tracker.daysSinceFirstPlay(app);
        System.out.println("launches: " + tracker.getTotalLaunches() + ", today: "
                + SharedPreferencesUtil.getInstance().getInt("UpdateUserLauncherCount_" + day, 0) + ", days since first play: " + day);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean opened = UserFeedbackUtils.gotoMarketComment(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("market opened: " + opened + ", started: " + started + " " + started.getDataString());
    }
}
