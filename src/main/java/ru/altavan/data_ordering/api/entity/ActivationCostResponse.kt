/*
 * Holds a cost amount as a raw double, a culture tag, an integer value100 and a private
 * preformatted string that callers only see after RateUtil trimming. The Parcelable support lets
 * the object pass between Android components through a Parcel. writeToParcel and createFromParcel
 * must handle the fields in the same order, and each nullable number is preceded by an int
 * presence flag of 0 or 1.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable

import ru.altavan.app.utils.RateUtil

data class ActivationCostResponse(
    val value: Double? = 0.0,
    val culture: String? = "Ru",
    val value100: Int? = 0,
    private val valueFormatted: String = "0 ₽"
) : Parcelable {

    /**
     * Creates a new RateUtil on each call and passes removeSpace through unchanged.
     */
    fun getValueFormatted(removeSpace: Boolean = false): String {
        return RateUtil().removeZeros(valueFormatted,removeSpace)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are preceded by a presence flag
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
        parcel.writeString(culture)
        if (value100 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value100)
        }
        parcel.writeString(valueFormatted)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivationCostResponse> {
        /**
         * The !! on the last read holds because writeToParcel always writes the non-null
         * valueFormatted.
         */
        override fun createFromParcel(parcel: Parcel): ActivationCostResponse {
            return ActivationCostResponse(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActivationCostResponse?> {
            return arrayOfNulls(size)
        }
    }
}
