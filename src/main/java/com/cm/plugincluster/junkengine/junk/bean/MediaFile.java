/*
 * Represents one media file found by the junk scan, carrying metadata such as path, media type,
 * dates and playback position, and it starts unselected, unlike its base. It passes between
 * components through Parcel: writeToParcel and CREATOR.createFromParcel handle the same fields in
 * the same order. Any field outside that list, such as dateAdded, displayName, attributes, entries
 * and playable, comes back at its initializer value. Sorting goes through compareMediaFiles, which
 * orders by media type rank, then modification date, then path, while equality looks at the path
 * alone.
 */
package com.cm.plugincluster.junkengine.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多媒体文件
 *
 */
public class MediaFile extends JunkInfoBase implements Parcelable {

    public static final Parcelable.Creator<MediaFile> CREATOR = new Parcelable.Creator<MediaFile>() {

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }

        @Override
        public MediaFile createFromParcel(Parcel in) {
            // Every read below must mirror writeToParcel in type and order, since one swapped or
            // missing call shifts every later field. The enum is read back with readValue and its
            // class loader because writeValue stored it as a general value.
            MediaFile file = new MediaFile((IJunkRequest.EM_JUNK_DATA_TYPE) in.readValue(IJunkRequest.EM_JUNK_DATA_TYPE.class.getClassLoader()));
            file.title = in.readString();
            file.path = in.readString();
            // setSize marks the size as known even when the sender's size was never set.
            file.setSize(in.readLong());
            file.mediaType = in.readInt();
            file.mimeType = in.readString();
            // Selection travels as an int, where 1 means selected and any other value unselected.
            file.setSelected(in.readInt() == 1);
            file.dateModified = in.readLong();
            file.artist = in.readString();
            file.duration = in.readLong();
            file.lastModified = in.readLong();
            file.id = in.readLong();
            file.orientation = in.readInt();
            file.dateTaken = in.readLong();
            file.thumbnail = in.readString();
            file.videoType = in.readInt();
            file.audioType = in.readInt();
            file.apk = in.readString();
            file.album = in.readString();
            file.lastPlayLength = in.readLong();
            file.lastPlayTime = in.readLong();
            return file;
        }
    };

    public String album = "";
    public String artist = "";
    public int audioType = 0;
    public HashMap attributes = new HashMap();
    public long dateAdded = 0;
    public long dateTaken = 0;
    public String displayName = "";
    public long duration = 0;
    public ArrayList entries = null;
    public long id = 0;
    public int mediaType = 0;
    public String mimeType = "";
    public long lastModified = 0;
    public boolean playable = false;
    public long lastPlayLength = 0;
    public String path = "";
    public long lastPlayTime = 0;
    /**
     * Has no initializer, so it starts at the int default 0 unless set from a parcel or directly.
     */
    public int orientation;
    public long dateModified = 0;
    public String thumbnail = "";
    public String title = "";
    public int videoType = 0;
    public String apk = "";

    public MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE dataType) {
        super(dataType);
        // Overrides the base default of true, so a new media file starts unselected; the
        // no-argument constructor does the same.
        setSelected(false);
    }

    public MediaFile() {
        super(IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN);
        setSelected(false);
    }

    @Override
    public long getSize() {
        return super.getSize();
    }

    @Override
    public int compareTo(Object another) {
        // Casts through JunkInfoBase to MediaFile inside compareMediaFiles, so comparing against
        // any other subtype throws ClassCastException.
        return compareMediaFiles((JunkInfoBase) another);
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaFile)) {
            return false;
        }
        MediaFile f = (MediaFile) o;
        // Equality rests on path alone, and TextUtils.equals treats two null paths as equal. Two
        // files with the same path but different metadata therefore count as equal.
        return TextUtils.equals(path, f.path);
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Maps media type codes to sort ranks: 1 and 3 give 2, 2 gives 1, and every other code gives
     * 0.
     */
    public final int typeRank(int type) {
        switch (type) {
            case 1:
            case 3:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    // Higher rank first, then older modification date first, then by path
    public int compareMediaFiles(JunkInfoBase rhs) {
        MediaFile f1 = this;
        MediaFile f2 = (MediaFile) rhs;
        // Example: this has mediaType 3 (rank 2) and rhs has mediaType 2 (rank 1), so the result
        // is -1 and this sorts first. With equal ranks, a dateModified of 100 against 200 also
        // gives -1.
        int rank1 = typeRank(f1.getMediaType());
        int rank2 = f2.typeRank(f2.getMediaType());

        if (rank1 > rank2) {
            return -1;
        } else if (rank1 < rank2) {
            return 1;
        } else {
            if (f1.dateModified > f2.dateModified) {
                return 1;
            } else if (f1.dateModified < f2.dateModified) {
                return -1;
            } else {
                // Paths are reached only when both rank and date tie. A null path on this side
                // returns -1 without looking at rhs's path.
                if (null != f1.path) {
                    return f1.path.compareTo(f2.path);
                }
                return -1;
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout that CREATOR.createFromParcel reads back, so any
        // field added or moved must change in both places together.
        dest.writeValue(super.getDataType());
        dest.writeString(title);
        dest.writeString(path);
        // Only the value goes out, not sizeKnown, so the receiving copy always ends with sizeKnown
        // true.
        dest.writeLong(getSize());
        dest.writeInt(mediaType);
        dest.writeString(mimeType);
        dest.writeInt(isSelected() ? 1 : 0);
        dest.writeLong(dateModified);
        dest.writeString(artist);
        dest.writeLong(duration);
        dest.writeLong(lastModified);
        dest.writeLong(id);
        dest.writeInt(orientation);
        dest.writeLong(dateTaken);
        dest.writeString(thumbnail);
        dest.writeInt(videoType);
        dest.writeInt(audioType);
        dest.writeString(apk);
        dest.writeString(album);
        dest.writeLong(lastPlayLength);
        dest.writeLong(lastPlayTime);
    }

    /**
     * @param lastModified the lastModified to set
     */
    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getPath() {
        return path;
    }

    /**
     * @param dateAdded the dateAdded to set
     */
    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * @param album the album to set
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * @param apk the apk to set
     */
    public void setApk(String apk) {
        this.apk = apk;
    }

    /**
     * @param artist the artist to set
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * @param audioType the audioType to set
     */
    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @param dateTaken the dateTaken to set
     */
    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param lastPlayTime the lastPlayTime to set
     */
    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    /**
     * @param lastPlayLength the lastPlayLength to set
     */
    public void setLastPlayLength(long lastPlayLength) {
        this.lastPlayLength = lastPlayLength;
    }

    /**
     * @param mediaType the mediaType to set
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * @param mimeType the mimeType to set
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param videoType the videoType to set
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param thumbnail the thumbnail to set
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    @Override
    public String toString() {
        // The debug text lists most fields but leaves out album, artist, dateModified, orientation
        // and the selection state.
        StringBuilder sb = new StringBuilder();
        sb.append("MediaFile [").append(", title = ").append(title).append(", path = ").append(path)
                .append(", size = ").append(size).append(", id = ").append(id).append(", mediaType = ")
                .append(mediaType).append(", videoType = ").append(videoType).append(", audioType = ")
                .append(audioType).append(", thumbnail = ").append(thumbnail).append(", apk = ").append(apk)
                .append(", mLastPlayLength = ").append(lastPlayLength).append(", dateTaken = ").append(dateTaken)
                .append(", duration = ").append(duration).append(", lastModified = ").append(lastModified)
                .append(", lastPlayTime = ").append(lastPlayTime)
                .append(", mimeType = ").append(mimeType)
                .append("]");
        return sb.toString();
    }
}
