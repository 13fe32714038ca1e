/*
 * Holds one image's path, date strings, modification time and byte size, plus flags and a
 * fingerprint that are set later through setters. The constructor stores its arguments in order:
 * dt as dateTaken, da as dateAdded, dm as dateModified and s as size. It inherits compareTo from
 * SortableItem and does not override compareWith, so any two PicInfo objects compare as equal.
 */
package app.picture;

public class PicInfo extends SortableItem{
    public String path;
    public String dateTaken;
    public String dateAdded;
    public long dateModified;

    public long size;  //大小
    public boolean hidden = false;
    public long fingerprint;
    public boolean similar;
    public boolean selected;

    public PicInfo(String path, String dt, String da, long dm, long s){
        this.path = path;
        this.dateTaken = dt;
        this.dateAdded = da;
        this.dateModified = dm;
        this.size = s;
    }

    public boolean isSelected(){
        return selected;
    }

    public boolean isSimilar() {
        return similar;
    }

    public boolean isHidden(){
        return hidden;
    }

    public long getSize() {
        return size;
    }

    public String getDateAdded(){
        return this.dateAdded;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    public String getPath() {
        return path;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSimilar(boolean similar) {
        this.similar = similar;
    }

    public void setFingerprint(long fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
