/*
 * Parcelable data class carrying three nullable strings and two experiment enums, which travel as
 * constant names and are rebuilt with valueOf.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable
import experiments.NfcExperiment
import experiments.PaymentScreenExperiment

internal data class HiddenConfig(
    val oAuthToken: String?,
    val sessionId: String?,
    val merchantOrigin: String?,
    val paymentScreenExperiment: PaymentScreenExperiment,
    val nfcExperiment: NfcExperiment,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel exactly, because a parcel
     * stores values without names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(oAuthToken)
        writeString(sessionId)
        writeString(merchantOrigin)
        writeString(paymentScreenExperiment.name)
        writeString(nfcExperiment.name)
    }

    internal companion object CREATOR : Parcelable.Creator<HiddenConfig> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // The three strings may come back null, but valueOf throws if a stored name is not a
            // constant of its enum, and !! throws on a null name.
            HiddenConfig(
                oAuthToken = readString(),
                sessionId = readString(),
                merchantOrigin = readString(),
                paymentScreenExperiment = PaymentScreenExperiment.valueOf(readString()!!),
                nfcExperiment = NfcExperiment.valueOf(readString()!!),
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<HiddenConfig?>(size)
    }
}
