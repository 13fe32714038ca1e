/*
 * Mutable record describing one listed item: text fields, a size, a level and a selection flag,
 * exposed through plain getters and setters.
 */
package app.util;

public abstract class ItemBase {



    public int level;

    public String appName;
    public boolean selected;
    /**
     * Size is an int, so values above Integer.MAX_VALUE cannot be stored here.
     */
    public int size;

    /**
     * These text fields start empty rather than null, while appName stays null until setAppName is
     * called.
     */
    public String title = "";
    public String summary = "";
    public String hint = "";
    public String label = "";
    public String detail = "";
    public String path = "";
    public String cachePath = "";
    public String tip = "";

    public String getPath() {
        return this.path;
    }

    public String getCachePath() {
        return this.cachePath;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTip() {
        return this.tip;
    }

    public int getSize() {
        return this.size;
    }

    public String getAppName() {
        return this.appName;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
