/*
 * App settings parsed from the product config; the field initializers supply the values when the
 * JSON omits a key.
 */
package com.sort.smart.cleandab.remote.model;

import tp.ai.utils.ProguardKeep;

// 软件配置
public class AppConfig implements ProguardKeep {
    public boolean IsLoaded = false;
    public int NextVersion = 999;
    public int AutoShowLang = 100;
    public int AntivirusTimes = 1;
    public int AppCacheTimes = 1;
    public int InitTenjin = 100;
    public Double AdDiscount = 1D;

}
