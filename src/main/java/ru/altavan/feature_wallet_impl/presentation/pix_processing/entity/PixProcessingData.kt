/*
 * Carries the Pix processing screen's inputs and writes them to a Parcel by hand. writeToParcel
 * writes a presence marker for the nullable flag, then the flag only when present, then the amount
 * and four strings. The private Parcel constructor reads them back in that same order, so both
 * must change together.
 */
package ru.altavan.feature_wallet_impl.presentation.pix_processing.entity

import android.os.Parcel
import android.os.Parcelable

data class PixProcessingData(
    val customerClarificationRequired: Boolean?,
    val amount: Int,
    val firstName: String,
    val lastName: String,
    val email: String,
    val cpf: String
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        // A zero marker means the flag was written as null
        customerClarificationRequired = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        amount = parcel.readInt(),
        firstName = parcel.readString()!!,
        lastName = parcel.readString()!!,
        email = parcel.readString()!!,
        cpf = parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, null writes only 0, while true writes 1 and then 1.
        parcel.writeInt(customerClarificationRequired?.let { 1 } ?: 0)
        customerClarificationRequired?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(amount)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(cpf)
    }

    class Creator : Parcelable.Creator<PixProcessingData> {

        override fun createFromParcel(parcel: Parcel): PixProcessingData = PixProcessingData(parcel)

        override fun newArray(size: Int): Array<PixProcessingData?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds the creator through this static field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PixProcessingData> = Creator()
    }
}
