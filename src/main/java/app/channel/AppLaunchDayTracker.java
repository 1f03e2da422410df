/*
 * Counts app launches and the distinct days the app is used, storing counters through
 * SharedPreferencesUtil. For the C_GAME_APP type, or when an oldVersion.txt asset exists, it reads
 * earlier values through PrefsReader. A lazily created singleton loads the per-version launch
 * total and refreshes the last-launch time when it is built. onLaunch then increments that total
 * and a per-day counter keyed by daysSinceFirstPlay, which also caches the first-play time for
 * recordUsageCount. recordDayCount and recordUsageCount both pass through checkDay, which can
 * switch tracking off for the instance.
 */
package app.channel;

import android.content.Context;
import android.content.res.AssetManager;

import com.common.common.AppStatus;
import com.common.common.AppType;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;
import java.util.TimeZone;

import app.crypto.PrefKeyProvider;
import app.debug.DebugLog;
import core.AppRuntime;

public class AppLaunchDayTracker {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile AppLaunchDayTracker instance;
    /**
     * Highest day number accepted so far; stays null until checkDay loads or seeds it.
     */
    private Integer lastDay;

    /**
     * Distinct-day count for recordDayCount; null until first loaded, and starts at 1 when nothing
     * is stored.
     */
    private Integer launchCount;

    private Integer usageCount;

    /**
     * Last elapsed-day index seen by recordUsageCount; null until first loaded.
     */
    private Integer lastUsageDay;

    /**
     * Set only by daysSinceFirstPlay; while it is 0, recordUsageCount treats every call as day 1.
     */
    private long firstPlayMillis;
    private int totalLaunches = 0;
    private int dailyLaunches = 0;
    /**
     * Set to true by recordLaunchForDay and never reset to false in this class.
     */
    private boolean firstLaunchToday = false;
    private long lastLaunchTime = 0;
    /**
     * Once false, checkDay rejects every later call for the life of this instance.
     */
    private boolean trackingEnabled = true;

    private AppLaunchDayTracker() {

        // Key is the prefix plus the version name, so each app version keeps its own launch total;
        // onLaunch increments the same key.
        String key = "UpdateUserLauncherCount_" + AppRuntime.getVersionName(AppRuntime.getContext());

        totalLaunches = SharedPreferencesUtil.getInstance().getInt(key, 0);

        // Runs after the total is loaded; it leaves getLastLaunchTime holding the previous
        // launch's timestamp.
        refreshLastLaunchTime();
    }

    /**
     * Opens and closes the asset only to test that it exists; any exception, including a missing
     * file, is logged and reported as absent.
     */
    private static boolean assetExists(String filePath) {
        AssetManager assetManager =AppRuntime.getContext().getAssets();
        try {
            assetManager.open(filePath).close();
            return true;
        } catch (Exception e) {

            e.printStackTrace();

            DebugLog.log("COM-AppLuncherDay",filePath + "");

            return false;
        }
    }

    /**
     * Returns the stored play count, at least 1 for a non-null context. C_GAME_APP reads
     * PrefsReader and maps 0 to 1 without storing it; other types read SharedPreferencesUtil, copy
     * from PrefsReader if the count is 0 and oldVersion.txt exists, and store 1 if it is still 0.
     */
    public static int getPlayTimes(Context context) {

        if (context == null) {
            return 0;
        }

        int result=0;

        String appType=AppRuntime.getAppType();

        if(AppType.C_GAME_APP.equals(appType)){

            result=PrefsReader.getInstance(context).getInt("user_playTimes",0);

            return result!=0?result:1;
        }

        result=SharedPreferencesUtil.getInstance().getInt("user_playTimes",0);

        if(result == 0 && assetExists("oldVersion.txt")){

            PrefsReader reader=PrefsReader.getInstance(context);

            result=reader.getInt("user_playTimes",0);

            SharedPreferencesUtil.getInstance().setInt("user_playTimes",result);
        }

        if(result == 0){

            result=1;
            SharedPreferencesUtil.getInstance().setInt("user_playTimes",result);
        }

        return result;
    }

