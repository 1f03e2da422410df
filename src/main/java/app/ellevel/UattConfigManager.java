/*
 * Fetches a remote configuration, caches it in SharedPreferences under the app version it was
 * fetched for, and hands it to registered callbacks. initialize fetches only when the cache is
 * empty or the version changed, and then waits 15 seconds on the main thread before starting a
 * fixed-delay scheduler that posts an encoded, signed request. Each response is decrypted on a
 * pool thread: code "0000" with non-empty data is saved, delivered and stops the scheduler. Errors
 * and empty replies go through retry, which counts attempts against a limit that can be changed
 * online.
 */
package app.ellevel;

import app.online.OnlineConfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.HostConstants;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.UserGameHelperRoute;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.channel.AppLaunchDayTracker;
import app.channel.CryptoUtil;
import app.channel.RatingHelper;
import app.channel.RequestEncoder;
import app.debug.DebugLog;
import app.crypto.PrefKeyProvider;
import app.thread.NamedRunnable;
import app.thread.ThreadPool;

import core.AppRuntime;
import core.ConfigStore;

import org.json.JSONObject;

/**
 * UATT配置代理管理类，负责处理UATT配置相关的业务逻辑
 */
public class UattConfigManager {

    /**
     * Listeners waiting for the next successful fetch. A Vector synchronizes adds from other
     * threads, and it is emptied after each delivery, so each registration fires at most once.
     */
    private final Vector<UattCallback> callbacks = new Vector<>(2);
    // 配置请求 & 延迟参数
    private int intervalSeconds = 10;
    /**
     * Replaced on each retry that is still within the limit, using the online value uatt_count
     * with 15 as the default.
     */
    private int maxAttempts = 15;
    /**
     * Starts at 1 and is raised only by retry. It is never reset, so a later initialize continues
     * the same count.
     */
    private int attempt = 1;
    /**
     * Requests already counted for this app version in earlier runs, loaded in checkAndRequest.
     */
    private int totalCount = 0;
    // UATT 加密字段名称
    private final static String appIdKey = PrefKeyProvider.decode(new byte[]{}, new byte[]{});

    private final static String attributionKeyB = PrefKeyProvider.decode(new byte[]{}, new byte[]{});
    // SharedPreferences 键名
    private static final String PREF_CONFIG = "UATT_CONFIG";
    /**
     * Version name that the cached config was saved under. Comparing it with the running version
     * decides whether a new fetch is needed.
     */
    private static final String PREF_VERSION = "uatt_req_version";
    /**
     * The version name is appended to this prefix, so each app version keeps its own request
     * counter.
     */
    private static final String PREF_TOTAL_COUNT = "uatt_total_count";
    // 调度相关
    private ScheduledExecutorService scheduler;
    private UattRefreshTask refreshTask;

    // 请求状态
    private volatile boolean configLoading = false;

    private final boolean uattEnabled;
    private final String currentVersion;
    private final String cachedVersion;
    /**
     * Computed once at construction, so it keeps its value even after saveConfig stores the new
     * version during this process.
     */
    private final boolean versionChanged;
    /**
     * Set through setSupportUatt. To affect the fetch, it must be set before the 15-second delay
     * in initialize ends.
     */
    private boolean supportUatt;
    /**
     * Recomputed by each initialize call. When false, saveConfig also forwards the new config to
     * UserGameHelperRoute.
     */
    private boolean hasCachedConfig;

    // UATT定时刷新任务
    private class UattRefreshTask implements Runnable {
        @Override
        public void run() {
            requestConfig();
        }
    }

    /**
     * Reads the switch, the running version and the stored version exactly once, when the first
     * getInstance call creates the singleton.
     */
    private UattConfigManager() {
        // 读取开关状态
        this.uattEnabled = ConfigStore.getBoolean("GAME_UATT_ENABLE", false);
        // 获取两个版本号
        this.currentVersion = AppRuntime.getVersionName(AppRuntime.getContext());
        this.cachedVersion = SharedPreferencesUtil.getInstance().getString(PREF_VERSION, "");

        this.versionChanged = !this.cachedVersion.equals(this.currentVersion);
    }

    public static UattConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE lazily and thread-safely the first
     * time getInstance touches this class.
     */
    private static class SingletonHolder {
        private static final UattConfigManager INSTANCE = new UattConfigManager();

