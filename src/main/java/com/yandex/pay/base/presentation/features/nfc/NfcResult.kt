/*
 * Carries a scanned card number and date through a Parcel. writeToParcel writes the two strings in
 * a fixed order, and CREATOR reads them back in that same order.
 */
package com.yandex.pay.base.presentation.features.nfc

import android.os.Parcel
import android.os.Parcelable

data class NfcResult(
    val cardNumber: String,
    val date: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cardNumber)
        out.writeString(date)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NfcResult> = object : Parcelable.Creator<NfcResult> {
            override fun createFromParcel(parcel: Parcel): NfcResult {
                // Reads in the order writeToParcel wrote. A null string throws here rather than
                // producing a result.
                return NfcResult(
                    cardNumber = parcel.readString()!!,
                    date = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<NfcResult?> {
                return arrayOfNulls(size)
            }
        }
    }

}