    public static AppLaunchDayTracker getInstance() {
        if (instance == null) {
            synchronized (AppLaunchDayTracker.class) {
                if (instance == null) {
                    instance = new AppLaunchDayTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first-play time in epoch seconds, using the same lookup order as getPlayTimes.
     * For C_GAME_APP a missing value yields the current time without storing it, so each call can
     * differ; other types store the current time once and keep returning it.
     */
    public static int firstPlayTime(Context context) {

        if (context == null) {
            return 0;
        }

        int firstPlayTime = 0;

        String appType=AppRuntime.getAppType();

        if(AppType.C_GAME_APP.equals(appType)){

            firstPlayTime=PrefsReader.getInstance(context).getInt("user_firstPlayTime",0);

            if(firstPlayTime == 0){

                firstPlayTime=(int) (System.currentTimeMillis()/1000);
            }

            return firstPlayTime;
        }

        firstPlayTime = SharedPreferencesUtil.getInstance().getInt("user_firstPlayTime", 0);

        if (firstPlayTime == 0 && assetExists("oldVersion.txt")) {

            PrefsReader reader=PrefsReader.getInstance(context);

            firstPlayTime=reader.getInt("user_firstPlayTime",0);

            SharedPreferencesUtil.getInstance().setInt("user_firstPlayTime",firstPlayTime);
        }

        if (firstPlayTime == 0) {

            firstPlayTime = (int) (System.currentTimeMillis() / 1000);

            SharedPreferencesUtil.getInstance().setInt("user_firstPlayTime",firstPlayTime);
        }

        return firstPlayTime;
    }

    /**
     * The counter key is the prefix plus the 1-based day index, so day 3 uses
     * "UpdateUserLauncherCount_3". Reading 0 means this is the day's first launch.
     */
    private void recordLaunchForDay(Context context) {

        String key = "UpdateUserLauncherCount_" + daysSinceFirstPlay(context);

        dailyLaunches = SharedPreferencesUtil.getInstance().getInt(key, 0);

        if(dailyLaunches == 0){
            firstLaunchToday = true;
        }

        // Pre-increment so the stored value already counts this launch.
        SharedPreferencesUtil.getInstance().setInt(key, ++dailyLaunches);
    }

    /**
     * Loads the previous timestamp into lastLaunchTime, then stores the current time only if it is
     * later, so a clock moved backward never lowers the stored value.
     */
    public void refreshLastLaunchTime() {

        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance();

        lastLaunchTime = preferencesUtil.getLong("AppLastLaunchTime", 0);

        long curTime = System.currentTimeMillis();

        if (curTime > lastLaunchTime) {
            preferencesUtil.setLong("AppLastLaunchTime", curTime);
        }

        DebugLog.log("COM-AppLuncherDay","appLastLaunchTime.>"+lastLaunchTime+"<..curTime..>"+curTime);
        
    }

    public int getTotalLaunches() {
        return totalLaunches;
    }

    /**
     * Counts how many times the given day number has gone up. Example: with lastDay 2 and
     * launchCount 2, day 3 stores 3 for both and returns 3; another call with 3 or lower returns 3
     * unchanged. Returns 0 when checkDay rejects the call.
     */
    public int recordDayCount(int day){

        if(!checkDay(day)){
            return 0;
        }

        // Loaded once per instance; when nothing is stored it seeds 1, so the first accepted day
        // already counts.
        if(launchCount == null){

            int storedDay = SharedPreferencesUtil.getInstance().getInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), -1);
            if (storedDay == -1) {
                SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), 1);
                storedDay = 1;
            }
            launchCount = storedDay;
        }

       // lastDay is non-null here because checkDay either loaded or set it before returning true.
       if(day > lastDay){

           lastDay=day;

           SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), lastDay);

           launchCount=launchCount+1;

           SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), launchCount);

       }

       return launchCount;
    }

    public boolean isFirstLaunchToday() {
        return firstLaunchToday;
    }

    /**
     * Re-reads the stored total instead of trusting the field, increments it and writes it back,
     * then updates the per-day counter. Every call counts as a launch, so call it once per launch.
     */
    public void onLaunch(Context context){

        String versionName=AppRuntime.getVersionName(context);

        String key = "UpdateUserLauncherCount_" + versionName;

        totalLaunches=SharedPreferencesUtil.getInstance().getInt(key, 0);

        totalLaunches++;

        SharedPreferencesUtil.getInstance().setInt(key, totalLaunches);

        recordLaunchForDay(context);

        DebugLog.log("COM-AppLuncherDay",""+versionName+""+totalLaunches+""+dailyLaunches+"");

    }

    /**
     * Returns a 1-based day index: 1 on the first-play day, otherwise
     * DateUtil.daysBetween(firstPlay, now) + 1. A null context falls back to AppRuntime's context,
     * and the method returns 0 if that is null too.
     */
    public int daysSinceFirstPlay(Context context) {

        if (context == null) {

            context=AppRuntime.getContext();

            if (context == null) {
                return 0;
            }
        }

        long firstPlay =0;

        String appType=AppRuntime.getAppType();

        if(AppType.C_GAME_APP.equals(appType)){

            firstPlay=PrefsReader.getInstance(context).getInt("user_firstPlayTime",0);

            // The stored value is in seconds; the rest of the method works in milliseconds.
            firstPlay*=1000;
        }else {

            firstPlay = SharedPreferencesUtil.getInstance().getInt("user_firstPlayTime", 0);

            if (firstPlay == 0 && assetExists("oldVersion.txt")) {

                PrefsReader reader=PrefsReader.getInstance(context);

                firstPlay=reader.getInt("user_firstPlayTime",0);

                SharedPreferencesUtil.getInstance().setInt("user_firstPlayTime",(int)firstPlay);
            }

            // After this step the non-game branch always holds a non-zero value, so the firstPlay
            // == 0 case below arises only for C_GAME_APP.
            if (firstPlay == 0) {

                firstPlay = (System.currentTimeMillis() / 1000);

                SharedPreferencesUtil.getInstance().setInt("user_firstPlayTime",(int)firstPlay);
            }

            firstPlay*=1000;

        }

        // Cached for recordUsageCount, which relies on this method having run first.
        firstPlayMillis = firstPlay;

        long currentTime = System.currentTimeMillis();

        TimeZone beijingTimeZone = TimeZone.getTimeZone("Asia/Shanghai");

        // A C_GAME_APP with no stored first-play time counts as day 1 and stores nothing.
        if (firstPlay == 0) {

            String recordTime = DateUtil.format(currentTime, "yyyy-MM-dd HH:mm:ss", beijingTimeZone);

            DebugLog.log("COM-AppLuncherDay",String.format(Locale.ENGLISH, "首次运行，记录时间:%s", recordTime));

            return 1;
        }else if(firstPlay > 0) {

            int lastPlayDay=DateUtil.daysBetween(firstPlay,currentTime)+1;

            String firstPlayBeiJingTime = DateUtil.format(firstPlay, "yyyy-MM-dd HH:mm:ss", beijingTimeZone);
            String currentBeiJingTime = DateUtil.format(currentTime, "yyyy-MM-dd HH:mm:ss", beijingTimeZone);

            DebugLog.log("COM-AppLuncherDay",String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", firstPlayBeiJingTime, currentBeiJingTime));

            return lastPlayDay;
        }

        // Reached only when a negative first-play value was stored.
        return 0;
    }

    /**
     * Both UsageChecker checks run, and both must be true.
     */
    public boolean isEligibleToRate() {

        boolean enabled=UsageChecker.getInstance().isEnabled(AppRuntime.getContext());

        boolean ready=UsageChecker.getInstance().isReady(AppRuntime.getContext());

        return enabled && ready;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    /**
     * Returns the launch total only when AppStatus.isInstallVersion is false; otherwise 0.
     */
    public int getNonInstallLaunches() {

        if (!AppStatus.isInstallVersion(AppRuntime.getContext())) {
            return totalLaunches;
        }

        return 0;
    }

    /**
     * The day argument only feeds checkDay. The index counts whole 24-hour periods since first
     * play, plus 1, so 50 hours in gives 50*3600/86400 = 2, which is day 3. Unlike
     * daysSinceFirstPlay, it ignores calendar dates.
     */
    public int recordUsageCount(int day){

        if(!checkDay(day)){
            return 0;
        }

        // 计算当前是安装后的第几天使用
        long currentTime = System.currentTimeMillis();
        int dayCount=1;

        if(firstPlayMillis != 0){

            long diff = currentTime - firstPlayMillis;

            dayCount= (int) (diff/1000/86400)+1;

            // Clamps the negative index that a clock set before the first-play time would produce.
            if(dayCount<=0){
                dayCount=1;
            }
        }

        // On first load the current index is stored, so the first call never counts as a new day.
        if(lastUsageDay == null){

            int value = SharedPreferencesUtil.getInstance().getInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), -1);

            if (value == -1) {
                SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), dayCount);
                value = dayCount;
            }

            lastUsageDay = value;
        }

        // When nothing is stored the count seeds to 1, counting the current day.
        if(usageCount == null){

            int usedDays = SharedPreferencesUtil.getInstance().getInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), -1);

            if (usedDays == -1) {
                SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), 1);
                usedDays = 1;
            }

            usageCount = usedDays;
        }

        // Strictly greater, so repeat calls within the same 24-hour period return the same count.
        if(dayCount > lastUsageDay){

            lastUsageDay=dayCount;

            SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), lastUsageDay);

            usageCount=usageCount+1;

            SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}), usageCount);

        }

        return usageCount;
    }

    /**
     * Gate for the day counters. With nothing stored, only day 1 is accepted and stored; any other
     * first day switches tracking off, so even a later day 1 returns false. A stored value is
     * loaded without comparing it to day.
     */
    public boolean checkDay(int day){
        if(!trackingEnabled){
            return false;
        }

        if(lastDay == null){

            int storedDay= SharedPreferencesUtil.getInstance().getInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}),-1);
            
            if(storedDay ==-1){
                
                if(day!=1){
                	trackingEnabled=false;
                	return false;
                }
                
                SharedPreferencesUtil.getInstance().setInt(PrefKeyProvider.decode(new byte[]{}, new byte[]{}),day);

                lastDay=day;
                
            }else{
            	
            	lastDay= storedDay;
            }
        }

        return true;
	}
    
}
