/*
 * Static helpers that each build an event name and a parameter map and pass them to
 * AnalyticsTool's EventBuild; the class is abstract and keeps no state, so callers use only these
 * static methods and need no setup or call order.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

import tp.ai.red.event.AnalyticsTool;

public abstract class AnalyticsEvents {

    /**
     * Report battery permission
     */
    public static void reportBatteryPermission() {
        // An empty map is still passed, so the event goes out with a name and no parameters.
        Map<String, Object> map = new HashMap<>();
        AnalyticsTool.inst().EventBuild("battery_permission", map);
    }

    /**
     * Report junk clean
     */
    public static void reportJunkClean() {
        Map<String, Object> map = new HashMap<>();
        AnalyticsTool.inst().EventBuild("junk_clean", map);
    }

    /**
     * 统计点击事件
     *
     * @param item   点击的item
     * @param source 来源
     */
    public static void reportClick(String item, String source) {
        // The item is appended to a fixed prefix, so item "scan" gives the event name click_scan;
        // a null item gives click_null through string concatenation.
        String eventName = "click_";
        eventName += item;
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        AnalyticsTool.inst().EventBuild(eventName, map);
    }

    /**
     * 统计杀毒扫描事件
     */
    public static void reportAntivirusScan() {
        Map<String, Object> map = new HashMap<>();
        AnalyticsTool.inst().EventBuild("antivirus_scan", map);
    }

    /**
     * 统计杀毒结果
     *
     * @param content 内容
     * @param count   数量
     */
    public static void reportAntivirus(String content, int count) {
        Map<String, Object> map = new HashMap<>();
        // The int is autoboxed to Integer, so the map holds it as a number rather than as text.
        map.put("count", count);
        map.put("content", content);
        AnalyticsTool.inst().EventBuild("antivirus_report", map);
    }
}
