/*
 * Holds the settings and cached scan results that AppDataMgr saves as one JSON object and restores
 * when Init runs.
 */
package com.sort.smart.cleandab.data;

import com.cloud.cleanjunksdk.ad.AdvBean;
import com.cloud.cleanjunksdk.cache.CacheBean;
import com.cloud.cleanjunksdk.filescan.LogBean;
import com.cloud.cleanjunksdk.filescan.TmpBean;
import com.cloud.cleanjunksdk.residual.ResidualBean;
import com.sort.smart.cleandab.junk.MyApkBeen;

import java.util.List;
import java.util.Map;

import tp.ai.utils.ProguardKeep;

public class PrefsInfo implements ProguardKeep
{
    /**
     * -1 marks an unassigned tag; AppDataMgr.Init replaces it with a random value and saves.
     */
    public int user_tag = -1;
    public boolean hasSelectLang;
    /**
     * Defaults to true here, but a first-run Init sets it false before the first save.
     */
    public boolean hasShowGuide = true;
    public boolean hasOpenAntivirus = false;
    public boolean hasOpenJunkClean = false;
    public int[] guideArr = new int[14];
    public boolean haveStart = false;
    public boolean haveSetLanguage = false;
    public int antivirusTimes = 0;
    public int appCacheTimes = 0;

    public int antivirusFileCount = 0;

    public List<MyApkBeen> apkJunkList;
    public List<LogBean> logJunkList;
    public List<AdvBean> adJunkList;
    public List<TmpBean> tempJunkList;

    public boolean haveAntivirus = false;
    public List<String> antivirusFiles = null;
    public List<ResidualBean> residualList;
    public List<CacheBean> appCacheList;

    public boolean haveCloseBatteryMessage = false;
    //日期数据验证

//    用于判断是否是一天的数据，通过存储的是什么时候的数据
    public String OneDaySaveTime;
    /**
     * Maps each daily value's key to whether it has been read since the last date change; a date
     * change flips every entry to false.
     */
    public Map<String, Boolean> OneDayDataResetStatus;
}
