/*
 * Keeps an image id with its background colours and optional icon colour as packed ULong values,
 * so they fit in a Parcel. The secondary constructor accepts Compose Color objects and stores
 * their value fields.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color

/**
 * Модель информации об изображении
 */
data class ImageInfo(
    val imageId: Int,
    val backgroundColorValue: List<ULong>,
    val iconColorValue: ULong?
) : Parcelable {
    /** The same from the design system's colours (their packed values). */
    constructor(imageId: Int, backgroundColors: List<Color>, iconColor: Color?) :
        this(imageId, backgroundColors.map { it.value }, iconColor?.value)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is the id, the list size, each colour as a Long, then a 0 or 1 flag with the
        // icon colour only after a 1; createFromParcel must read it back in exactly this order.
        dest.writeInt(imageId)
        dest.writeInt(backgroundColorValue.size)
        // toLong keeps all 64 bits, so toULong on reading restores the same value.
        backgroundColorValue.forEach { dest.writeLong(it.toLong()) }
        iconColorValue?.let {
            dest.writeInt(1)
            dest.writeLong(it.toLong())
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            // The size read first decides how many Longs List consumes; a size of 0 yields an
            // empty list.
            return ImageInfo(
                parcel.readInt(),
                List(parcel.readInt()) { parcel.readLong().toULong() },
                if (parcel.readInt() == 0) null else parcel.readLong().toULong()
            )
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
