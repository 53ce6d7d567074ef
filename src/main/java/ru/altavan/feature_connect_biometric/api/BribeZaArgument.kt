/*
 * Carries two optional strings into a screen through an Android Parcel. Both strings are written
 * and read in the same fixed order, so the pair survives being stored in a Bundle and restored
 * later.
 */
package ru.altavan.feature_connect_biometric.api

import android.os.Parcel
import android.os.Parcelable

data class BribeZaArgument(
    val source: String? = null,
    val onVerificationCompletedResultKey: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeString(onVerificationCompletedResultKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BribeZaArgument> {
        /**
         * Reads in the order writeToParcel wrote, source first and then the result key; a null
         * written with writeString reads back as null, so both fields round-trip unchanged.
         */
        override fun createFromParcel(parcel: Parcel): BribeZaArgument {
            return BribeZaArgument(
                source = parcel.readString(),
                onVerificationCompletedResultKey = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BribeZaArgument?> {
            return arrayOfNulls(size)
        }
    }
}
