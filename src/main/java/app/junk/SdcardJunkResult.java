/*
 * Holds one SD-card junk scan result on top of JunkInfoBase. Each path is recorded twice, as a raw
 * string in paths and as a PathEntry in entries, and several setters copy their value into a
 * second field: size into sizeBytes, file count into lastFileCount, and title into both appName
 * and appTitle. Each instance draws an id from the static ID_COUNTER when it is constructed, and
 * equality and hashing use only that id, so two results with identical contents are still
 * distinct. Ordering compares the inherited size, largest first.
 */
package app.junk;

import android.content.Context;

import com.cm.plugincluster.junkengine.cleancloud.IKResidualCloudQuery;
import com.cm.plugincluster.junkengine.junk.bean.JunkInfoBase;
import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.fs.AppContextHolder;

/**
 * SD卡垃圾扫描结果类
 * 用于存储SD卡上检测到的垃圾文件信息
 */
public class SdcardJunkResult extends JunkInfoBase {
    // 以字符串形式保存的整数列表
    public List dataFlags;
    /**
     * Holds integers stored as decimal strings by addDataTag, in the same way as dataFlags.
     */
    public List dataTags;
    // Apk包名
    public String apkName;
    // 由 setAppTitle 设置
    public String appName;
    // 路径条目列表
    public List entries;
    public List fileNames;
    public int pathCount;
    // 路径列表
    public List paths;

    public Context context;
    public boolean checked;
    public String extraInfo;
    public int scanCount;
    public int matchCount;
    public int tree;
    public List fileItems;
    public Object lock;
    public int resultCode;
    // 文件检查器
    public IKResidualCloudQuery.IFileChecker fileChecker;
    // 记录 setSize 设置的大小
    public long sizeBytes;
    // 与 fileCount 一同设置
    public long lastFileCount;
    public boolean finished;
    public boolean matched;
    public String appLabel;
    // toString 中作为 mAppName 输出
    public String appTitle;
    public String displayName;
    public int depth;
    // 文件夹数量
    public long folderCount;
    // 文件数量
    public long fileCount;
    public String note;
    public boolean visible;
    /**
     * Separate from the data type passed to the JunkInfoBase constructor; getType and setType read
     * and write only this int.
     */
    public int type;
    public int version;
    public long totalBytes;
    // 文件列表
    public List fileList;
    // 实例唯一ID，用于 equals/hashCode
    public int uniqueId;

    /** 唯一ID计数器 */
    public static AtomicInteger ID_COUNTER = new AtomicInteger(1);

    /**
     * 构造函数
     * @param type 数据类型
     */
    public SdcardJunkResult(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        super(type);
        this.pathCount = 0;
        // The path and tag lists start empty but non-null, so the add methods can append without a
        // null check; fileItems and fileList start as null instead.
        this.paths = new ArrayList(0);
        this.entries = new ArrayList();
        this.fileNames = new ArrayList(0);
        this.dataTags = new ArrayList();
        this.dataFlags = new ArrayList();
        this.checked = false;
        this.extraInfo = null;
        this.scanCount = 0;
        this.matchCount = 0;
        this.tree = 0;
        this.fileItems = null;
        this.lock = new Object();
        this.resultCode = 0;
        this.fileChecker = null;
        this.sizeBytes = 0L;
        this.lastFileCount = 0L;
        this.finished = false;
        this.matched = false;
        // Stays "unknown" until setAppLabel replaces it.
        this.appLabel = "unknown";
        this.appTitle = null;
        this.depth = 0;
        this.fileCount = 0L;
        this.folderCount = 0L;
        this.displayName = "";
        this.note = null;
        this.visible = false;
        this.version = 1;
        this.totalBytes = 0L;
        this.fileList = null;
        // Ids start at 1 and increase by one per instance across all threads, because
        // getAndIncrement is atomic.
        this.uniqueId = nextId();
        this.context = AppContextHolder.getContext();
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Because getClass is compared, an instance of a subclass never equals an
        // SdcardJunkResult, even when the ids match.
        if (obj == null || getClass() != obj.getClass()) return false;
        return this.uniqueId == ((SdcardJunkResult)obj).uniqueId;
    }

    // 同时记录到 sizeBytes
    public void setSize(long newSize) {
        super.setSize(newSize);
        this.sizeBytes = newSize;
    }

    public void addPath(String path) {
        // Null paths are dropped, and each accepted path is appended to both lists, so entries and
        // paths grow together in the same order.
        if (path != null) {
            this.entries.add(new PathEntry(path));
            this.paths.add(path);
        }
    }

    public void setFileCount(long count) {
        this.fileCount = count;
        this.lastFileCount = count;
    }

    public static int nextId() {
        return ID_COUNTER.getAndIncrement();
    }

    public int compareTo(Object other) {
        // Casts to JunkInfoBase, and compareSize then casts to SdcardJunkResult, so comparing
        // against any other JunkInfoBase kind throws ClassCastException.
        return this.compareSize((JunkInfoBase)other);
    }

    public int getType() {
        return this.type;
    }

    public int hashCode() {
        return this.uniqueId;
    }

    public void addDataTag(int value) {
        // For example, a value of 42 is stored as "42".
        dataTags.add("" + value);
    }

    public void addDataFlag(int value) {
        dataFlags.add("" + value);
    }

    /**
     * Sorts in descending order: sizes 500 and 200 give -1, so the larger item comes first, and
     * equal sizes give 0. Reads the inherited size field, not sizeBytes.
     */
    public int compareSize(JunkInfoBase other) {
        long mySize = this.size;
        long otherSize = ((SdcardJunkResult)other).size;
        if (mySize > otherSize) {
            return -1;
        }
        if (mySize < otherSize) {
            return 1;
        }
        return 0;
    }

    public long getFileCount() {
        return this.fileCount;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The value goes into appName and into appTitle, which toString prints.
     */
    public void setAppTitle(String appName) {
        this.appName = appName;
        this.appTitle = appName;
    }

    public String toString() {
        return "SDcardRubbishResult{mApkName=\'" + this.apkName + '\'' + ", mAppName=\'" + this.appTitle + '\'' + ", mFiles=" + this.fileList + ", mFilesCount=" + this.fileCount + ", mFoldersCount=" + this.folderCount + ", mPathList=" + this.paths + ", mSize=" + this.size + '}';
    }

    /**
     * Pairs a path with a counter that starts at 0; addPath creates one entry for each non-null
     * path.
     */
    public static class PathEntry {
        // 路径
        public String path;
        public int count;

        public PathEntry(String path) {
            this.path = path;
            this.count = 0;
        }
    }
}
