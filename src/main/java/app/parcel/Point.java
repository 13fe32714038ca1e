/*
 * Holds a mutable pair of int coordinates that Android can carry through a Parcel. writeToParcel
 * writes x and then y. The Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two must stay in step.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class Point implements Parcelable {

    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Parcel in) {
        x = in.readInt();
        y = in.readInt();
    }

    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) { return new Point(in); }
        @Override
        public Point[] newArray(int size) { return new Point[size]; }
    };
}
