/*
 * Holds a bonus amount as a raw double, a culture tag, an integer value100 and a private
 * preformatted string that callers only reach through RateUtil helpers. The Parcel code writes the
 * fields in declaration order, with an int flag of 0 or 1 before each nullable number.
 * createFromParcel reads them back in that same order.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable

import ru.altavan.app.utils.RateUtil

data class BonusesResponse(
    val value: Double? = 0.0,
    val culture: String? = "Ru",
    val value100: Int? = 0,
    private val valueFormatted: String = "0"
) : Parcelable {

    /**
     * Passes the formatted string to RateUtil.removeHundredths and, unlike getValueFormatted,
     * offers no removeSpace option.
     */
    fun cropFractional(): String {
        return RateUtil().removeHundredths(valueFormatted)
    }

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

    companion object CREATOR : Parcelable.Creator<BonusesResponse> {
        /**
         * The !! on the final read holds because writeToParcel always writes the non-null
         * valueFormatted.
         */
        override fun createFromParcel(parcel: Parcel): BonusesResponse {
            return BonusesResponse(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BonusesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
