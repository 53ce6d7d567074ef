/*
 * Holds a minute package's data, with a default for every field, and implements Parcelable by hand
 * so instances can travel between Android components. writeToParcel writes the fields in a fixed
 * order, and Creator.createFromParcel reads them back in that same order. The static CREATOR field
 * is what the framework looks up to rebuild instances.
 */
package ru.altavan.base_tariffs.api.entity

import android.os.Parcel
import android.os.Parcelable

data class LorroDorMyView(
    val id: String = "",
    val minutePassId: String = "",
    val availableCities: List<String> = emptyList(),
    val isAvailableInCurrentCity: Boolean = false,
    val isAvailableMultipleOrder: Boolean = false,
    val isFreeMinutePackage: Boolean = false,
    val endPeriodUtc: String = "",
    val totalMinutes: Int = 0,
    val remainingMinutes: Int = 0,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LorroDorMyView> = Creator()
    }

    class Creator : Parcelable.Creator<LorroDorMyView> {
        /**
         * The reads must follow writeToParcel's order exactly. The !! calls throw if the parcel
         * holds null where a string or list is expected.
         */
        override fun createFromParcel(parcel: Parcel) = LorroDorMyView(
            id = parcel.readString()!!,
            minutePassId = parcel.readString()!!,
            availableCities = parcel.createStringArrayList()!!,
            isAvailableInCurrentCity = parcel.readInt() != 0,
            isAvailableMultipleOrder = parcel.readInt() != 0,
            isFreeMinutePackage = parcel.readInt() != 0,
            endPeriodUtc = parcel.readString()!!,
            totalMinutes = parcel.readInt(),
            remainingMinutes = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<LorroDorMyView?> =
            arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(minutePassId)
            writeStringList(availableCities)
            // Booleans are written as 1 or 0. The reader treats any nonzero int as true.
            writeInt(if (isAvailableInCurrentCity) 1 else 0)
            writeInt(if (isAvailableMultipleOrder) 1 else 0)
            writeInt(if (isFreeMinutePackage) 1 else 0)
            writeString(endPeriodUtc)
            writeInt(totalMinutes)
            writeInt(remainingMinutes)
        }
    }
}
