/*
 * Carries a phone, an extra code time and a code length between Android components as a
 * hand-written Parcelable.
 */
package ru.altavan.feature_auth_api

import android.os.Parcel
import android.os.Parcelable

data class SmsCodeArgument(
    val phone: String,
    val extraCodeTime: Long,
    val codeLength: Int,
) : Parcelable {
    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR = SmsCodeArgumentCreator()
    }

    class SmsCodeArgumentCreator : Parcelable.Creator<SmsCodeArgument> {
        override fun createFromParcel(parcel: Parcel): SmsCodeArgument {
            return SmsCodeArgument(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SmsCodeArgument?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes the fields in the order createFromParcel reads them (string, long, int), so changing
     * one side alone misreads the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeLong(extraCodeTime)
        parcel.writeInt(codeLength)
    }

    override fun describeContents(): Int {
        return 0
    }
}
