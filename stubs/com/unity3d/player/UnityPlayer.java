/*
 * Stand-in for the Unity engine's UnityPlayer (the engine can't be had here): only the message
 * call the SDK makes. It prints what it receives and keeps the last message.
 */
package com.unity3d.player;

public class UnityPlayer {

    /** The last message received. */
    public static String lastMessage;

    /**
     * Only records; Unity calls the named object's method.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        lastMessage = message;
        System.out.println("UnityPlayer " + gameObject + "." + methodName + ": " + message);
    }
}
