/*
 * Maps a locale tag to a short language code.
 */
package com.cloud.cleanjunksdk.cache;

public final class LocaleUtil {
    public static String toLocaleCode(String str) {
        if (str == null) {
            return null;
        }
        String code = "cn";
        // Examples: "zh-CN" gives "cn", "zh-HK" gives "tw", "zh" and "zh-SG" give "cn", "en-US"
        // gives "en", and "EN-gb" keeps its case as "EN".
        if (str.compareToIgnoreCase("zh-cn") == 0) {
            return code;
        }
        if (str.compareToIgnoreCase("zh-tw") == 0 || str.compareToIgnoreCase("zh-hk") == 0) {
            return "tw";
        }
        int indexOf = str.indexOf(45);
        if (-1 != indexOf) {
            str = str.substring(0, indexOf);
        }
        if (str.compareToIgnoreCase("zh") != 0) {
            code = str;
        }
        return code;
    }
}
