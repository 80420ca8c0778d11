/*
 * Forwards events to AnalyticsService under a single analytics id. onBegin, onCompleted and
 * onFaild send the given event id with a new params map whose "stage" is begin, completed or
 * failed. onFaild also adds the label, so onFaild("level1", "timeout") sends {stage=failed,
 * label=timeout}.
 */
package com.jalretro.sxpluginsdk;

import com.jalretro.stubs.AnalyticsService;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's events to the analytics service under the analytics id.
 */
public class SXAnalysisWrapper {
    private final String m_AnalyticsID;

    public SXAnalysisWrapper(String _analyticsID) {
        m_AnalyticsID = _analyticsID;
    }

    public void CustomEvent(String _eventId, Map<String, Object> _params) {
        AnalyticsService.onEvent(m_AnalyticsID, _eventId, _params);
    }

    public void onBegin(String _eventId) {
        CustomEvent(_eventId, stage("begin"));
    }

    public void onCompleted(String _eventId) {
        CustomEvent(_eventId, stage("completed"));
    }

    public void onFaild(String _eventId, String _label) {
        Map<String, Object> params = stage("failed");
        params.put("label", _label);
        CustomEvent(_eventId, params);
    }

    /**
     * A new map is made on every call, so callers can add keys without affecting other events.
     */
    private static Map<String, Object> stage(String _stage) {
        Map<String, Object> params = new HashMap<>();
        params.put("stage", _stage);
        return params;
    }
}
