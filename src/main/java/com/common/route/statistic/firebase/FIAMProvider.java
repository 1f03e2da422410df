/*
 * Contract an in-app messaging module implements: callers set an open state, trigger named events
 * and register its listener.
 */
package com.common.route.statistic.firebase;

/** What the Firebase In-App Messaging module offers the SDK. */
public interface FIAMProvider {

    void setWelbeViaOpenState(boolean open);

    void triggerEvent(String event);

    void registerFIAMListener();
}
