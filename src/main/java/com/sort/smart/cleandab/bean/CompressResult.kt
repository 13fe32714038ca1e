/*
 * Pairs an original photo or video with its compressed copy, as a Room entity and as a Parcelable.
 * Room generates id when it is left at 0 on insert. The compressed path, name and size are
 * mutable, while the original's fields are fixed at construction. writeToParcel and the Parcel
 * constructor must stay in the same field order.
 */
package com.sort.smart.cleandab.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One compressed photo (status 1) or video (status 2): the original and its compressed copy.
 * Stored by Room in table CompressResult; passed between screens as a Parcelable.
 */
@Entity
data class CompressResult(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val originalFilePath: String,
    val originalFilename: String,
    val originalFileSize: Long,
    var compressedFilePath: String,
    var compressedFilename: String,
    var compressedFileSize: Long,
    val lastModified: Long,
    val status: Int,
    val resolution: String = ""
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Each !! throws if a null string
     * arrives, which writeToParcel never produces because every string property is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(originalFilePath)
        parcel.writeString(originalFilename)
        parcel.writeLong(originalFileSize)
        parcel.writeString(compressedFilePath)
        parcel.writeString(compressedFilename)
        parcel.writeLong(compressedFileSize)
        parcel.writeLong(lastModified)
        parcel.writeInt(status)
        parcel.writeString(resolution)
    }

    override fun describeContents(): Int = 0

    /**
     * A companion object named CREATOR becomes a static CREATOR field on the class, which is where
     * Parcelable unpacking looks for it.
     */
    companion object CREATOR : Parcelable.Creator<CompressResult> {
        override fun createFromParcel(parcel: Parcel): CompressResult = CompressResult(parcel)
        override fun newArray(size: Int): Array<CompressResult?> = arrayOfNulls(size)
    }
}
