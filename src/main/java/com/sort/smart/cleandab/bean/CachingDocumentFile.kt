/*
 * Describes one document by URI, with its name, timestamp and size, and can be written to and
 * rebuilt from a Parcel. The list item type comes from the file name via FormatRegistry. A File is
 * resolved from the URI on first access.
 */
package com.sort.smart.cleandab.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.File

import app.media.FormatRegistry

data class CachingDocumentFile(
    val uri: Uri,
    val name: String,
    val timestamp: Long,
    val size: Long,
    val isUri: Boolean,
    var actionType: String = "unknown",
    var checked: Boolean = false
) : MultiItemEntity, Parcelable {

    var realFile: File? = null
    /**
     * Resolved through UriUtils.uri2File on first read only, then reused for later reads.
     */
    val file by lazy { UriUtils.uri2File(uri) }

    override val itemType: Int
        get() {
            val formatRegistry = FormatRegistry
            // The checks run in order, so a name that counts as both image and video gets 1, and
            // any name matching none of the three gets 3.
            return when {
                formatRegistry.isImageFile(name) -> 1
                formatRegistry.isVideoFile(name) -> 2
                formatRegistry.isAudioFile(name) -> 4
                else -> 3
            }
        }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; each boolean travels as one
     * byte, where any nonzero value reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Uri::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(name)
        parcel.writeLong(timestamp)
        parcel.writeLong(size)
        parcel.writeByte(if (isUri) 1 else 0)
        parcel.writeString(actionType)
        parcel.writeByte(if (checked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CachingDocumentFile> {
        override fun createFromParcel(parcel: Parcel): CachingDocumentFile = CachingDocumentFile(parcel)
        override fun newArray(size: Int): Array<CachingDocumentFile?> = arrayOfNulls(size)
    }
}
