/*
 * Insurance price as a double, a culture code, an integer amount and preformatted text, made
 * Parcelable by hand; the text is private and is read only through getValueFormatted.
 */
package ru.altavan.app.data.api.model

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.app.utils.RateUtil

data class InsuranceCostResponse(
    val value: Double = 0.0,
    val culture: String = "Ru",
    val value100: Int = 0,
    private val valueFormatted: String = "0 ₽"
) : Parcelable {

    /**
     * Writes double, string, int, string, the same order createFromParcel reads them in.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(value)
        out.writeString(culture)
        out.writeInt(value100)
        out.writeString(valueFormatted)
    }

    override fun describeContents() = 0

    /**
     * Runs the stored text through RateUtil.removeZeros and passes removeSpace along, which
     * defaults to false.
     */
    fun getValueFormatted(removeSpace: Boolean = false) = RateUtil().removeZeros(valueFormatted, removeSpace)

    companion object CREATOR : Parcelable.Creator<InsuranceCostResponse> {

        override fun createFromParcel(parcel: Parcel): InsuranceCostResponse = InsuranceCostResponse(
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<InsuranceCostResponse?> = arrayOfNulls(size)
    }
}
