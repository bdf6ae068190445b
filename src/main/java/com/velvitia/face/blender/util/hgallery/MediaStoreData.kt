/*
 * Immutable Parcelable record for one MediaStore row: its content Uri, bucket name, MIME type,
 * timestamps, orientation and whether it is an image or a video. It can be built from raw column
 * values, copied from another instance, or rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor handle the fields in the same fixed order, so adding or reordering a
 * field means changing both together.
 */
package com.velvitia.face.blender.util.hgallery

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class MediaStoreData : Parcelable {
    private val uri: Uri
    private val bucketName: String
    private val mimeType: String?
    private val orientation :Int
    private val rowId: Long
    private val dateModified: Long
    private val type: MediaType
    private val dateTaken: Long

    /**
     * Copy constructor that assigns each field from the source's getters, so reference fields such
     * as the Uri are shared with the source.
     */
    constructor(msd: MediaStoreData) {
        this.rowId = msd.getRowId()
        this.uri = msd.getUri()
        this.bucketName = msd.getBucketName()
        this.mimeType = msd.getMimeType()
        this.dateTaken = msd.getDateTaken()
        this.dateModified = msd.getDateModified()
        this.orientation = msd.getOrientation()
        this.type = msd.getType()
    }

    constructor(
        rowId: Long,
        uri: Uri,
        bucketName: String,
        mimeType: String?,
        dateTaken : Long,
        dateModified: Long,
        orientation : Int,
        type: MediaType,
    ) {
        this.rowId = rowId
        this.uri = uri
        this.bucketName = bucketName
        this.mimeType = mimeType
        this.dateTaken = dateTaken
        this.dateModified = dateModified
        this.orientation = orientation
        this.type = type
    }

    fun getDateModified() = dateModified
    fun getDateTaken() = dateTaken
    fun getBucketName() = bucketName
    fun getMimeType() = mimeType

    fun getOrientation() = orientation

    fun getRowId() = rowId
    fun getType() = type
    fun getUri() = uri

    override fun toString(): String {
        return "MediaStoreData{" +
                "rowId=" + rowId +
                ", uri=" + uri +
                ", bucketName=" + bucketName +
                ", mimeType='" + mimeType + '\'' +
                ", dateModified=" + dateModified +
                ", orientation=" + orientation +
                ", type=" + type +
                ", dateTaken=" + dateTaken +
                '}'
    }

    enum class MediaType {
        VIDEO,
        IMAGE
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null bucket name becomes
     * "media", and the type is restored by enum name, so a missing or unknown stored name makes
     * construction fail.
     */
    constructor(parcel: Parcel) {
        rowId = parcel.readLong()
        uri = Uri.parse(parcel.readString())
        bucketName = parcel.readString()?:"media"
        mimeType = parcel.readString()
        dateTaken = parcel.readLong()
        dateModified = parcel.readLong()
        orientation = parcel.readInt()
        type = MediaType.valueOf(parcel.readString()!!)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(rowId)
        parcel.writeString(uri.toString())
        parcel.writeString(bucketName)
        parcel.writeString(mimeType)
        parcel.writeLong(dateTaken)
        parcel.writeLong(dateModified)
        parcel.writeInt(orientation)
        // Stored by name rather than ordinal, so reordering the MediaType constants does not
        // change how a parcel decodes.
        parcel.writeString(type.name)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaStoreData> = object : Parcelable.Creator<MediaStoreData> {
            override fun createFromParcel(parcel: Parcel): MediaStoreData {
                return MediaStoreData(parcel)
            }

            override fun newArray(size: Int): Array<MediaStoreData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
