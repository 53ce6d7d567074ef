/*
 * Packs the phone, a time value, the code length, a fallback flag and an ordered list of fallback
 * strings into a Parcel, so ShowCodeScreen can hand them on as one argument.
 */
package ru.altavan.feature_auth.api

import android.os.Parcel
import android.os.Parcelable

data class SmsCodeArgument(
    val phone: String,
    val extraCodeTime: Long,
    val codeLength: Int,
    val isSupportMessagingFallback: Boolean,
    val fallbackSequence: List<String>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SmsCodeArgument> {

        /**
         * A Parcel has no field names, so these reads must keep the exact order and types used in
         * writeToParcel, or the values shift.
         */
        override fun createFromParcel(parcel: Parcel): SmsCodeArgument = SmsCodeArgument(
            phone = parcel.readString()!!,
            extraCodeTime = parcel.readLong(),
            codeLength = parcel.readInt(),
            isSupportMessagingFallback = parcel.readInt() != 0,
            fallbackSequence = parcel.createStringArrayList()!!,
        )

        override fun newArray(size: Int): Array<SmsCodeArgument?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeLong(extraCodeTime)
        dest.writeInt(codeLength)
        // The flag is stored as 1 or 0, and createFromParcel reads it back as true for any nonzero
        // int.
        dest.writeInt(if (isSupportMessagingFallback) 1 else 0)
        // The list keeps its order, so createStringArrayList returns the fallback sequence in the
        // same order.
        dest.writeStringList(fallbackSequence)
    }

}
