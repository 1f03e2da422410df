/*
 * Robolectric tests for channel picking, launch and play-day tracking, memory sizes and market
 * jumps. setUp points ContextHolder at the test Application, so AppRuntime.getContext and
 * ConfigStore read the meta-data written by channel(), and it nulls the static instance field of
 * ChannelInfo, AppLaunchDayTracker and PrefsReader so the next getInstance builds a fresh object.
 * setUp leaves preferences alone, so a test that calls it again mid-way still sees earlier values
 * unless it removes them. Market tests build an Activity with checkActivities on, so an intent no
 * activity resolves fails instead of being recorded.
 */
package app.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.telephony.TelephonyManager;

import com.common.common.R;
import com.common.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TimeZone;

import app.ads.util.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * Used both as the meta-data key and as the preference key the pick is stored under.
     */
    private static final String U = "UMENG_CHANNEL";
    private Application app;
    private ShadowPackageManager pm;
    /**
     * The SDK's own singleton, so values written here are the ones the code under test reads.
     */
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        pm = shadowOf(app.getPackageManager());
        for (Class<?> c : new Class<?>[]{ChannelInfo.class, AppLaunchDayTracker.class, PrefsReader.class}) {
            // Each class must have a static field named instance; otherwise setUp fails with
            // NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static AppLaunchDayTracker tracker() {
        return AppLaunchDayTracker.getInstance();
    }

    private ChannelInfo channel(String... keyValues) {
        Bundle bundle = new Bundle();
        // Arguments are read in key-value pairs; an odd count throws at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        // Replaces the whole meta-data bundle that getApplicationInfo(GET_META_DATA) returns, then
        // init re-reads it.
        pm.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
        ChannelInfo.getInstance().init(app);
        return ChannelInfo.getInstance();
    }

    @Test
    public void initTakesTestMarkers() throws Exception {
        // Marker files in APP_TOOLS named after resolveName plus "_CommonTestModel_": the "b" file
        // makes b the pick though its weight is 0, and "BR" sets the region.
        File tools = new File(Environment.getExternalStorageDirectory(), "APP_TOOLS");
        String prefix = tools + "/" + RandomUtil.resolveName(null, app) + "_CommonTestModel_";
        tools.mkdirs();
        new File(prefix + "b").createNewFile();
        new File(prefix + "BR").createNewFile();
        ChannelInfo info = channel(U, "a:1|b:0", "PUBLISH_LOCAL", "us:US,br:BR");
        assertEquals("b", info.pickChannel());
        assertEquals(1, info.getChannelId());
        assertEquals("BR", info.getLocalRegion());
    }

    @Test
    public void singleAndUnweightedPicks() throws Exception {
        assertEquals("huawei", channel(U, "huawei").pickChannel());
        // The second ChannelInfo is new, and removing U drops the stored "huawei" pick so a|b|c is
        // drawn afresh.
        setUp();
        prefs.removeSharePrefParam(U);
        ChannelInfo info = channel(U, "a|b|c");
        assertTrue(info.pickChannel().matches("[abc]"));
        // The pick may be any of the three, while the stored name is expected to be the first
        // listed entry.
        assertEquals("a", info.getStoredChannelName());
    }

    @Test
    public void missingIdGivesNineOrZeroByTheAbFlag() throws Exception {
        // ab runs 0 and then 1 through the UMENG_CHANNEL_AD_ID preference: 1 gives code "9", 0
        // gives "0", and the raw id is "-1" both times.
        for (int ab = 0; ab <= 1; ab++) {
            setUp();
            prefs.removeSharePrefParam("");
            prefs.setInt("UMENG_CHANNEL_AD_ID", ab);
            ChannelInfo info = channel(U, "huawei");
            assertEquals(ab == 1 ? "9" : "0", info.getChannelCode());
            assertEquals("-1", info.getChannelIdRaw());
        }
    }

    @Test
    public void weightedPickLandsInItsRange() {
        // Weights 0, 2 and 0 leave b as the only nonzero entry, so every draw lands on it; the
        // pick is stored under U.
        ChannelInfo info = channel(U, "a:0|b:2|c:0");
        assertEquals("b", info.pickChannel());
        assertEquals("b", prefs.getString(U, ""));
        assertEquals("1", info.getChannelCode());
    }

    @Test
    public void allZeroWeightsToastTheError() {
        // With only zero weights the pick is "" and a toast carries the configuration error text.
        assertEquals("", channel(U, "a:0|b:0").pickChannel());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("当前渠道配置有误"));
    }

    @Test
    public void abSuffix() throws Exception {
        // applyAbTestSuffix is private, so it is called through reflection; with isAdsABTest true,
        // "chan1" becomes "chan9" and "chan2" becomes "chan29".
        Method suffix = ChannelInfo.class.getDeclaredMethod("applyAbTestSuffix", String.class);
        suffix.setAccessible(true);
        ChannelInfo info = channel("isAdsABTest", "true");
        assertEquals("chan9", suffix.invoke(info, "chan1"));
        assertEquals("chan29", suffix.invoke(info, "chan2"));
    }

    @Test
    public void regionFromPublishLocal() {
        // SIM country "br" is looked up in "us:US,br:BR" to give BR; this test uses the key
        // "PublishLocal", the marker test "PUBLISH_LOCAL".
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("br");
        ChannelInfo info = channel(U, "google:1|b:1", "PublishLocal", "us:US,br:BR");
        assertEquals("BR", info.getLocalRegion());
        assertEquals("google-BR", info.getChannelWithLocale());
        assertEquals("BR", info.getStoredLocal());
    }

    @Test
    public void namesFromMetaData() throws Exception {
        ChannelInfo info = channel(U, "samsung:1|b:1", "", "app");
        // samsung counts as a store channel in a list of several entries.
        assertEquals("samsung", info.getChannelName());
        assertTrue(info.isMultiChannel() && info.isStoreChannel());
        assertEquals("app", info.getAppChannel());
        setUp();
        // A google-and-huawei list counts as a store channel, while a single huawei entry does
        // not.
        assertTrue(channel(U, "google:1|huawei:3").isStoreChannel());
        setUp();
        assertFalse(channel(U, "huawei").isStoreChannel());
    }

    @Test
    public void playTimesDefaultAndCGame() {
        // By default play times are 1 and firstPlayTime matches the main file's
        // user_firstPlayTime.
        assertEquals(1, AppLaunchDayTracker.getPlayTimes(app));
        assertEquals(AppLaunchDayTracker.firstPlayTime(app), prefs.getInt("user_firstPlayTime", 0));
        // APP_TYPE C_GAME_APP in meta-data switches both reads to the C_GAME_PREFS file; commit()
        // writes before the asserts run.
        channel("APP_TYPE", "C_GAME_APP");
        app.getSharedPreferences(PrefsReader.C_GAME_PREFS, Context.MODE_PRIVATE).edit()
                .putInt("user_playTimes", 7).putInt("user_firstPlayTime", 1234).commit();
        assertEquals(7, AppLaunchDayTracker.getPlayTimes(app));
        assertEquals(1234, AppLaunchDayTracker.firstPlayTime(app));
    }

    @Test
    public void onLaunchCounts() throws Exception {
        // Two launches on one day: total 2, still the first launch today, and the per-day key
        // UpdateUserLauncherCount_1 holds 2.
        tracker().onLaunch(app);
        tracker().onLaunch(app);
        assertEquals(2, tracker().getTotalLaunches());
        assertTrue(tracker().isFirstLaunchToday());
        assertEquals(2, prefs.getInt("UpdateUserLauncherCount_1", 0));
        // lastUpdateTime 99 is 99 ms past the epoch, earlier than both launches, and the
        // non-install count stays 2.
        pm.getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 99;
        assertEquals(2, tracker().getNonInstallLaunches());
        setUp();
        // After the singleton is reset, the last launch time is still read back as positive.
        assertTrue(tracker().getLastLaunchTime() > 0);
    }

    @Test
    public void recordDayCountFromDayOne() throws Exception {
        // Days 1 and 2 give 1 and 2, day 5 gives 3, and a repeat of day 5 stays 3, so a day is
        // counted once.
        assertEquals(1, tracker().recordDayCount(1));
        assertEquals(2, tracker().recordDayCount(2));
        assertEquals(3, tracker().recordDayCount(5));
        assertEquals(3, tracker().recordDayCount(5));
        setUp();
        prefs.removeSharePrefParam("");
        // After a reset, recording day 3 first gives 0 and day 1 is not marked.
        assertEquals(0, tracker().recordDayCount(3));
        assertFalse(tracker().checkDay(1));
    }

    @Test
    public void recordUsageCount() {
        // firstPlayTime is an int of seconds, here three days ago; counting the first day as day 1
        // gives 4.
        prefs.setInt("user_firstPlayTime", (int) (System.currentTimeMillis() / 1000 - 3 * 86400));
        assertEquals(4, tracker().daysSinceFirstPlay(app));
        assertEquals(2, tracker().recordUsageCount(1));
    }

    @Test
    public void daysTurnAtBeijingMidnight() {
        long now = System.currentTimeMillis();
        long offset = TimeZone.getTimeZone("Asia/Shanghai").getOffset(now);
        // With an offset of +8 h (28,800,000 ms), adding it gives Shanghai wall-clock time, the
        // integer division floors it to that day's start, subtracting the offset returns to UTC,
        // and /1000 converts to seconds.
        int midnight = (int) (((now + offset) / 86400000L * 86400000L - offset) / 1000);
        prefs.setInt("user_firstPlayTime", midnight - 60);
        // One minute before that midnight falls on the previous day, so 2; exactly at midnight is
        // day 1, and a null context is accepted.
        assertEquals(2, tracker().daysSinceFirstPlay(app));
        prefs.setInt("user_firstPlayTime", midnight);
        assertEquals(1, tracker().daysSinceFirstPlay(null));
    }

    // Robolectric answers null; a device one entry per pid.
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One default entry, whatever pids are asked for.
            return new Debug.MemoryInfo[]{new Debug.MemoryInfo()};
        }
    }

    @Test
    @Config(shadows = ProcessMemoryShadow.class)
    public void lowMemoryAndSizes() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // lowMemory set on the shadow's MemoryInfo makes isLowMemory true.
        info.lowMemory = true;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        assertTrue(MemoryUtil.isLowMemory(app));
        // 512 stays in bytes with one decimal; 768 << 10 is 786,432, one division by 1024 gives
        // 768.00KB.
        assertEquals("512.0Byte", MemoryUtil.formatSize(512));
        assertEquals("768.00KB", MemoryUtil.formatSize(768 << 10));
        // 512 << 10 is 524,288, and one division by 1024 gives 512.00MB.
        assertEquals("512.00MB", MemoryUtil.formatMb(512 << 10));
    }

    @Test
    public void marketPick() {
        // Registering an activity in the heytap package makes it count as installed, while
        // x.market is not, so heytap is chosen.
        pm.addActivityIfNotPresent(new ComponentName(MarketUtil.heytapMarket, "Main"));
        assertEquals(MarketUtil.heytapMarket, MarketUtil.pickInstalledMarket("x.market"));
    }

    private Activity activity(boolean withPlay) {
        if (withPlay) {
            ComponentName details = new ComponentName("com.android.vending", "Details");
            pm.addActivityIfNotPresent(details);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("market");
            pm.addIntentFilterForActivity(details, filter);
        }
        // With checkActivities on, starting an intent nothing resolves throws
        // ActivityNotFoundException, so without Play the jump fails.
        shadowOf(app).checkActivities(true);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void gotoMarketWithPlay() {
        Activity activity = activity(true);
        assertTrue(UserFeedbackUtils.gotoMarketComment(activity));
        UserFeedbackUtils.launchMarket(activity);
        assertTrue(UserFeedbackUtils.gotoMarketNoComment(activity, "other.game", ""));
        // Started intents are read back newest first: other.game from gotoMarketNoComment, then
        // the app's own package from launchMarket and from gotoMarketComment; data and target
        // package are joined for one assert.
        for (String pkg : new String[]{"other.game", app.getPackageName(), app.getPackageName()}) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + pkg + "com.android.vending", started.getDataString() + started.getPackage());
        }
    }

    @Test
    public void gotoMarketWithoutPlay() {
        // Without Play, an Activity gets an alert titled R.string.hint, while the application
        // context gets the no_market_hint toast.
        assertFalse(UserFeedbackUtils.gotoMarketComment(activity(false)));
        assertEquals(app.getString(R.string.hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(UserFeedbackUtils.gotoMarketComment(app));
        assertEquals(app.getString(R.string.no_market_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chuanyinRefuses() {
        // A chuanyin_x channel refuses the jump even with Play present, and no activity is
        // started.
        channel(U, "chuanyin_x");
        Activity activity = activity(true);
        assertFalse(UserFeedbackUtils.gotoMarketComment(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateAppAndResult() {
        Activity activity = activity(true);
        assertTrue(UserFeedbackUtils.rateApp(activity));
        // rateApp starts Play for a result with request code 119.
        assertEquals(119, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A result for another code (7) returns false and keeps the user eligible; code 119
        // returns true and ends eligibility.
        assertFalse(UserFeedbackUtils.onActivityResult(7, 0, null));
        assertTrue(tracker().isEligibleToRate());
        assertTrue(UserFeedbackUtils.onActivityResult(119, 0, null));
        assertFalse(tracker().isEligibleToRate());
    }
}
