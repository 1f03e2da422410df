/*
 * Stand-in for the Cocos engine's JavaScript bridge (the engine can't be had here): only the call
 * the SDK makes. It prints the script it receives and keeps the last one.
 */
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    /** The last script received. */
    public static String lastScript;

    /**
     * Only records; Cocos runs it as JavaScript.
     */
    public static void evalString(String value) {
        lastScript = value;
        System.out.println("Cocos2dxJavascriptJavaBridge " + value);
    }
}