        public static UattConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 初始化UATT配置管理
     * 这个方法用于初始化uatt配置，它会从本地缓存读取配置数据，并在一定的延迟之后开始请求远程配置文件
     * 是uatt配置初始化的入口方法
     */
    public void initialize() {
        String localConfig = SharedPreferencesUtil.getInstance().getString(PREF_CONFIG, "");
        hasCachedConfig = !TextUtils.isEmpty(localConfig);

        // With a cache present and an unchanged version, no request is made and the cached copy
        // stays in use.
        if (!hasCachedConfig || versionChanged) {
            // checkAndRequest runs on the main thread after the delay. Each initialize call that
            // passes the check above posts another delayed start.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                checkAndRequest();
            }, 15 * 1000L);
        } else {
            DebugLog.log("UattConfigAgent", "is same version ,has uatt config:" + localConfig);
        }

    }


    /**
     * 检查并请求配置
     */
    private void checkAndRequest() {
        // Stops only when both the GAME_UATT_ENABLE switch and supportUatt are false; either one
        // alone allows the fetch.
        if (!uattEnabled&&!supportUatt) {
            DebugLog.log("UattConfigAgent", "not support uatt, stop!");
            return;
        }
        // 读取总请求次数
        totalCount = SharedPreferencesUtil.getInstance().getInt(PREF_TOTAL_COUNT + currentVersion, 0);
        // 启动调度器
        startScheduler(false);

    }

    /**
     * 启动定时调度器
     */
    private void startScheduler(boolean isRetry) {
        // The first start fires at once. A restart from retry waits one full interval first. After
        // that, each run starts intervalSeconds after the previous run ends, and a run ends as
        // soon as its request is queued.
        int delay = isRetry ? intervalSeconds : 0;
        refreshTask = new UattRefreshTask();
        // Each start creates a new executor, which is why retry calls stopScheduler before
        // starting again.
        scheduler = ThreadPool.newScheduledExecutor("");
        scheduler.scheduleWithFixedDelay(refreshTask, delay, intervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * 停止定时调度器
     */
    private synchronized void stopScheduler() {
        DebugLog.log("UattConfigAgent", "");
        if (scheduler != null) {
            // shutdown cancels future runs but lets a run in progress finish. Nulling the field
            // makes a second stop do nothing.
            scheduler.shutdown();
            scheduler = null;
        }
        refreshTask = null;
    }

    /**
     * 构建请求参数
     */
    private String buildRequest(int totalCount) throws Exception {
        // The plain JSON holds the app id, device id, first-open time and running request count.
        // Only its encoded form and its signature are sent, wrapped in an object under the keys
        // encodeData and sign.
        JSONObject params = new JSONObject();
        params.put(appIdKey, AppRuntime.getAppId());
        params.put("_dev_id", DevicesUtils.getDevId());
        params.put("_fst_open_time", AppLaunchDayTracker.firstPlayTime(AppRuntime.getContext()));
        params.put("total_request_num", totalCount);

        String jsonPayload = params.toString();
        DebugLog.log("UattConfigAgent", "request params: " + jsonPayload);

        String encData = RequestEncoder.encode(jsonPayload);
        String signData = RequestEncoder.sign(jsonPayload);

        JSONObject result = new JSONObject();
        result.put("encodeData", encData);
        result.put("sign", signData);
        return result.toString();
    }

    /**
     * 与服务保持更新间隔和更新次数
     */
    private boolean updateIntervalConfig() {
        // Passes 10 and 15 as defaults. Returns true only when the interval differs from the
        // current one, for example 10 to 30, and that is the only case in which retry rebuilds the
        // scheduler.
        int newInterval = RatingHelper.parseInt(OnlineConfig.getValue("uatt_interval"), 10);
        maxAttempts = RatingHelper.parseInt(OnlineConfig.getValue("uatt_count"), 15);
        DebugLog.log("UattConfigAgent", "" + newInterval + ", 请求最大次数：" + maxAttempts);
        if (newInterval != intervalSeconds) {
            intervalSeconds = newInterval;
            return true;
        }
        return false;
    }

    /**
     * 解析配置响应
     */
    private void parseConfig(String responseData) {
        // Once a config has been saved, any later response only stops the scheduler, so a late
        // duplicate reply is not saved or delivered again.
        if (configLoading) {
            stopScheduler();
            return;
        }
        // Decryption and parsing run on the thread pool, off the thread that delivered the
        // response.
        ThreadPool.execute(new NamedRunnable("uatt_config_result") {
            @Override
            public void execute() {
                try {

                    // A failure in decryption or JSON parsing goes to the catch block and counts
                    // as a failed attempt through retry.
                    String decryptedData = CryptoUtil.decrypt(responseData, PrefKeyProvider.decode(new byte[]{}, new byte[]{}), "0000000000000000");
                    DebugLog.log("UattConfigAgent", "解析前数据： " + decryptedData);

                    JSONObject response = new JSONObject(decryptedData);
                    // Success needs both code "0000" and a non-empty data object. A correct code
                    // with empty data is still retried.
                    if ("0000".equals(response.optString("code"))) {
                        JSONObject dataObj = response.optJSONObject("data");
                        if (dataObj != null && dataObj.length() > 0) {
                            // Set before saving, so a response arriving in the meantime is turned
                            // away by the check at the top of parseConfig.
                            configLoading = true;
                            saveConfig(dataObj);
                            stopScheduler();
                            return;
                        }
                    }

                    retry();
                } catch (Exception e) {
                    DebugLog.log("UattConfigAgent", "");
                    retry();
                }
            }
        });
    }

    /**
     * 保存配置数据
     */
    private void saveConfig(JSONObject responseData) {
        String configStr = responseData.toString();
        SharedPreferencesUtil.getInstance().setString(PREF_CONFIG, configStr);
        SharedPreferencesUtil.getInstance().setString(PREF_VERSION, currentVersion);
        // Removes the request counter stored under the version that was read at startup.
        SharedPreferencesUtil.getInstance().removeSharePrefParam(PREF_TOTAL_COUNT + cachedVersion);

        // The route is told only when no config was cached before, not when a version change
        // triggered the refresh.
        if (!hasCachedConfig) {
            UserGameHelperRoute.getInstance().uattCallback(configStr);
        }

        // Delivers from a snapshot. The clear afterwards also removes any callback registered
        // during delivery, and that callback then never receives this config.
        ArrayList<UattCallback> list = new ArrayList<>(callbacks);
        DebugLog.log("UattConfigAgent", "");
        for (UattCallback callback : list) {
            callback.result(configStr);
        }
        callbacks.clear();
    }

    /**
     * 重试机制
     */
    private synchronized void retry() {
        // Synchronized because it is reached from the request error callback, the pool thread in
        // parseConfig and the scheduler thread in requestConfig. With maxAttempts at 15, the
        // fifteenth failure raises attempt to 16 and stops the scheduler.
        attempt++;
        if (attempt <= maxAttempts) {
            // Within the limit, the scheduler keeps ticking on its own; it is rebuilt only when
            // the online interval has changed.
            if (updateIntervalConfig()) {
                stopScheduler();
                startScheduler(true);
            }
        } else {
            stopScheduler();
        }
    }

    /**
     * 请求配置
     */
    private void requestConfig() {
        try {
            // For example, totalCount 4 and attempt 2 send 6, and 6 is stored so that the next
            // launch starts from it.
            int currentCount = totalCount + attempt;
            DebugLog.log("UattConfigAgent", "" + attempt + " ,请求总次数为：" + currentCount);

            // The request is only queued here. The outcome arrives later through onConfigResponse
            // or onRequestError.
            VolleySingleton.getInstance(AppRuntime.getContext()).addToRequestQueue(
                    new JsonRequest<String>(Request.Method.POST, "",
                            buildRequest(currentCount), this::onConfigResponse, this::onRequestError) {
                        @Override
                        public String getBizName() {
                            return HostConstants.ATTRIBUTION.getBizName();
                        }

                        @Override
                        public boolean useFrameworkEncryption() {
                            return true;
                        }

                        @Override
                        public Response<String> parseNetworkResponse(NetworkResponse response) {
                            String parsed;
                            try {
                                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                            } catch (Exception e) {
                                return Response.error(new ParseError(e));
                            }
                            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                        }
                    });
            // Saved only after queuing succeeds. If building or queuing throws, the count is not
            // saved and retry runs instead.
            SharedPreferencesUtil.getInstance().setInt(PREF_TOTAL_COUNT + currentVersion, currentCount);
        } catch (Exception e) {
            DebugLog.log("UattConfigAgent", "requestService error: " + e.getMessage());
            retry();
        }
    }

    /**
     * 请求错误处理
     */
    private void onRequestError(VolleyError error) {
        DebugLog.log("UattConfigAgent", "" + error);
        retry();
    }

    /**
     * 请求成功回调
     */
    private void onConfigResponse(String responseData) {
        DebugLog.log("UattConfigAgent", "配置请求成功");
        parseConfig(responseData);
    }

    public void setSupportUatt(boolean supportUatt) {
        DebugLog.log("UattConfigAgent", "setSupportUatt :" + supportUatt);
        this.supportUatt = supportUatt;
    }

    /**
     * 注册回调
     *
     * @param callback 回调
     */
    public void registerCallback(UattCallback callback) {
        // Null is ignored, and an equal callback is not added twice. A callback registered while a
        // config is already cached gets nothing until another fetch succeeds; the cached value is
        // available through getConfig.
        DebugLog.log("UattConfigAgent", "registerCallback :" + callback);
        if (callback == null) {
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 获取uatt config
     *
     * @return uatt config
     */
    public String getConfig() {
        // Returns the saved JSON text of the data object, or an empty string if nothing has been
        // saved yet.
        String config = SharedPreferencesUtil.getInstance().getString(PREF_CONFIG, "");
        DebugLog.log("UattConfigAgent", "getUattConfig :" + config);
        return config;
    }


}
