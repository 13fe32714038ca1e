package com.sort.smart.cleandab.junk;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Sizes shown in the junk list, e.g. 1536 bytes gives "1.500KB".
 */
public final class SizeUtil {
    public static String formatSize3(long size) {
        return ConvertUtils.byte2FitMemorySize(size);
    }
}
