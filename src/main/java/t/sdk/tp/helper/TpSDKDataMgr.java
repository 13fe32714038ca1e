package t.sdk.tp.helper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

/**
 * Counters that live for one calendar day: the first access on a new day clears them all.
 */
public abstract class TpSDKDataMgr {
    public static final String KEY_DAY = "KEY_ONE_DAY";

    static SPUtils store() {
        SPUtils sp = SPUtils.getInstance("tp_sdk_one_day");
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        if (!today.equals(sp.getString(KEY_DAY))) {
            sp.clear(true);
            sp.put(KEY_DAY, today, true);
        }
        return sp;
    }

    public static void SetOneDayData(String key, int value) {
        store().put(key, value, true);
    }

    public static void SetOneDayData(String key, double value) {
        store().put(key, String.valueOf(value), true);
    }

    public static int GetOneDayData(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    public static double GetOneDayData(String key, double defaultValue) {
        String value = store().getString(key, null);
        return value == null ? defaultValue : Double.parseDouble(value);
    }

    /**
     * How many times today the app asked to show an ad of this group.
     */
    public static int GetAdShowCnt(String groupName) {
        return GetOneDayData("KEY_AD_SHOW_CNT_" + groupName, 0);
    }

    public static void AddAdShowCnt(String groupName) {
        SetOneDayData("KEY_AD_SHOW_CNT_" + groupName, GetAdShowCnt(groupName) + 1);
    }
}
