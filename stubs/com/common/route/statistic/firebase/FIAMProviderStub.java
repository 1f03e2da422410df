/*
 * Stand-in for the Firebase In-App Messaging module's FIAMProvider (the module can't be had here),
 * registered in META-INF/services. It keeps the open state, counts the listener registrations and
 * prints the triggered events.
 */
package com.common.route.statistic.firebase;

public class FIAMProviderStub implements FIAMProvider {

    public boolean open;
    public int listenerRegistrations;

    @Override
    public void setWelbeViaOpenState(boolean open) {
        this.open = open;
    }

    @Override
    public void triggerEvent(String event) {
        System.out.println("FIAMProvider event: " + event + " (open: " + open + ")");
    }

    @Override
    public void registerFIAMListener() {
        listenerRegistrations++;
    }
}
