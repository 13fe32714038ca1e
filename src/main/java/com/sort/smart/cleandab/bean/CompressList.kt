/*
 * Holds one file's name, path, size and modification time, together with an editable width,
 * height, quality and custom flag. It is Parcelable so it can be passed between components.
 * Quality starts at 100 and isCustom at false.
 */
package com.sort.smart.cleandab.bean

import android.os.Parcel
import android.os.Parcelable

data class CompressList(
    val name:String,
    val path:String,
    val size:Long,
    val lastModified:Long,
    var width:Int,
    var height:Int,
    var quality:Int = 100,
    var isCustom:Boolean = false
):Parcelable {
    /**
     * Must read the eight fields in the same order writeToParcel writes them, or values shift into
     * the wrong fields; the non-null assertions throw if a string was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeLong(size)
        parcel.writeLong(lastModified)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(quality)
        parcel.writeByte(if (isCustom) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompressList> {
        override fun createFromParcel(parcel: Parcel): CompressList {
            return CompressList(parcel)
        }

        override fun newArray(size: Int): Array<CompressList?> {
            return arrayOfNulls(size)
        }
    }
}
