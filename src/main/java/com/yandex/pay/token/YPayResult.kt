/*
 * Models the three outcomes of a payment as a parcelable sealed type: a success carrying a token
 * and card details, a failure carrying a message, and a cancellation. Each variant writes its
 * fields to a Parcel in a fixed order, and its CREATOR reads them back in that same order, so any
 * change on one side must be mirrored on the other. Nullable objects in Success are preceded by an
 * int flag, 1 when present and 0 when absent.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.CardNetwork
import com.yandex.pay.base.api.PaymentMethodType

/**
 * Represents payment result
 */
internal sealed interface YPayResult : Parcelable {
    data class Success(
        val paymentToken: PaymentToken,
        private val paymentMethodType: PaymentMethodType,
        private val lastFourDigits: String?,
        private val cardNetwork: CardNetwork?,
        private val billingContact: BillingContact?,
    ) : YPayResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            paymentToken.writeToParcel(dest, flags)

            dest.writeString(paymentMethodType.name)
            // writeString accepts null, so a missing last four digits round-trips as null without
            // a separate presence flag.
            dest.writeString(lastFourDigits)

            // Writes 1 and then the enum name when a network is set, otherwise only 0;
            // createFromParcel reads the flag first and reads the name only when the flag is
            // non-zero.
            cardNetwork?.let {
                dest.writeInt(1)
                dest.writeString(it.name)
            } ?: dest.writeInt(0)

            billingContact?.let {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
        }

        companion object CREATOR : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success =
                Success(
                    paymentToken = PaymentToken.CREATOR.createFromParcel(parcel),
                    paymentMethodType = PaymentMethodType.valueOf(parcel.readString()!!),
                    lastFourDigits = parcel.readString(),
                    cardNetwork = if (parcel.readInt() == 0) null else CardNetwork.valueOf(
                        parcel.readString()!!
                    ),
                    billingContact = if (parcel.readInt() == 0) null else BillingContact.CREATOR.createFromParcel(
                        parcel
                    ),

                    )

            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }
    }

    data class Failure(
        val errorMsg: String,
    ) : YPayResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(errorMsg)
        }

        companion object CREATOR : Parcelable.Creator<Failure> {
            override fun createFromParcel(parcel: Parcel): Failure = Failure(parcel.readString()!!)

            override fun newArray(size: Int): Array<Failure?> = arrayOfNulls(size)
        }
    }

    object Cancelled : YPayResult {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Cancelled has no state; the creator reads back and discards this int before
            // returning the same singleton instance.
            dest.writeInt(1)
        }

        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<Cancelled> {
            override fun createFromParcel(parcel: Parcel): Cancelled {
                parcel.readInt()
                return Cancelled
            }

            override fun newArray(size: Int): Array<Cancelled?> = arrayOfNulls(size)
        }
    }
}
