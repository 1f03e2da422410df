/*
 * Keeps DefaultCallbackHelper's JSON building and only swaps the delivery to Cocos: each message
 * becomes a call such as GameSdkCallback.onCallback("{\"callbackType\":...}") evaluated in the
 * engine's JavaScript.
 */
package sdk.callback;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/** C渠道游戏回调: the same JSON messages, handed to the Cocos engine's JavaScript. */
public class CGameCallbackHelper extends DefaultCallbackHelper {

  @Override
  public void sendMessage(String message) {
    // The message goes in as a quoted JavaScript string, so the script gets the same text Unity gets.
    Cocos2dxJavascriptJavaBridge.evalString(ENGINE_OBJECT + "." + ENGINE_METHOD + "(" + GSON.toJson(message) + ")");
  }
}
