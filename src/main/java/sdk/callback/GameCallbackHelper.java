/*
 * Turns SDK events into numbered callbacks for the host. Each on* method logs a line, packs its
 * arguments into a string-keyed HashMap (or passes a list straight through), and hands it to
 * sendCallback or sendListCallback under a fixed numeric string code. The abstract delivery
 * methods are supplied by whichever subclass getInstance creates. The static fields instance and
 * appType are shared by all callers: getInstance writes appType and log reads it, so log lines
 * written before the first getInstance call carry the prefix "Undefined".
 */
package sdk.callback;

import com.common.common.AppType;
import core.AppRuntime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.debug.DebugLog;

/** 游戏回调和APP回调的公共层 */
public abstract class GameCallbackHelper {
  /**
   * Volatile matters for the double-checked locking in getInstance: a thread that reads a non-null
   * reference outside the lock is guaranteed to see a fully constructed helper. The field is
   * public, so code outside getInstance can also replace or clear it.
   */
  public static volatile GameCallbackHelper instance;
  /**
   * Starts as "Undefined" and is overwritten on each getInstance call; log is the only reader
   * here, where it serves as a prefix.
   */
  private static String appType = "Undefined";
  /**
   * Fixed tag passed to DebugLog for every line written by log.
   */
  private static String logTag = "COM-GameCallbackHelper";

  public abstract int getCode() ;

  public abstract boolean isReady();

  public abstract void sendMessage(String message);

  public abstract int getStateCode(int code);

  public abstract void setCallbackState(int type);

  public abstract int getCallbackState();

  public abstract void release();

  /**
   * Single sink for almost every on* method below. Implementations receive a null map for codes
   * 87, 88, 93 and 102, and an empty map for 65, so they must accept both.
   */
  public abstract void sendCallback(String callbackType, HashMap<String, Object> params);

  public abstract void sendStringCallback(String callbackType, String content);

  /**
   * The list is passed through unchanged with no null check, so whatever the caller supplies,
   * including null or an empty list, reaches the implementation.
   */
  public abstract void sendListCallback(String callbackType,List<Map<String, String>> data);

  public abstract void onCallbackWithResult(String tmp, int requestType, String msg);


  public abstract int resolveCallback(int code, String msg) ;

