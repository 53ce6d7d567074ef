/*
 * Describes which acquiring bank provider to use, the bank redirect URL and whether the flow came
 * from auth, and carries them through Android Parcel so they can travel in a fragment's arguments
 * Bundle.
 */
package ru.altavan.feature_acquiring_bank_processing.api

import payment.acquiring.AcquiringBankProvider
import android.os.Parcel
import android.os.Parcelable

data class AcquiringBankProcessingArgument(
    val acquiringBankType: AcquiringBankProvider,
    val bankRedirectUrl: String,
    val isFromAuth: Boolean = false,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order (provider name, URL, flag as 1 or 0) must match the read order in
     * createFromParcel, since Parcel fields are positional.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(acquiringBankType.name)
        dest.writeString(bankRedirectUrl)
        dest.writeInt(if (isFromAuth) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AcquiringBankProcessingArgument> = ArgumentCreator()
    }

    class ArgumentCreator : Parcelable.Creator<AcquiringBankProcessingArgument> {
        /**
         * Throws if a string is null, or if the provider name doesn't match an
         * AcquiringBankProvider constant.
         */
        override fun createFromParcel(parcel: Parcel) =
            AcquiringBankProcessingArgument(
                AcquiringBankProvider.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<AcquiringBankProcessingArgument>(size)
    }
}
