/*
 * Matches a PathBean2's name pattern against the entries of a base directory and, on a match,
 * stores the combined size and a matched path on that bean. The part of the pattern before the
 * first '/' is a regex tested against each entry name. Any rest is appended as literal text to
 * each matching entry. Types 1, 2, 5 and 6 are sized recursively through
 * FileSizeUtils.getTotalSize, and other types use File.length.
 */
package app.util;

import android.text.TextUtils;

import com.cloud.cleanjunksdk.cacheforone.CacheFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public abstract class CachePathScanner {
    /**
     * Incremented once per fillPathSize call, including calls that match nothing; nothing here
     * resets it.
     */
    public static int callCount = 0;

    /**
     *
     * @param path 路径对象
     * @param basePath 路径对应的父路径
     * @return 是否有文件
     */
    public static boolean fillPathSize(PathBean2 path, String basePath) {
        long result = 0;
        String tmpPath = "";
        int size = path.getType();
        ArrayList list = CacheFileUtil.listDirectory(basePath);

        String tmpAppName = path.getFileName();
        String[] str = tmpAppName.split("/");
        callCount++;
        if (str.length == 1) {
            for (int i = 0; i < list.size(); i++) {
                String fileName = (String) list.get(i);
                if (Pattern.matches(str[0], fileName)) {
                    try {
                        String filePath = basePath + '/' + fileName;
                        File file = new File(filePath);
                        if (file.exists()) {
                            //类型1、2、5、6按文件夹统计大小
                            if (size != 1 && size != 2 && size != 5 && size != 6) {
                                // File.length is the entry's own length, not a sum over a
                                // directory's children.
                                result += file.length();
                            } else {
                                long totalSize = FileSizeUtils.getTotalSize(file);
                                // A non-directory returns 0 here and then file.list() is null, so
                                // the NullPointerException is caught below and tmpPath is not
                                // updated for that entry.
                                if (totalSize != 0 || file.list().length > 0) {
                                    result += totalSize;
                                }
                            }
                            // When several entries match, all their sizes are summed, but only the
                            // last existing path is kept.
                            tmpPath = filePath;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } else if (str.length > 1) {
            String tmpStr = tmpAppName.substring(tmpAppName.indexOf("/"), tmpAppName.length());

            for (int j = 0; j < list.size(); j++) {
                String fileName1 = (String) list.get(j);
                if (Pattern.matches(str[0], fileName1)) {
                    try {
                        String filePath = basePath + '/' + fileName1 + tmpStr;
                        File file = new File(filePath);
                        if (file.exists()) {
                            if (size != 1 && size != 2 && size != 5 && size != 6) {
                                result += file.length();
                            } else {
                                long totalSize = FileSizeUtils.getTotalSize(file);
                                if (totalSize != 0 || file.list().length > 0) {
                                    result += totalSize;
                                }
                            }
                            tmpPath = filePath;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // Success means at least one existing path was recorded; size and cleanPath are written
        // only then, so a failed call leaves the bean unchanged.
        if (!TextUtils.isEmpty(tmpPath)) {
            path.setSize(result);
            path.setCleanPath(tmpPath);
            return true;
        } else {
            return false;
        }
    }
}
