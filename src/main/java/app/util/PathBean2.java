/*
 * Mutable record for one cache path rule and its scan result, extending ItemBase.
 * CachePathScanner.fillPathSize reads fileName and type, then writes size2 through setSize and
 * cleanPath through setCleanPath. Several accessors use another field's name: setCount and getType
 * use type, getLocalizedId returns location, and setSize writes size2.
 */
package app.util;

public class PathBean2 extends ItemBase {
    public String junkDesc;
    public String cleanPath;
    /**
     * Stays 0 until fillPathSize finds a match, and toString prints it as size.
     */
    public long size2;
    public boolean deep;
    // Name pattern, path type (column e.b), localized description id (column e.g) and the parts of
    // the "A+B+C[//alias]" spec, as JunkCacheScanTask reads them from database "c".
    public String fileName = "";
    public String location;
    /**
     * Values 1, 2, 5 and 6 make fillPathSize sum folder contents recursively; any other value uses
     * File.length.
     */
    public int type;
    public int id;
    public String nameSpec;
    public boolean split;
    public String alias;
    public String packageName;
    public String keyA;
    public String keyB;
    public String keyC;

    public void setCleanPath(String cleanPath) {
        this.cleanPath = cleanPath;
    }

    public long getSize2() {
        return this.size2;
    }

    /**
     * junkDesc and cleanPath start as "", so toString prints no null for them; fileName also
     * defaults to "", so fillPathSize can split it before setFileName is called.
     */
    public PathBean2() {
        this.junkDesc = "";
        this.cleanPath = "";
    }

    public void setJunkDesc(String description) {
        this.junkDesc = description;
    }

    public void setSize(long size) {
        this.size2 = size;
    }

    public void setDeep(boolean isDeep) {
        this.deep = isDeep;
    }

    public boolean isDeep() {
        return this.deep;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocalizedId() {
        return this.location;
    }

    public void setCount(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameSpec(String nameSpec) {
        this.nameSpec = nameSpec;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKeyA() {
        return this.keyA;
    }

    public void setKeyA(String keyA) {
        this.keyA = keyA;
    }

    public String getKeyB() {
        return this.keyB;
    }

    public void setKeyB(String keyB) {
        this.keyB = keyB;
    }

    public String getKeyC() {
        return this.keyC;
    }

    public void setKeyC(String keyC) {
        this.keyC = keyC;
    }

    public String toString() {
        return "PathBean{cacheJunkDesc='" + this.junkDesc + '\'' + ", cleanPath='" + this.cleanPath + '\'' + ", size=" + this.size2 + ", isDeep=" + this.deep + '}';
    }
}
