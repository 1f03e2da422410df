/*
 * Holds one shared event filter; the field is volatile, so a filter set on one thread is seen by
 * reads on any other.
 */
package app.event;

import com.google.gson.JsonElement;

/**
 * Keeps the event filter that the OSS config hands in.
 */
public class EventFilterManager {

    private static final EventFilterManager instance = new EventFilterManager();

    private volatile JsonElement filter;

    public static EventFilterManager getInstance() {
        return instance;
    }

    public void setFilter(JsonElement filter) {
        this.filter = filter;
    }
}
