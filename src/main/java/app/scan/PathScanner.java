/*
 * Lists the immediate subfolders of one root folder and keeps those whose path below the root
 * matches a regular expression. findMatchingPaths walks the root at depth 1 through
 * DirectoryWalker with an empty rule map, so the filter accepts every name.
 */
package app.scan;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.codec.StringDecoder;

import app.fs.AppContextHolder;
import app.fs.DirectoryWalker;

import app.junk.NameComparator;

import app.text.CaseConverter;

public final class PathScanner {
    public static String[] decodedStrings = {
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode("")),
            new String(StringDecoder.decode(""))
    };
    /**
     * Read when an instance is created, as is context, which is null while AppContextHolder has no
     * provider.
     */
    public String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public Context context = AppContextHolder.getContext();
    public int status = 0;
    public boolean[] flags = new boolean[12];
    public long timestamp = 0L;
    public boolean done = false;
    public int current = 0;
    public int total = 0;
    public boolean cancelled = false;

    public static ArrayList findMatchingPaths(String rootPath, String pattern) {
        ArrayList<NameComparator> resultList = new ArrayList<>();
        ArrayList<NameComparator> collectionList = new ArrayList<>();
        HashMap<String, Integer> rulesMap = new HashMap<>();
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList<String> filterList = new ArrayList<>();

        pathList.add(rootPath);
        // Depth 1 lists rootPath only, and only collectionList, which holds its subfolders, is
        // read below.
        DirectoryWalker.walk(resultList, collectionList, pathList, rulesMap, true, 1);

        if (!TextUtils.isEmpty(pattern)) {
            // A malformed pattern makes Pattern.compile throw PatternSyntaxException; the one
            // matcher is reset for each folder.
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher("");
            for (NameComparator item : collectionList) {
                String str = item.name;
                String lowerName = CaseConverter.toLower(str);
                // The root's length is cut from the lowered full path, so the pattern sees only
                // the part below the root. Example: root /sdcard with folder /sdcard/DCIM gives
                // /dcim, while root /sdcard/ gives dcim. The pattern must therefore be written in
                // lower case.
                int lowerLength = rootPath.length();
                matcher.reset(lowerName.substring(lowerLength));
                if (matcher.matches()) {
                    // The stored path keeps its original case.
                    filterList.add(item.name);
                }
            }
        } else {
            // Without a pattern, every subfolder path is returned.
            for (NameComparator item : collectionList) {
                filterList.add(item.name);
            }
        }
        return filterList;
    }
}
