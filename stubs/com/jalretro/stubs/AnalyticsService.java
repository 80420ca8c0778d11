/*
 * Stand-in for the analytics service, which can't be had here: it logs each event it receives and
 * keeps the last ones for reading.
 */
package com.jalretro.stubs;

import android.util.Log;

import java.util.LinkedList;
import java.util.Map;

public class AnalyticsService {
    public static class Event {
        public final String analyticsID;
        public final String eventId;
        public final Map<String, Object> params;

        Event(String analyticsID, String eventId, Map<String, Object> params) {
            this.analyticsID = analyticsID;
            this.eventId = eventId;
            this.params = params;
        }
    }

    public static final LinkedList<Event> LastEvents = new LinkedList<>();

    public static void onEvent(String analyticsID, String eventId, Map<String, Object> params) {
        Log.i("AnalyticsService", analyticsID + " " + eventId + " " + params);
        LastEvents.add(new Event(analyticsID, eventId, params));
        if (LastEvents.size() > 20) {
            LastEvents.removeFirst();
        }
    }
}
