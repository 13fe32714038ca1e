/*
 * Junk result that can be sent through a Parcel, holding a name, label, item list, count, size and
 * a size-known flag. writeToParcel and the Parcel constructor must read and write the same fields
 * in the same order.
 */
package com.alterel.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cm.plugincluster.junkengine.junk.bean.JunkInfoBase;
import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;

import java.util.ArrayList;

public class CacheOfflineResult extends JunkInfoBase implements Parcelable {
    public ArrayList items;
    public String name;
    public String label;
    public int count;

    /**
     * Always returns 0, so any two results compare as equal; compareTo passes its argument
     * straight here.
     */
    public int compareWith(JunkInfoBase another) {
        return 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The data type goes first as its enum name because the constructor must read it before
        // anything else to hand it to super; changing the order of any later write breaks reading.
        out.writeString(getDataType().toString());
        out.writeString(name);
        out.writeList(items);
        out.writeString(label);
        out.writeInt(count);
        out.writeLong(size);
        out.writeInt(sizeKnown ? 1 : 0);
    }

    public static final Parcelable.Creator<CacheOfflineResult> CREATOR = new Parcelable.Creator<CacheOfflineResult>() {
        public CacheOfflineResult createFromParcel(Parcel in) {
            return new CacheOfflineResult(in);
        }

        public CacheOfflineResult[] newArray(int size) {
            return new CacheOfflineResult[size];
        }
    };
    
    /**
     * Reads the fields back in the exact order writeToParcel wrote them: type, name, items, label,
     * count, size, then the flag.
     */
    public CacheOfflineResult(Parcel in) {
        super(IJunkRequest.EM_JUNK_DATA_TYPE.valueOf(in.readString()));
        // These defaults are replaced at once by the values read below.
        this.label = "";
        this.items = new ArrayList();
        this.name = "";
        this.name = in.readString();
        this.items = in.readArrayList(CacheOfflineResult.class.getClassLoader());
        this.label = in.readString();
        this.count = in.readInt();
        this.size = in.readLong();
        // The flag was written as 1 or 0, so any other number reads back as false.
        this.sizeKnown = in.readInt() == 1;
    }
    
    /**
     * Any argument that is not a JunkInfoBase makes this cast throw ClassCastException.
     */
    public int compareTo(Object arg0) {
        return compareWith((JunkInfoBase) arg0);
    }

}
