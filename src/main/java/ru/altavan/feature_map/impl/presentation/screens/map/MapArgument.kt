/*
 * Carries an optional string-to-string payload as a Parcelable screen argument, with the parcel
 * format written and read by hand.
 */
package ru.altavan.feature_map.impl.presentation.screens.map

import android.os.Parcel
import android.os.Parcelable

internal data class MapArgument(
    val pushPayload: Map<String, String>?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapArgument> = MapArgumentCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a presence flag (1 or 0), then the entry count, then each key followed by its value.
     * For example, {a=b} becomes 1, 1, "a", "b", and a null payload writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        pushPayload?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        } ?: parcel.writeInt(0)
    }

    internal class MapArgumentCreator : Parcelable.Creator<MapArgument> {
        /**
         * Reads in the same order that writeToParcel writes. takeIf consumes the flag, so 0 gives
         * a null payload; otherwise it reads the count and then that many key-then-value pairs.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): MapArgument = MapArgument(
            mutableMapOf<String?, String?>()
                .takeIf { parcel.readInt() != 0 }?.apply {
                    repeat(parcel.readInt()) {
                        put(parcel.readString(), parcel.readString())
                    }
                } as Map<String, String>?
        )

        override fun newArray(size: Int): Array<MapArgument?> = arrayOfNulls(size)
    }
}