  /**
   * The first caller decides the concrete subclass for the life of the process unless instance is
   * reassigned elsewhere.
   */
  public static GameCallbackHelper getInstance() {
    // The app type is re-read on every call, but the subclass is chosen only on the first call
    // that finds no instance. A later change in AppRuntime.getAppType() changes only the log prefix,
    // never the helper type.
    appType = AppRuntime.getAppType();
    // The check outside the lock avoids synchronizing on every call once the helper exists.
    if (instance == null) {
      synchronized (GameCallbackHelper.class) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a helper.
        if (instance == null) { // 判断是否是C渠道
          // Putting the constant first means a null appType does not throw and simply falls
          // through to DefaultCallbackHelper.
          if (AppType.C_GAME_APP.equals(appType)) {
            instance = new CGameCallbackHelper();
          } else {
            instance = new DefaultCallbackHelper();
          }
        }
      }
    }
    return instance;
  }

  /**
   * The int code is autoboxed to Integer in the map, so receivers see a number, not a string.
   */
  public void onLoginGetUserData(int code, String key, String info) {
    log("loginGetUserDataCallback(14), code:" + code + ",key:" + key + ",info:" + info);
    // A capacity of 4 with the default 0.75 load factor gives a threshold of 3 (4 × 0.75), which
    // fits these three entries without a resize. The same sizing pattern holds elsewhere: capacity
    // 2 for one entry, 8 for four to six.
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("key", key);
    map.put("info", info);
    // Callback codes are passed as strings, not ints, so receivers must match on "14" rather than
    // 14.
    sendCallback("14", map);
  }

  public void onClosedOfferWallAds(String adsCode) {
    log("closedOfferWallAdsPageCallback(97)---adsCode:" + adsCode);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("adsCode",adsCode);
    sendCallback("97", map);
  }

  /**
   * List callbacks skip map packing and go through sendListCallback.
   */
  public void onFailedOrdersByPlat(List<Map<String, String>> data) {
    log("getFailedOrdersByPlatCallback(27)");
    sendListCallback("27",data);
  }

  public void onReceiveMessageConnectState(int state) {
    log("receiveMessageConnectStateCallBack(110)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("state",state);
    sendCallback("110", map);
  }

  /**
   * Same map shape as onLogin (code plus userInfo) but delivered under code 12 instead of 11.
   */
  public void onLoginAppServer(int code, String userInfo) {
    log("loginAppServerCallback(12), code:" + code + ",userInfo:" + userInfo);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("userInfo",userInfo);
    sendCallback("12", map);
  }

  public void onRanklistAddRankData(int code, String result) {
    log("ranklistAddRankDataCallback(35), code:" + code + ",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code", code);
    map.put("result", result);
    sendCallback("35", map);
  }

  /**
   * Three entries fit the capacity-4 map. The key is forwarded under "key", while
   * onDeleteCloudArchive uses "keys".
   */
  public void onUploadCloudArchive(int code, String msg, String key) {
    log("uploadCloudArchiveCallback(49)");
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    map.put("key", key);
    sendCallback("49", map);
  }

  /** 根据IP 定位信息 */
  public void onLocationByIp(String code, String msg) {
    // Here code is a String, unlike the int used by most other methods, so the "code" value
    // arrives as text.
    log("locationByIpCallback(62)---code:" + code +",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("62", map);
  }

  /** 用户认证回调 */
  public void onCertification(int result) {
    log("certificationCallback(21)---result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",result);
    sendCallback("21", map);
  }

  /**
   * Output is appType, a space, then msg. For example, with appType "X", log("a") writes "X a"
   * under logTag.
   */
  public void log(String msg) {
    DebugLog.log(logTag,appType +" " + msg);
  }

  /** 复制到系统相册回调 */
  public void onCopy2SystemDcim(int status) {
    // Status is sent as the caller's int with no range check.
    log("copy2SystemDCIMCallback(40)---status:" + status);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("status",status);
    sendCallback("40", map);
  }

  public void onRanklistQueryRankList(int code, String result) {
    log("ranklistQueryRankListCallback(37), code:" + code + ",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code", code);
    map.put("result", result);
    sendCallback("37", map);
  }

  public void onExchangeCodeConfirm(String code, String msg) {
    log("exchangeCodeConfirmCallback(54)---code:" + code +",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("54", map);
  }

  public void onFeedbackOver(String tag) {
    log("feedbackOverCallback(92) tag:" + tag);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("tag",tag);
    sendCallback("92", map);
  }

  /**
   * Shares its map shape ({result}) with onCertification, but is delivered under 22 instead of 21.
   */
  public void onCheckCertificationed(int result) {
    log("checkCertificationedCallback(22)---result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",result);
    sendCallback("22", map);
  }

  /**
   * Three entries fit the capacity-4 map. The long actionTime is boxed to Long. The same code 67
   * is also sent by onVideoPlayResult without actionTime, so receivers of 67 can see either shape.
   */
  public void onVideoPlayTime(int videoFlag, int result, long actionTime) {
    log("视频播放回调(67), videoFlag:" + videoFlag + ",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("videoFlag", videoFlag);
    map.put("result", result);
    map.put("actionTime", actionTime);
    sendCallback("67", map);
  }

  public void onSendFileToWatchResult(int code) {
    log("sendFileToWatchSendResultCallBack(112)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("code",code);
    sendCallback("112", map);
  }

  /**
   * Both sizes are boxed to Long. This method only reports the values and does no progress
   * arithmetic.
   */
  public void onDownloadGoogleAssetSchedule(String moduleName, long totalSize, long downloadSize) {
    log("downloadGoogleAssetScheduleCallBack(76)");
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("moduleName",moduleName);
    map.put("totalSize", totalSize);
    map.put("downloadSize", downloadSize);
    sendCallback("76", map);
  }

  public void onPhotoPermission(boolean permission) {
    // The boolean is boxed to Boolean, so the map carries true or false, not 0 or 1.
    log("图片相册和拍照获取成功的回调(44), permission:" + permission);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("permission",permission);
    sendCallback("44", map);
  }

  /**
   * ecpm is boxed to Double as given, with no rounding.
   */
  public void onAdEcpm(int adzType, double ecpm) {
    log("adECPMCallBack(69), adzType:" + adzType + " ecpm:" + ecpm);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("adzType", adzType);
    map.put("ecpm",ecpm);
    sendCallback("69", map);
  }

  public void onVideoPlayDefault(int videoFlag, long actionTime) {
    // Fills result with 0. For example, onVideoPlayDefault(2, 500L) sends code 67 with
    // {videoFlag:2, result:0, actionTime:500}.
    onVideoPlayTime(videoFlag,0,actionTime);
  }

  public void onExchangeCodeVerify(String code, String msg) {
    log("exchangeCodeVerifyCallback(53)---code:" + code + ",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("53", map);
  }

  public void onRedeemVerifyCode(String code, String msg) {
    log("redeemVerifyCodeCallback(57)---code:" + code +",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("57", map);
  }
  public void onAppEnterForeground2() {
    log("onAppEnterForeground(87)");
    // No payload: sendCallback gets null, not an empty map.
    sendCallback("87", null);
  }

  public void onFixOrdersByPlat(List<Map<String, String>> data) {
    log("getFixOrdersByPlatCallback(28)");
    sendListCallback("28",data);
  }

  public void onLoginGetUserDataWithId(int code, String userId, String key, String info) {
    log("loginGetUserDataCallback(52), code:" + code + ",userId:" + userId + ",key:" + key +",info:" + info);
    // Capacity 8 gives a threshold of 6, enough for these four entries.
    HashMap<String, Object> map = new HashMap<String, Object>(8);
    map.put("code",code);
    map.put("userId",userId);
    map.put("key", key);
    map.put("info", info);
    sendCallback("52", map);
  }

  public void onGameServiceGetUserInfo(int resultCode, String userInfo) {
    log("gameServiceGetUserInfoCallback(38)---code:" + resultCode + ",userInfo:" + userInfo);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",resultCode);
    map.put("userInfo",userInfo);
    sendCallback("38", map);
  }

  /**
   * Six entries fit the capacity-8 map, whose threshold is 6. finishDate is boxed to Long, and
   * every String argument is forwarded as given, null included.
   */
  public void onTrackPlatPayResult(String ordrID, String ordrStatus, String resMsg, String platOrderID, long finishDate, String receipt) {
    log("trackPlatPayResultToServer(33)---ordrID:" + ordrID + ",orderStatus:" + ordrStatus + ",resMsg:" + resMsg + ",platOrderID:" + platOrderID + ",finishDate:" + finishDate + ",receipt:" + receipt);
    HashMap<String, Object> map = new HashMap<String, Object>(8);
    map.put("ordrID",ordrID);
    map.put("ordrStatus", ordrStatus);
    map.put("resMsg",resMsg);
    map.put("platOrderID",platOrderID);
    map.put("finishDate",finishDate);
    map.put("receipt",receipt);
    sendCallback("33", map);
  }

  /**
   * Width and height are sent as plain ints, with no check that they are positive.
   */
  public void onScreenSizeChanged(int width, int height) {
    log("notifyScreenSizeChanged(86)");
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("width",width);
    map.put("height",height);
    sendCallback("86", map);
  }

  public void onPhotoAlbumResult(int type, int result) {
    log("图片相册和拍照获取成功的回调(39), type:" + type + "result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("type",type);
    map.put("result",result);
    sendCallback("39", map);
  }

  /**
   * The type and serverCode pair is delivered under code "1", the lowest code in this class.
   */
  public void onServerLoginResult(int type, String serverCode) {
    log("serverLoginResultCallBack(1)---type:" + type+" serverCode:"+serverCode);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("type",type);
    map.put("serverCode",serverCode);
    sendCallback("1", map);
  }

  public void onServerNoUiLogin(String state, String serverCode) {
    log("serverNoUiLoginCallBack(2) -- state:" + state +" serverCode:"+serverCode);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("state", state);
    map.put("serverCode",serverCode);
    sendCallback("2", map);
  }

  /**
   * Keys reuse the parameter names exactly, including "pProductID" and "iStatue", which receivers
   * must match.
   */
  public void onSubscriptionResult(String pProductID, int iStatue, String expiresDate) {
    log("getSubscriptionResultCallBack(29), pProductID:" + pProductID +",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("pProductID",pProductID);
    map.put("iStatue",iStatue);
    map.put("expiresDate",expiresDate);
    sendCallback("29", map);
  }

  public void onQuerySendFileToWatchProgress(long progress) {
    log("querySendFileToWatchProgress(113)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("progress",progress);
    sendCallback("113", map);
  }

  public void onRewardVideoButtonState(int state) {
    // The parameter is named state, but it is logged and keyed as "status".
    log("设置激励视频按钮状态(66), status:" + state);

    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("status",state);
    sendCallback("66", map);
  }

  public void onRedeemOffCode(String code, String msg) {
    log("redeemOffCodeCallback(58)---code:" + code +",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("58", map);
  }

  /**
   * "code" is always the constant 1 here; only value varies.
   */
  public void onUatt(String value) {
    log("uattCallBack(106)");
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",1);
    map.put("value",value);
    sendCallback("106", map);
  }

  public void onDownloadGoogleAssetSuccess(String moduleName, String assetPath) {
    log("downloadGoogleAssetSuccessCallBack(77)");
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("moduleName",moduleName);
    map.put("assetPath",assetPath);
    sendCallback("77", map);
  }

  public void onAfterShareApp(int platType) {
    log("afterShareApp(84)，"+"platType："+platType);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("platType",platType);
    sendCallback("84", map);
  }

  public void onCancelAccount(int code, int status, String result) {
    log("cancelAccountCallback(16)---code:" + code +",status:" + status +",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("status",status);
    map.put("result",result);
    sendCallback("16", map);
  }

  /**
   * The caller's map reference itself becomes the payload, with nothing copied or wrapped. Later
   * changes the caller makes to it, and a null map, go straight through to sendCallback.
   */
  public void setGameAdsConfig2(HashMap<String, Object> json) {
    log(" setGameAdsConfig(72) gameAdsConfig " + json);
    sendCallback("72", json);
  }

  /**
   * The state argument is stored under the key "result".
   */
  public void onRequestGameOverBigAds(int state) {
    log("requestGameOverBigAdsCallback(70),result:" + state);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",state);
    sendCallback("70", map);
  }

  public void onSendMessageToWatchResult(int code) {
    log("sendMessageToWatchSendResultCallBack(111)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("code",code);
    sendCallback("111", map);
  }

  /**
   * The message text is forwarded under "msg" with no transformation.
   */
  public void onReceiveMessageFromWatch(String msg) {
    log("receiveMessageFromWatchCallBack(108)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("msg",msg);
    sendCallback("108", map);
  }

  /**
   * Like codes 26, 27, 28 and 31, this passes the list through sendListCallback unchanged.
   */
  public void onRefundProduct(List<Map<String, String>> data) {
    log("getRefundProductCallback(30)");
    sendListCallback("30",data);
  }

  public void onSetWallpaperResult(boolean result) {
    log("setWallpaperForResult(95)---result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",result);
    sendCallback("95", map);
  }

  public void onRedeemGetAllInfo(String code, String msg) {
    log("redeemGetAllInfoCallback(55)---code:" + code +",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("55", map);
  }

  /**
   * Three entries under capacity 4. requestType is echoed back so the receiver can tell which
   * request this answers.
   */
  public void onShowGdprInApp(int requestType, int code, String msg) {
    log("showGDPRInAppCallback(96)---requestType:" + requestType +",code:" + code + ",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("requestType",requestType);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("96", map);
  }

  public void onInitWatchConnect(int code) {
    log("initWatchConnect(107)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    // The code parameter is stored under the key "state".
    map.put("state",code);
    sendCallback("107", map);
  }

  public void onDownloadGoogleAssetFail(String moduleName, int errorCode) {
    log("downloadGoogleAssetFailCallBack(78)");
    // No capacity is given, so the default of 16 is used for these two entries.
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("moduleName",moduleName);
    map.put("errorCode",errorCode);
    sendCallback("78", map);
  }

  /**
   * Only adzCode and adValue (under the key "revenue") go into the payload; gameParam appears only
   * in the log line.
   */
  public void onAdValue(String adzCode, double adValue, HashMap<String, Object> gameParam) {
    log("adValueCallBack(68), adzCode:" + adzCode + " revenue:" + adValue + " gameParam:"+gameParam);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("adzCode",adzCode);
    map.put("revenue", adValue);
    sendCallback("68", map);
  }

  public void onOnlineIsoCountryCode(String isoCountryCode) {
    log("OnlineIsoCountryCodeCallback(61)---result:" + isoCountryCode);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",isoCountryCode);
    sendCallback("61", map);
  }

  /**
   * Delivered under code "118" with the message under "message", while most other methods use
   * "msg".
   */
  public void onGameServiceSignIn(int code, String msg) {
    log("gameServiceSignInCallback---code:" + code + "---message:"+msg);
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("code",code);
    map.put("message",msg);
    sendCallback("118", map);
  }

  /**
   * Keys are renamed on the way out: countryCode becomes "country", country becomes "state", and
   * locality becomes "city". Seven entries fit capacity 16, whose threshold is 12. Latitude and
   * longitude are boxed to Double.
   */
  public void onLocation(int code, String countryCode, String country, String locality, String subLocality, double latitude, double longitude) {
    log("locationCallback(63), code:" + code + ",country:" + countryCode +",state:" +country+ ",city:" + locality+",subLocality:"+subLocality + ",lat:" + latitude + ",lng:" + longitude);
    HashMap<String, Object> map = new HashMap<String, Object>(16);
    map.put("code",code);
    map.put("country",countryCode);
    map.put("state",country);
    map.put("city",locality);
    map.put("subLocality",subLocality);
    map.put("lat",latitude);
    map.put("lng",longitude);
    sendCallback("63", map);
  }

  public void onAppEnterBackground2() {
    log("onAppEnterBackground(88)");
    // Like code 87, this sends null as the payload.
    sendCallback("88", null);
  }

  public void onLoginUploadUserData(int code, String key) {
    log("loginUploadUserDataCallback(13), code:" + code + ",key:" + key);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code", code);
    map.put("key",key);
    sendCallback("13", map);
  }

  /**
   * Restore results arrive as the caller's list, forwarded under code "26".
   */
  public void onStartRestoreStatic(List<Map<String, String>> data) {
    log("startRestoreStaticCallback(26)");
    sendListCallback("26",data);
  }

  /**
   * Four entries are put into a map built with capacity 4.
   */
  public void onPullCloudArchive(int code, String msg, String key, String value) {
    log("pullCloudArchiveCallback(50)");
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    map.put("key", key);
    map.put("value", value);
    sendCallback("50", map);
  }

  public void onExternalPurchaseSuccess(String orderID, String errorMsg) {
    log("onExternalPurchaseSuccessCallBack(118)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("orderID",orderID);
    map.put("errorMsg",errorMsg);
    // Delivered under code "117"; the number in the log text is not the code that is sent.
    sendCallback("117", map);
  }

  public void onRanklistQueryUserRankList(int code, String result) {
    log("ranklistQueryUserRankListCallback(36), code:" + code +",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code", code);
    map.put("result", result);
    sendCallback("36", map);
  }

  /**
   * The content argument is sent under the key "path".
   */
  public void onServerFileSelector(String content) {
    log("serverFileSelectorCallBack(81)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("path",content);
    sendCallback("81", map);
  }

  public void onCheckThirdSensitiveInfo(String result) {
    log("checkThirdSensitiveInfoCallback(60)---result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",result);
    sendCallback("60", map);
  }

  /**
   * The int result is stored under "reward" rather than "result".
   */
  public void onOfferWallAdsReward(String adsCode, int result) {
    log("offerWallAdsRewardCallback(98)---adsCode:" + adsCode + ",reward:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("adsCode",adsCode);
    map.put("reward",result);
    sendCallback("98", map);
  }

  public void onDeleteCloudArchive(int code, String msg, String key) {
    log("deleteCloudArchiveCallback(51)");
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    // The single key string is stored under the plural key "keys".
    map.put("keys", key);
    sendCallback("51", map);
  }

  public void onRedeemGetCode(String code, String msg) {
    log("redeemGetCodeCallback(56)---code:" + code +",msg:" + msg);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("msg",msg);
    sendCallback("56", map);
  }

  public void onLoginGetUserInfo(String userInfo) {
    log("loginGetUserInfoCallback(17)---userInfo:" + userInfo);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("userInfo",userInfo);
    sendCallback("17", map);
  }

  /**
   * adType is stored under "adzType", the same key onAdEcpm uses.
   */
  public void onAdsClick2(int adType) {
    log("onAdsClick(71)---adzType: " +adType);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("adzType",adType);
    sendCallback("71", map);
  }

  public void onRanklistQueryRank(int code, String result) {
    log("ranklistQueryRankCallback(34), code:" + code +",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code", code);
    map.put("result", result);
    sendCallback("34", map);
  }

  /**
   * Same map shape as onCancelAccount (code, status, result) but delivered under 15 instead of 16.
   */
  public void onGetCancelAccountStatus(int code, int status, String result) {
    log("getCancelAccountStatusCallback(15)---code:" + code +",status:" + status + ",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("status",status);
    map.put("result",result);
    sendCallback("15", map);
  }

  /**
   * Pairs with onLoginAppServer: the same keys, but code 11.
   */
  public void onLogin(int code, String userInfo) {
    log("loginCallback(11) 游戏登入回调, code:" + code + ",userInfo:" + userInfo);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code", code);
    map.put("userInfo", userInfo);
    sendCallback("11", map);
  }

  public void onGetQrCode(String path) {
    log("获取二维码的回调(42), path:" + path);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("path", path);
    sendCallback("42",map);
  }


  /**
   * zipPath is stored under "info", not under a path key; only mark is logged.
   */
  public void onUnZipPathToPath(int code, String zipPath, String mark) {
    log("unZipPathToPathCallback(90), mark: " + mark);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("code",code);
    map.put("info",zipPath);
    map.put("mark", mark);
    sendCallback("90", map);
  }

  public void onBackKeyBoard() {
    log("backKeyBoard(102)");
    // No payload: null is passed.
    sendCallback("102",null);
  }

  public void onShowInterstitialResult(int showResult) {
    log("插屏广告展示回调 showInterstitialResultCallback(64)---result:" + showResult);
    HashMap<String, Object> map = new HashMap<String, Object>(4);
    map.put("result",showResult);
    // The timestamp is taken here at send time from System.currentTimeMillis(), not passed in by
    // the caller.
    map.put("actionTime",System.currentTimeMillis());
    sendCallback("64", map);
  }

  public void onRequestLocationInEeaOrUnknown(boolean value) {
    log("isRequestLocationInEeaOrUnknownCallback(91)，result："+value);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",value);
    sendCallback("91",map);
  }

  public void onVideoPlayResult(int videoFlag, int result) {
    // Two entries only, with no actionTime, under the same code 67 that onVideoPlayTime uses.
    log("视频播放回调(67), videoFlag:" + videoFlag + ",result:" + result);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("videoFlag",videoFlag);
    map.put("result",result);
    sendCallback("67", map);
  }

  public void onShowInterstitialClose() {
    log("插屏广告关闭回调 showInterstitialCloseCallback(65)" );
    // The map is created empty and sent as is, so code 65 gets an empty map rather than null.
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    sendCallback("65",map);
  }

  public void onGameLogUploadSus() {
    log("gameLogUploadSusCallback(93)");
    // Signals completion only, with a null payload.
    sendCallback("93",null);
  }

  public void onReceiveFileFromWatch(String msg) {
    log("receiveFileFromWatchCallBack(109)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    // The msg argument holds a file path and is keyed "filePath".
    map.put("filePath",msg);
    sendCallback("109", map);
  }

  public void onQryGivenGift(List<Map<String, String>> data) {
    log("getQryGivenGiftCallback(31)");
    sendListCallback("31",data);
  }

  public void onPhotoAlbumPath(String path) {
    log("图片相册和拍照获取成功的回调(43), path:" + path);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("path",path);
    sendCallback("43", map);
  }

  /**
   * The load-state code is forwarded as given, with no mapping to other values.
   */
  public void onOnlineParamLoadState(int code) {
    log("onlineParamLoadStateCallBack(83)，code："+code);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("code",code);
    sendCallback("83",map);
  }

  /**
   * Marked deprecated but still working: it delivers code 20 with the flag under "result".
   */
  @Deprecated
  public void onNeedCertification(int flag) {
    log("needCertificationCallback(20)---result:" + flag);
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("result",flag);
    sendCallback("20", map);
  }

  /**
   * The result code of cancelling a watch file transfer is forwarded under "code" as code "114".
   */
  public void onCancelFileToWatch(int code) {
    log("cancelFileToWatchCancelResultCallBack(114)");
    HashMap<String, Object> map = new HashMap<String, Object>(2);
    map.put("code",code);
    sendCallback("114", map);
  }
}
