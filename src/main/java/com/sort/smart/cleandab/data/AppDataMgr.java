/*
 * Persists the app's settings as one PrefsInfo object, serialized to JSON under KEY_APP_DATA,
 * along with separate per-day values stored under their own keys. Every key goes through
 * PlayerDataHelper, wrapped as "user_{key}". Init must run before the static helpers, because each
 * of them reads Prefs from the shared singleton instance. Daily values work in two steps:
 * CheckOnDayDataStatus notices a new calendar date, flags every tracked key false and zeroes the
 * daily counters, then GetOneDayData overwrites a false-flagged key with its default before
 * reading it.
 */
package com.sort.smart.cleandab.data;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MapUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.util.HashMap;

import utils.ElapsedTimer;
import utils.RandomUtils;

import tp.ai.utils.PlayerDataHelper;
import tp.ai.utils.SingletonBase;

public class AppDataMgr extends SingletonBase
{
    public static final String KEY_APP_DATA = "KEY_APP_DATA";

    public PrefsInfo Prefs;

    public void Init()
    {
        // An empty string means nothing has been stored yet, so a fresh PrefsInfo is created and
        // saved at once.
        String prefJson = GetValue(KEY_APP_DATA, "");
        if (prefJson.isEmpty())
        {
            Prefs = new PrefsInfo();
            Prefs.hasShowGuide = false;
            Save();
        } else
        {
            Log.w("MyAntivirus",("prefJson = " + prefJson));
            Prefs = GsonUtils.fromJson(prefJson, PrefsInfo.class);
        }

        // -1 is the field's initial value, so a tag is drawn once and then kept across launches.
        if (Prefs.user_tag == -1)
        {
            Prefs.user_tag = RandomUtils.randomInRange(0, 9);
            Save();
        }
    }

    public static void CheckOnDayDataStatus()
    {
        PrefsInfo info = AppDataMgr.GetSingletion().Prefs;

        String currentDateString = TimeUtils.millis2String(ElapsedTimer.now(), "yyyy-MM-dd");
        if (!currentDateString.equals(info.OneDaySaveTime))
        {
            if (MapUtils.isEmpty(info.OneDayDataResetStatus))
                info.OneDayDataResetStatus = new HashMap<>();

            if (!MapUtils.isEmpty(info.OneDayDataResetStatus))
            {
                for (String key : info.OneDayDataResetStatus.keySet())
                {
                    info.OneDayDataResetStatus.put(key, false);
                }
            }

            info.antivirusTimes = 0;
            info.appCacheTimes = 0;
        }

        info.OneDaySaveTime = currentDateString;
        Save();
    }

    public static <T> T GetOneDayData(String key, T defaultValue)
    {
        PrefsInfo info = AppDataMgr.GetSingletion().Prefs;
        if (MapUtils.isEmpty(info.OneDayDataResetStatus))
            info.OneDayDataResetStatus = new HashMap<>();

        CheckOnDayDataStatus();

        // Only a key that is already tracked and was flagged false by a date change gets reset; a
        // key seen for the first time is read as stored and from then on is tracked.
        boolean needSet = info.OneDayDataResetStatus.containsKey(key) &&
                !info.OneDayDataResetStatus.get(key);
        if (needSet)AppDataMgr.SetOneDayData(key, defaultValue);
        info.OneDayDataResetStatus.put(key, true);

        return AppDataMgr.GetValue(key, defaultValue);
    }

    public static void Save()
    {
        final String prefs = GsonUtils.toJson(GetSingletion().Prefs);
        SetValue(AppDataMgr.KEY_APP_DATA, prefs);
    }

    public static AppDataMgr GetSingletion()
    {
        return AppDataMgr.getInstance(AppDataMgr.class);
    }

    public static <T> T GetValue(String key, T defaultValue)
    {
        // For example, key "antivirus" becomes "user_{antivirus}"; the braces are literal text,
        // and only %s is substituted.
        key = String.format("user_{%s}", key);
        return PlayerDataHelper.inst().GetValue(key, defaultValue);
    }

    public static <T> void SetValue(String key, T data)
    {
        key = String.format("user_{%s}", key);
        PlayerDataHelper.inst().SetValue(key, data);
    }

    public static <T> void SetOneDayData(String key, T value)
    {
        SetValue(key, value);
        Save();
    }
}
