/*
 * Builds ThinkingData event properties, either from a ready map or from alternating key and value
 * arguments, and sends them through ThinkSDK.inst().
 */
package tp.ai.red.event;

import java.util.HashMap;
import java.util.Map;

import tp.ai.red.event.think.ThinkSDK;

/**
 * Named analytics events, sent through ThinkingData.
 */
public class AnalyticsTool {
    private static final AnalyticsTool instance = new AnalyticsTool();

    public static AnalyticsTool inst() {
        return instance;
    }

    public void EventBuild(String eventName, Map<String, Object> properties) {
        ThinkSDK.inst().SendAnalyticsEvent(eventName, properties);
    }

    /**
     * Properties as key, value pairs: EventBuild("a", "k", 1) sends {k=1}.
     */
    public void EventBuild(String eventName, Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // The i + 1 < length test drops a trailing key that has no value: ("k", 1, "x") sends
        // {k=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys pass through String.valueOf, so a null key becomes "null", and a repeated key
            // keeps its last value.
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        EventBuild(eventName, map);
    }
}
