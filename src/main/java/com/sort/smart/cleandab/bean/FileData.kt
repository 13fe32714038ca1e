package com.sort.smart.cleandab.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * One file of the media lists: a leaf of the date/group tree, passed between screens as a
 * Parcelable. width and height are text ("" when unknown); showBottom shows the time label.
 */
class FileData(
    val name: String,
    val path: String,
    val size: Long,
    val lastModified: Long,
    val mimeType: String,
    var isChecked: Boolean = false,
    width: String? = "",
    height: String? = "",
    showBottom: Boolean = false
) : BaseNode(), Parcelable {
    val width: String = width ?: ""
    val height: String = height ?: ""
    val isShowDate: Boolean = showBottom

    /** The MIME type, "unknown" when the extension has none. */
    val type: String
        get() = mimeType

    override val childNode: MutableList<BaseNode>?
        get() = null

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeLong(size)
        parcel.writeLong(lastModified)
        parcel.writeString(mimeType)
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeString(width)
        parcel.writeString(height)
        parcel.writeByte(if (isShowDate) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FileData> {
        override fun createFromParcel(parcel: Parcel): FileData = FileData(parcel)
        override fun newArray(size: Int): Array<FileData?> = arrayOfNulls(size)
    }
}
