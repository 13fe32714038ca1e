/*
 * Mutable holder for one package's cache data: its names, total size, raw path strings in entries
 * and PathBean2 items in paths. The constructor sets every String field to "" and both lists to
 * new empty lists, so addPaths and getPaths work on a fresh instance.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;

//对应一个包
public class PackageCacheBean {
    public String packageName;
    public String appName;
    public long size;
    public ArrayList entries; //list<String>类型
    public String junkPath;
    public String dirName;
    public ArrayList<PathBean2> paths; //list<String>类型

    public String getDirName() {
        return this.dirName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getJunkPath() {
        return this.junkPath;
    }

    public ArrayList<PathBean2> getPaths() {
        return this.paths;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPaths(ArrayList<PathBean2> paths) {
        this.paths = paths;
    }

    /**
     * Appends the strings in order to entries, not to paths; a null array throws a
     * NullPointerException from Collections.addAll.
     */
    public void addPaths(String[] pathStrings) {
        Collections.addAll(this.entries, pathStrings);
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setJunkPath(String junkPath) {
        this.junkPath = junkPath;
    }

    public PackageCacheBean() {
        this.packageName = "";
        this.appName = "";
        this.entries = new ArrayList();
        this.junkPath = "";
        this.dirName = "";
        this.paths = new ArrayList<>();
    }

    /**
     * The output omits entries, paths, junkPath and dirName.
     */
    public String toString() {
        return "CacheBeanForOne{PackageName='" + this.packageName + '\'' + ", appName='" + this.appName + '\'' + ", size=" + this.size + '}';
    }
}
