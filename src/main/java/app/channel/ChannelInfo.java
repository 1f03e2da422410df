/*
 * Determines and persists the app's distribution channel, channel IDs and region, mostly from
 * manifest meta-data and shared preferences. init must run first, because pickChannel,
 * getChannelId, getAdChannelId, getLocalRegion and saveChannel read preferences through the
 * context it stores; in test mode it also lets marker files force a channel or region. pickChannel
 * parses the channel meta-data (one name, names split by '|', or name:weight pairs split by '|'),
 * picks one at random or by weight, and saveChannel stores the name, its index and a coin-flip
 * result. initChannelIds turns those stored IDs into the values behind getChannelCode and
 * getChannelIdRaw, and most getters memoize their result on the singleton.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.common.common.AppStatus;
import com.common.common.AppType;
import com.common.common.Channel;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;

import app.crypto.PrefKeyProvider;
import app.debug.DebugLog;
import core.AppConstants;
import core.AppRuntime;
import core.ConfigStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChannelInfo {
    private static final String sdkChannelKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    private static final String publishLocalKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    /**
     * Set once by getInstance; being volatile is what lets the double-checked locking there
     * publish a fully constructed object.
     */
    private static volatile ChannelInfo instance;
    private static final Pattern emptyPattern = Pattern.compile("");
    private static String channelGroupMetaKey = "CHANNEL_GROUP";

    private static final String sdkLocaleKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    private static final String sdkGroupKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    /**
     * Memoized results of getChannelCode, getChannelGroup, getStoredChannelGroup, getStoredLocal,
     * getChannelIdRaw and getStoredChannelName; null means not yet computed.
     */
    private String cachedChannelCode;
    private String cachedChannelGroup;
    private String cachedGroupRaw;
    private String cachedLocal;
    private String cachedChannelIdRaw;
    private String cachedChannelName;

    private static String umengChannelKey = "UMENG_CHANNEL";
    /**
     * 友盟渠道id key
     */
    private static String umengChannelIdKey = "UMENG_CHANNEL_ID";
    private static String umengChannelAdIdKey = "UMENG_CHANNEL_AD_ID";

    private static String appChannelMetaKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});

    /**
     * Lazily filled by getChannelMeta; while it is empty or null, the manifest is queried again on
     * each call.
     */
    @Nullable
    private String metaChannel = "";

    /**
     * Lazily filled by getAppChannelFromMeta and re-queried while empty.
     */
    private String appChannelCache = "";

    /**
     * Manifest PUBLISH_LOCAL value cached by getPublishLocal and used by init; getLocalRegion
     * reads a ConfigStore value instead.
     */
    private String publishLocal = "";

    /**
     * Set by init; the preference calls that pass it need init to have run.
     */
    private Context context;

    private ChannelInfo() {
        // For SDK apps the static key fields are replaced with alternative keys. Because they are
        // static and the constructor runs once, this happens on the first getInstance, before any
        // instance method reads them.
        if (AppType.SDK.equals(AppRuntime.getAppType())) {
            umengChannelKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
            appChannelMetaKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
            umengChannelIdKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
            umengChannelAdIdKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
        }

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static ChannelInfo getInstance() {
        if (instance == null) {
            synchronized (ChannelInfo.class) {
                if (instance == null) {
                    instance = new ChannelInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化渠道ID，如果还没有分配渠道，则先分配
     */
    private void initChannelIds() {

        // Reads the stored picks first; an ad ID of -1 means nothing was picked yet or the app is
        // not an install version, so pickChannel runs and both IDs are read again.
        int channelPickId = ChannelInfo.getInstance().getChannelId();
        int adChannelId = ChannelInfo.getInstance().getAdChannelId();

        int channelCode, rawChannelId;

        // If pickChannel returns early with a forced or already saved name, it writes no IDs, so
        // the ad ID stays -1 and the code becomes 0 unless init set a nonzero cachedChannelIndex.
        if (adChannelId == -1) {
            ChannelInfo.getInstance().pickChannel();
            channelCode = ChannelInfo.getInstance().getChannelId();
            adChannelId = ChannelInfo.getInstance().getAdChannelId();
        } else {
            channelCode = channelPickId;
        }
        // rawChannelId keeps the picked index before the 0/-1 remapping below. Example: a
        // single-channel pick stores index -1 and ad ID 1, giving code 9 and raw -1; a weighted
        // pick of index 2 gives code 2 and raw 2.
        rawChannelId = channelCode;

        // 没有有效渠道ID时，按广告标识取 9 或 0
        if (channelCode == 0 || channelCode == -1) {
            if (adChannelId == 1) {
                channelCode = 9;
            } else {
                channelCode = 0;
            }
        }
        // Fills both caches so getChannelCode and getChannelIdRaw stop calling back here, then
        // persists both so later launches read stored ints instead of the -9999 marker.
        cachedChannelCode = "" + channelCode;
        cachedChannelIdRaw = "" + rawChannelId;
        /** 存储channelId */
        SharedPreferencesUtil.getInstance().setInt(AppRuntime.getContext(), "", channelCode);
        /** 存储原始channelId */
        SharedPreferencesUtil.getInstance().setInt(AppRuntime.getContext(), "", rawChannelId);
    }


    public String getChannelName() {
        String channelDemandName = "";
        try {
            // Takes the first '|' segment of the manifest channel meta-data and drops any
            // ':weight' part: '99:10|90:10' gives '99', a single 'abc' gives 'abc'. It ignores the
            // picked channel; an empty or missing value yields an empty string.
            String channelMeta = ChannelInfo.getInstance().getChannelMeta();
            if (channelMeta != null && !channelMeta.isEmpty()) {
                String[] channels = channelMeta.split("\\|");
                channelDemandName = channels[0];
                if (channelDemandName.contains(":")) {
                    channelDemandName = channelDemandName.substring(0, channelDemandName.indexOf(":"));
                }
                DebugLog.info(channelDemandName + "");
            } else {
                DebugLog.info("渠道标识为空");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelDemandName;
    }

    public String getAppChannelFromMeta() {
        // Reads appChannelMetaKey from manifest meta-data; while the cache is empty, including
        // after a failed read, each call queries the package manager again.
        if (TextUtils.isEmpty(appChannelCache)) {
            try {
                ApplicationInfo applicationInfo = AppRuntime.getContext().getPackageManager().getApplicationInfo(AppRuntime.getContext().getPackageName(), PackageManager.GET_META_DATA);
                appChannelCache = RatingHelper.asString(applicationInfo.metaData.get(appChannelMetaKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appChannelCache;
    }

    public boolean isStoreChannel() {
        // Compares the first manifest channel name, not the picked or saved one, against the
        // GOOGLE, SAMSUNG and AMAZON constants of Channel.
        String channel = getChannelName();

        return Channel.GOOGLE.equals(channel) ||
            Channel.SAMSUNG.equals(channel) ||
            Channel.AMAZON.equals(channel);
    }

    public String getChannelWithLocale() {
        String channel = "";
        try {
            String sdkChannel = getChannelMeta();
            if (sdkChannel != null && !sdkChannel.isEmpty()) {
                String[] channels = sdkChannel.split("\\|");
                channel = channels[0];
                if (channel.contains(":")) {
                    channel = channel.substring(0, channel.indexOf(":"));
                }

                // Same suffix rule as saveChannel: a name containing 'google', or any name when
                // channelEndWithLocal is true, becomes 'name-region', e.g. 'google' with region
                // 'x' gives 'google-x'.
                boolean endWithLocal = ConfigStore.getBoolean("channelEndWithLocal", false);
                if (channel.contains("google") || endWithLocal) {
                    channel = channel + "-" + getLocalRegion();

                }
            } else {
                DebugLog.log("COM-ChannelUtil", "友盟渠道为空");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public String getStoredChannelName() {
        if (cachedChannelName != null) {
            return cachedChannelName;
        }
        // Three levels: the field cache, then the preference (the null default marks never
        // stored), then getChannelName, whose result is persisted. An empty name is stored as a
        // real value, so it is not recomputed later.
        String stored = SharedPreferencesUtil.getInstance().getString(AppRuntime.getContext(),
                "", null);
        if (stored == null) {
            stored = getInstance().getChannelName();
            SharedPreferencesUtil.getInstance().setString(AppRuntime.getContext(), "", stored);
        }
        cachedChannelName = stored;
        return cachedChannelName;
    }

    public String getChannelGroup() {
        // The meta-data is read once: a missing value or failed read becomes an empty string,
        // which is non-null and so stays cached for the life of the instance.
        if (cachedChannelGroup == null) {
            try {
                ApplicationInfo applicationInfo = AppRuntime.getContext().getPackageManager().getApplicationInfo(AppRuntime.getContext().getPackageName(), PackageManager.GET_META_DATA);
                cachedChannelGroup = RatingHelper.asString(applicationInfo.metaData.get(channelGroupMetaKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cachedChannelGroup == null) {
                cachedChannelGroup = "";
            }
        }
        return cachedChannelGroup;
    }

    public String pickChannel() {
        // Order: a test channel forced by init, then a name saved by an earlier saveChannel, then
        // a fresh pick from meta-data. Only the fresh pick writes anything, so later calls return
        // the saved name instead of picking again.
        if (!TextUtils.isEmpty(abTestChannel)) {
            return abTestChannel;
        }
        String channel = SharedPreferencesUtil.getInstance().getString(context, umengChannelKey, "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {

            String strChannel = getChannelMeta();
            if (TextUtils.isEmpty(strChannel)) {
                DebugLog.warn("COM-ChannelUtil", "");
                return "";
            }

            // Names separated by '|' without weights: one is chosen by RandomUtil.randomInt over
            // the index range. Only index 0 gets a second coin flip deciding the AB suffix; other
            // indices store -1 as the ad ID.
            if (strChannel.contains("|") && !strChannel.contains(":")) {
                DebugLog.log("COM-ChannelUtil", "多渠道。没有比例" + strChannel);
                String[] strArray = strChannel.split("\\|");
                int randomIndex = RandomUtil.randomInt(0, strArray.length - 1);
                String channelStr = strArray[randomIndex];

                if (randomIndex == 0) {
                    int randomResult = RandomUtil.randomInt(0, 1);
                    if (randomResult == 0) {
                        return saveChannel(channelStr, randomIndex, randomResult);
                    } else {
                        return saveChannel(applyAbTestSuffix(channelStr), randomIndex, randomResult);
                    }
                } else {
                    return saveChannel(channelStr, randomIndex, -1);
                }

            } else if (strChannel.contains("|") && strChannel.contains(":")) {
                // Weighted form 'name:weight|name:weight'. Each entry becomes a ChannelRange whose
                // index is its position; weights must parse as ints, and all-zero weights throw
                // into the catch below.
                DebugLog.log("COM-ChannelUtil", "多渠道。有比例：" + strChannel);
                List<ChannelRange> ratioList = new ArrayList<>();
                String[] strArray = strChannel.split("\\|");
                //渠道总权重
                int totalWeight = 0;
                //渠道随机开始index
                int startIndex = 0;
                for (String s : strArray) {
                    int ratio = Integer.parseInt(s.split(":")[1]);
                    String strChannelCode = s.split(":")[0];
                    totalWeight += ratio;
                    ChannelRange channelRange = new ChannelRange(startIndex, ratio, strChannelCode);
                    ratioList.add(channelRange);
                    startIndex++;
                }
                if (totalWeight == 0) {
                    throw new IllegalArgumentException("当前渠道配置有误，请检查渠道比例配置是否都为0");
                }
                // Math.random gives a value in [0,1) that is matched against cumulative ranges.
                // Example: weights 10 and 30 (total 40) give [0,0.25] and [0.25,1.0]; 0.6 selects
                // the second entry, saved with index 1 and ad ID -1. Bounds are inclusive, so 0.25
                // hits the first range, which is checked first.
                double beChoiceRandomNum = Math.random();
                DebugLog.log("COM-ChannelUtil", "渠道随机数：" + beChoiceRandomNum);
                int startWeight = 0;
                for (int i = 0; i < ratioList.size(); i++) {
                    ChannelRange channelRange = ratioList.get(i);
                    //渠道1  【0.0 - x.x】   机会1
                    //渠道2  【 x.x - y.y】  机会2
                    //渠道3 【 y.y - 1.0】   机会3
                    channelRange.setLowerBound(startWeight * 1.0 / totalWeight);
                    //累加权重
                    startWeight = startWeight + channelRange.getWeight();
                    channelRange.setUpperBound(startWeight * 1.0 / totalWeight);
                    // startWeight > 0 keeps leading zero-weight entries, whose range is [0,0],
                    // from matching a draw of exactly 0.0.
                    if (startWeight > 0 && (beChoiceRandomNum >= channelRange.getLowerBound() && beChoiceRandomNum <= channelRange.getUpperBound())) {
                        DebugLog.log("COM-ChannelUtil", "渠道随机数匹配到的区间：" + channelRange.getLowerBound() + "" + channelRange.getUpperBound());
                        int index = channelRange.getIndex();
                        DebugLog.log("COM-ChannelUtil", "" + index);
                        String chnName = channelRange.getName();
                        DebugLog.log("COM-ChannelUtil", "渠道随机数匹配到的渠道：" + chnName);

                        // As in the unweighted branch, only index 0 gets a coin flip between the
                        // plain name and the AB-suffixed name.
                        if (index == 0) {
                            int randomResult = RandomUtil.randomInt(0, 1);
                            if (randomResult == 0) {
                                return saveChannel(chnName, index, randomResult);
                            } else {
                                return saveChannel(applyAbTestSuffix(chnName), index, randomResult);
                            }
                        } else {
                            return saveChannel(chnName, index, -1);
                        }
                    }
                }

            } else {
                //只有单一渠道
                DebugLog.log("COM-ChannelUtil", "只有单一渠道：" + strChannel);

                // A single name gets index -1; the coin flip still decides the suffix and is
                // stored as the ad ID, which initChannelIds maps to code 9 when it is 1 and to 0
                // otherwise.
                int randomResult = RandomUtil.randomInt(0, 1);

                if (randomResult == 0) {
                    return saveChannel(strChannel, -1, randomResult);
                } else {
                    return saveChannel(applyAbTestSuffix(strChannel), -1, randomResult);
                }

            }

        } catch (Exception e) {
            // A weight that is not an int, an entry without a ':' part, or all-zero weights end
            // here: the error is logged and toasted, nothing is saved and an empty string is
            // returned.
            DebugLog.log("COM-ChannelUtil", "渠道读取异常：" + e.getMessage());
            ToastHelper.getInstance().showToast(context, "渠道读取异常:" + e.getMessage(), true);

        }
        return "";
    }

    /**
     * Only when AppStatus.isAdsABTest() is true, replaces a trailing '1' with '9' or else appends
     * '9': 'abc1' becomes 'abc9' and 'abc' becomes 'abc9'; otherwise the name is returned
     * unchanged.
     */
    private String applyAbTestSuffix(String channel) {
        if (AppStatus.isAdsABTest()) {
            int length = channel.length();
            if (channel.endsWith("1")) {
                channel = channel.substring(0, length - 1) + "9";
            } else {
                channel = channel + "9";
            }
        }
        return channel;
    }

    public String getChannelCode() {
        // -9999 marks a value never stored; initChannelIds then picks if needed and fills
        // cachedChannelCode itself. Once cached, later calls skip preferences entirely.
        if (cachedChannelCode == null) {
            int stored = SharedPreferencesUtil.getInstance().getInt(AppRuntime.getContext(),
                    "", -9999);
            if (-9999 == stored) {
                initChannelIds();
            } else {
                cachedChannelCode = "" + stored;
            }
        }
        return cachedChannelCode;
    }

    public String getStoredChannelGroup() {
        if (cachedGroupRaw != null) {
            return cachedGroupRaw;
        }
        // Same three-level lookup as getStoredChannelName, fed by getChannelGroup; an empty group
        // is persisted and kept.
        String stored = SharedPreferencesUtil.getInstance().getString(AppRuntime.getContext(),
                "", null);
        if (stored == null) {
            stored = getInstance().getChannelGroup();
            SharedPreferencesUtil.getInstance().setString(AppRuntime.getContext(), "", stored);
        }
        cachedGroupRaw = stored;
        return cachedGroupRaw;
    }

    public String getPublishLocal() {
        // Reads PUBLISH_LOCAL from manifest meta-data, re-queried while empty; init matches region
        // marker files against it.
        if (TextUtils.isEmpty(publishLocal)) {
            try {
                ApplicationInfo applicationInfo = AppRuntime.getContext().getPackageManager().getApplicationInfo(AppRuntime.getContext().getPackageName(), PackageManager.GET_META_DATA);
                publishLocal = RatingHelper.asString(applicationInfo.metaData.get("PUBLISH_LOCAL"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publishLocal;
    }

    public String getChannelIdRaw() {
        // Same -9999 check as getChannelCode; whichever of the two getters runs first triggers
        // initChannelIds, which fills both caches.
        if (cachedChannelIdRaw == null) {
            int stored = SharedPreferencesUtil.getInstance().getInt(AppRuntime.getContext(),
                    "", -9999);
            if (-9999 == stored) {
                initChannelIds();
            } else {
                cachedChannelIdRaw = "" + stored;
            }
        }
        return cachedChannelIdRaw;
    }

    public int getChannelId() {

        // A channel index found by init's marker-file scan overrides the stored one.
        if (cachedChannelIndex != -1) {
            return cachedChannelIndex;
        }
        int channelId = -1;
        try {
            channelId = SharedPreferencesUtil.getInstance().getInt(context, umengChannelIdKey, -1);
        } catch (Exception e) {
            DebugLog.error("获取渠道ID出错:" + e.getMessage());
            // If reading the stored value as an int throws, it is read again as a string and
            // parsed, falling back to -1 when both reads fail.
            try {
                String storedId = SharedPreferencesUtil.getInstance().getString(context, umengChannelIdKey, "-1");
                channelId = RatingHelper.parseInt(storedId, -1);

            } catch (Exception ef) {
                DebugLog.error("获取渠道ID出错2:" + ef.getMessage());
            }

        }
        return channelId;
    }

    /**
     * Channel name forced by init when a matching marker file exists; pickChannel returns it
     * before anything else.
     */
    private String abTestChannel;

    /**
     * Position of that forced channel in the '|' list, or -1 when none; getChannelId returns it
     * when set.
     */
    private int cachedChannelIndex = -1;

    /**
     * 获取地域
     */
    public String getLocalRegion() {

        // Region order: a region forced by init, then the saved APPLocal value, then a derivation
        // from the SIM zone.
        if (!TextUtils.isEmpty(localChannel)) {
            return localChannel;
        }

        String zoneCode = SharedPreferencesUtil.getInstance().getString(context, "APPLocal", "");
        // The derived region is saved even when empty, and an empty saved value fails this check,
        // so the derivation repeats on the next call.
        if (!TextUtils.isEmpty(zoneCode)) {
            DebugLog.log("COM-ChannelUtil", "" + zoneCode);
            return zoneCode;
        }

        String checkZone = "";
        String simZone = DevicesUtils.getSimZone(context);
        String appLocale = LocaleUtils.getInstance().getAppLocale(context);
        String simLocale = DevicesUtils.getSimLocale(context);

        // This local shadows the publishLocal field: the mapping comes from ConfigStore's
        // PublishLocal and is used only if it contains ':'. appLocale and simLocale are only
        // logged.
        String publishLocal = "";
        String publish = ConfigStore.getString("PublishLocal", "");
        if (publish != null && publish.length() != 0 && publish.contains(":")) {
            publishLocal = publish;
        }
        DebugLog.log("COM-ChannelUtil", "" + appLocale + "" + simLocale + "" + simZone + "" + publishLocal);
        String[] strArray = publishLocal.split(",");
        if (strArray != null && strArray.length > 0) {
            // Each comma entry is 'prefix:region'; the region of the last entry whose prefix ends
            // the SIM zone wins. Example: 'AB:x,CD:y' with SIM zone 'ZZCD' gives 'y'; with no
            // match or no mapping the result is an empty string.
            for (String des : strArray) {
                String[] d = des.split(":");
                if (d.length == 2) {
                    String prefix = d[0];
                    String suffix = d[1];

                    if (simZone.endsWith(prefix)) {
                        checkZone = suffix;
                    }

                }
            }
        }

        DebugLog.log("COM-ChannelUtil", "首次获取地区:" + checkZone);
        SharedPreferencesUtil.getInstance().setString(context, "APPLocal", checkZone);
        return checkZone;
    }

    /**
     * Region forced by init from marker files; getLocalRegion returns it first.
     */
    private String localChannel;

    public void setChannelId(int channelId) {
        // Does nothing until init has supplied a context. The stored value becomes what
        // getChannelId reads, unless init forced an index; cached channel codes are not updated.
        if (context != null) {
            SharedPreferencesUtil.getInstance().setInt(context, umengChannelIdKey, channelId);
            DebugLog.info("外部设置渠道ID为:" + channelId);
        }
    }

    public String getAppChannel() {
        // A preference value under appChannelMetaKey wins; otherwise the manifest value is copied
        // into preferences when non-empty, so later calls skip the package manager.
        String channel = SharedPreferencesUtil.getInstance().getString(context, appChannelMetaKey, "");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String metaValue = "";
        try {
            metaValue = getAppChannelFromMeta();


            DebugLog.log("COM-ChannelUtil", "getAppChannel2---channel2:" + metaValue);
            if (!TextUtils.isEmpty(metaValue)) {
                SharedPreferencesUtil.getInstance().setString(context, appChannelMetaKey, metaValue);
                return metaValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("COM-ChannelUtil", PrefKeyProvider.decode(new byte[]{}, new byte[]{}));
        return "";
    }


    public int getAdChannelId() {
        int adChannelId = -1;
        // Apps that AppStatus does not report as install versions always get -1 here, which makes
        // initChannelIds call pickChannel.
        if (!AppStatus.isInstallVersion(context)) {
            return adChannelId;
        }
        try {
            // Same int-then-string fallback as getChannelId.
            adChannelId = SharedPreferencesUtil.getInstance().getInt(context, umengChannelAdIdKey, -1);
        } catch (Exception e) {
            DebugLog.error("获取渠道ID出错:" + e.getMessage());
            try {
                String storedId = SharedPreferencesUtil.getInstance().getString(context, umengChannelAdIdKey, "-1");
                adChannelId = RatingHelper.parseInt(storedId, -1);
            } catch (Exception ef) {
                DebugLog.error("获取渠道ID出错2:" + ef.getMessage());
            }

        }
        return adChannelId;
    }

    public void init(Context context) {
        // Stores the context used by later preference reads; the marker-file scan below runs only
        // in test mode.
        this.context = context;

        if (!DebugLog.isTestMode()) {
            return;
        }

        String channelConfig = getChannelMeta();
        // 查找测试渠道
        String prefix = DebugLog.testModelPath;
        // Marker files share a prefix: DebugLog.testModelPath if set, otherwise a path under
        // external storage built from the resolved app name and '_CommonTestModel'.
        if (TextUtils.isEmpty(prefix)) {
            prefix = RandomUtil.resolveName(AppConstants.appInfo.name, context);
            prefix = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + prefix + "_CommonTestModel";
        }

        if (!TextUtils.isEmpty(channelConfig)) {
            // channel:weight|channel:weight|...
            if (channelConfig.contains("|")) {
                // Only '|' lists are scanned: the first channel with an existing
                // '<prefix>_<channel>' file becomes abTestChannel and its position
                // cachedChannelIndex, which pickChannel and getChannelId then return.
                String[] splits = channelConfig.split("\\|");
                for (int i = 0; i < splits.length; i++) {
                    String split = splits[i];
                    // channel:weight
                    String[] channelSplits = split.split(":");
                    String channel = channelSplits[0];
                    if (new File(prefix + "_" + channel).exists()) {
                        abTestChannel = channel;
                        cachedChannelIndex = i;
                        break;
                    }
                }
            }
        }

        // 查找本地化
        String localChannel = getPublishLocal();
        // PUBLISH_LOCAL entries are 'prefix:region'; the first region with an existing
        // '<prefix>_<region>' file becomes localChannel. A value without a comma is not scanned.
        if (!TextUtils.isEmpty(localChannel) && localChannel.contains(",")) {
            String[] splits = localChannel.split(",");
            for (String split : splits) {
                String[] localSplits = split.split(":");
                String local = localSplits[1];
                Log.e("COM-ChannelUtil", "init: " + local);
                if (new File(prefix + "_" + local).exists()) {
                    this.localChannel = local;
                    break;
                }
            }
        }


    }

    /**
     * Adds the region suffix under the same rule as getChannelWithLocale, then stores the name,
     * index and random result under umengChannelKey, umengChannelIdKey and umengChannelAdIdKey,
     * which pickChannel, getChannelId and getAdChannelId read back; returns the stored name.
     */
    public String saveChannel(String channel, int index, int randomResult) {

        boolean endWithLocal = ConfigStore.getBoolean("channelEndWithLocal", false);
        if (channel.contains("google") || endWithLocal) {
            channel = channel + "-" + getLocalRegion();

        }
        SharedPreferencesUtil.getInstance().setString(context, umengChannelKey, channel);

        SharedPreferencesUtil.getInstance().setInt(context, umengChannelIdKey, index);
        SharedPreferencesUtil.getInstance().setInt(context, umengChannelAdIdKey, randomResult);
        DebugLog.log("COM-ChannelUtil", "渠道,channel=" + channel + ", channel id = " + index + "" + randomResult);
        return channel;
    }

    /**
     * True when the channel meta-data holds a '|' list, weighted or not; false when it is null or
     * a single name.
     */
    public boolean isMultiChannel() {
        boolean hasMulti = false;
        String channelConfig = getChannelMeta();
        if (channelConfig != null) {
            hasMulti = channelConfig.contains("|");
        }

        return hasMulti;
    }

    public String getStoredLocal() {
        if (cachedLocal != null) {
            return cachedLocal;
        }
        // Same three-level lookup, fed by getLocalRegion; unlike APPLocal, an empty region saved
        // here is kept and not recomputed.
        String stored = SharedPreferencesUtil.getInstance().getString(AppRuntime.getContext(),
                "", null);
        if (stored == null) {
            stored = getInstance().getLocalRegion();
            SharedPreferencesUtil.getInstance().setString(AppRuntime.getContext(), "", stored);
        }
        cachedLocal = stored;
        return cachedLocal;
    }


    /**
     * 该渠道标识管理
     * 模式1：单个渠道
     * 模式2：多个渠道 99:10|90:10
     */
    public String getChannelMeta() {
        // Reads umengChannelKey from manifest meta-data; while the result is empty or null, each
        // call queries the package manager again. Every channel parser in this class starts from
        // this value.
        if (TextUtils.isEmpty(metaChannel)) {
            try {
                ApplicationInfo applicationInfo = AppRuntime.getContext().getPackageManager().getApplicationInfo(AppRuntime.getContext().getPackageName(), PackageManager.GET_META_DATA);
                metaChannel = RatingHelper.asString(applicationInfo.metaData.get(umengChannelKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metaChannel;
    }


    /**
     * One weighted entry of the channel meta-data: position, weight and name, plus the cumulative
     * [lowerBound, upperBound] fraction of the total weight that pickChannel fills in while
     * matching a random draw.
     */
    static class ChannelRange {
        private int index;
        private int weight;
        private double lowerBound;
        private double upperBound;
        private String name;

        public ChannelRange(int index, int weight, String name) {
            this.index = index;
            this.weight = weight;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public int getWeight() {
            return weight;
        }

        public double getLowerBound() {
            return lowerBound;
        }

        public double getUpperBound() {
            return upperBound;
        }

        public void setLowerBound(double lowerBound) {
            this.lowerBound = lowerBound;
        }

        public void setUpperBound(double upperBound) {
            this.upperBound = upperBound;
        }

        public String getName() {
            return name;
        }
    }

}
