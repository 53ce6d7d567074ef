/*
 * Models the processing arguments as a sealed set of Parcelable variants: a marker object, a bonus
 * amount, and a confirm URL with an optional payment method. Each variant has its own CREATOR. No
 * tag in the parcel says which variant was written, so the reader must already know the concrete
 * type.
 */
package ru.altavan.feature_wallet.api.entity

import android.os.Parcel
import android.os.Parcelable
import app.subscription4.PaymentMethod

sealed class WalletProcessingArgument: Parcelable {

    data object DeepLink: WalletProcessingArgument() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a placeholder int that createFromParcel reads and discards, so writing and
            // reading this singleton stay symmetric.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DeepLink> = object : Parcelable.Creator<DeepLink> {
            override fun createFromParcel(source: Parcel): DeepLink {
                source.readInt()
                return DeepLink
            }
            override fun newArray(size: Int): Array<DeepLink?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Default(
        val bonusAmount: Int
    ): WalletProcessingArgument() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(bonusAmount)
        }

        override fun describeContents(): Int { return 0 }

        companion object CREATOR: Parcelable.Creator<Default> {
            override fun createFromParcel(parcel: Parcel): Default? {
                return Default(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Default?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Aps(
        val apsConfirmUrl: String,
        val apsType: PaymentMethod?,
    ): WalletProcessingArgument() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(apsConfirmUrl)
            // A 0/1 marker comes before the enum name, so a null method writes no string: null
            // gives just 0, while a set method gives 1 and then its name.
            if (apsType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(apsType.name)
            }
        }
        override fun describeContents(): Int { return 0 }

        companion object CREATOR: Parcelable.Creator<Aps> {
            override fun createFromParcel(parcel: Parcel): Aps? {
                // Reads the URL, then the marker; on 1 the name is resolved with valueOf, which
                // throws if it matches no PaymentMethod constant.
                return Aps(
                    apsConfirmUrl = parcel.readString()!!,
                    apsType = if (parcel.readInt() == 0) null else PaymentMethod.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Aps?> {
                return arrayOfNulls(size)
            }
        }
    }
}
