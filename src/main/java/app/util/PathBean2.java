package app.util;

/**
 * A new object has empty strings, size2 of 0 and deep false.
 */
public class PathBean2 extends ItemBase {
    public String junkDesc;
    public String cleanPath;
    public long size2;
    public boolean deep;

    public void setCleanPath(String cleanPath) {
        this.cleanPath = cleanPath;
    }

    public long getSize2() {
        return this.size2;
    }

    public PathBean2() {
        this.junkDesc = "";
        this.cleanPath = "";
    }

    public void setJunkDesc(String description) {
        this.junkDesc = description;
    }

    /**
     * Writes size2, which getSize2 and toString read.
     */
    public void setSize(long size) {
        this.size2 = size;
    }

    public void setDeep(boolean isDeep) {
        this.deep = isDeep;
    }

    public String toString() {
        return "PathBean{cacheJunkDesc='" + this.junkDesc + '\'' + ", cleanPath='" + this.cleanPath + '\'' + ", size=" + this.size2 + ", isDeep=" + this.deep + '}';
    }
}
