/*
 * Builds every game callback into one JSON object {"callbackType": type, "data": payload} and
 * delivers it through sendMessage, which subclasses override to reach another engine. Null
 * payloads are replaced with an empty map, string or list, so the game always gets a data field of
 * the expected shape. The remaining overrides are fixed answers: code 0, always ready, codes
 * passed through unchanged.
 */
package sdk.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 游戏回调: hands each callback to the Unity engine as one JSON message. */
public class DefaultCallbackHelper extends GameCallbackHelper {
  /** The engine's receiving game object and its method. */
  public static final String ENGINE_OBJECT = "GameSdkCallback";
  public static final String ENGINE_METHOD = "onCallback";

  /** Keeps null values, so every key a callback puts reaches the engine. */
  protected static final Gson GSON = new GsonBuilder().serializeNulls().create();

  /**
   * Only setCallbackState writes it and release resets it to 0; nothing here reads it besides
   * getCallbackState.
   */
  private int callbackState;

  @Override
  public int getCode() {
    return 0;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void sendMessage(String message) {
    UnityPlayer.UnitySendMessage(ENGINE_OBJECT, ENGINE_METHOD, message);
  }

  @Override
  public int getStateCode(int code) {
    return code;
  }

  @Override
  public void setCallbackState(int type) {
    callbackState = type;
  }

  @Override
  public int getCallbackState() {
    return callbackState;
  }

  @Override
  public void release() {
    callbackState = 0;
  }

  @Override
  public void sendCallback(String callbackType, HashMap<String, Object> params) {
    // A null map becomes {}, so the message reads "data":{} rather than null.
    send(callbackType, params == null ? new HashMap<String, Object>() : params);
  }

  @Override
  public void sendStringCallback(String callbackType, String content) {
    // Null content becomes "", sent as "data":"".
    send(callbackType, content == null ? "" : content);
  }

  @Override
  public void sendListCallback(String callbackType, List<Map<String, String>> data) {
    // A null list becomes [], sent as "data":[].
    send(callbackType, data == null ? new ArrayList<Map<String, String>>() : data);
  }

  /** One message: {"callbackType": type, "data": payload}. */
  private void send(String callbackType, Object data) {
    // LinkedHashMap keeps callbackType before data in the JSON, e.g.
    // {"callbackType":"pay","data":{}}.
    Map<String, Object> message = new LinkedHashMap<String, Object>(4);
    message.put("callbackType", callbackType);
    message.put("data", data);
    String json = GSON.toJson(message);
    // Logs the full JSON before delivery, so a failed delivery still leaves the message in the
    // log.
    log("sendMessage: " + json);
    sendMessage(json);
  }

  @Override
  public void onCallbackWithResult(String tmp, int requestType, String msg) {
    // Only logs; no message reaches the engine from this method.
    log("onCallbackWithResult, requestType:" + requestType + ",msg:" + msg);
  }

  @Override
  public int resolveCallback(int code, String msg) {
    return code;
  }
}
