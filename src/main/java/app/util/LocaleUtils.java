/*
 * Maps a locale tag to a short language code: Chinese tags become "cn" or "tw", and other tags
 * keep only the part before the first hyphen.
 */
package app.util;

public abstract class LocaleUtils {
    public static String toLanguageCode(String locale) {
        if (locale == null) {
            return null;
        }
        //zh-cn
        if (locale.compareToIgnoreCase("zh-cn") == 0) {
            return "cn";
        }
        //zh-tw, zh-hk
        else if (locale.compareToIgnoreCase("zh-tw") == 0 || locale.compareToIgnoreCase("zh-hk") == 0) {
            return "tw";
        } else {
            // "en-US" gives "en" and "zh-SG" gives "cn"; a tag without a hyphen is returned
            // unchanged.
            int index = locale.indexOf('-');
            //只保留语言部分
            if (-1 != index) {
                locale = locale.substring(0, index);
            }

            //中文，都认为是中国
            if (locale.compareToIgnoreCase("zh") == 0) {
                locale = "cn";
            }
            return locale;
        }
    }
}
