/*
 * Passes the gallery's image URLs, the index of the image to show first and an optional end-time
 * string between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * keep the same field order: string list, int, nullable string.
 */
package ru.altavan.feature_image_gallery_api

import android.os.Parcel
import android.os.Parcelable

/**
 * Аргумент для галереи изображений.
 *
 * @property imgUrls Список url адресов картинок
 * @property currentIndex текущий индекс картинки
 */
data class ImageGalleryArgument(
    val imgUrls: List<String>,
    val currentIndex: Int,
    val endTime: String? = null,
) : Parcelable {
    /**
     * Values are read back in the order writeToParcel writes them. The list comes from a non-null
     * property, so the !! on createStringArrayList holds for parcels written by this class.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(imgUrls)
        parcel.writeInt(currentIndex)
        parcel.writeString(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageGalleryArgument> {
        override fun createFromParcel(parcel: Parcel): ImageGalleryArgument {
            return ImageGalleryArgument(parcel)
        }

        override fun newArray(size: Int): Array<ImageGalleryArgument?> {
            return arrayOfNulls(size)
        }
    }
}
