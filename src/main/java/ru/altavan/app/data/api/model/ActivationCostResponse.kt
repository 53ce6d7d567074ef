/*
 * Activation cost received from the API, made Parcelable so it can pass between Android
 * components. writeToParcel and CREATOR must agree on field order, and the formatted text is
 * reached only through getValueFormatted.
 */
package ru.altavan.app.data.api.model

import android.os.Parcel
import android.os.Parcelable

import ru.altavan.app.utils.RateUtil

data class ActivationCostResponse(
    val value: Double = 0.0,
    val culture: String = "Ru",
    val value100: Int = 0,
    private val valueFormatted: String = "0 ₽"
) : Parcelable {

    /**
     * Creates a new RateUtil on every call and returns its removeZeros result for the stored text
     * and the removeSpace flag.
     */
    fun getValueFormatted(removeSpace: Boolean = false): String {
        val rateUtils = RateUtil()
        return rateUtils.removeZeros(valueFormatted, removeSpace)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes double, string, int, string; createFromParcel reads in exactly this order, so the two
     * must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
        parcel.writeString(culture)
        parcel.writeInt(value100)
        parcel.writeString(valueFormatted)
    }

    companion object CREATOR : Parcelable.Creator<ActivationCostResponse> {
        override fun createFromParcel(parcel: Parcel): ActivationCostResponse {
            return ActivationCostResponse(
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ActivationCostResponse?> {
            return arrayOfNulls(size)
        }
    }
}
