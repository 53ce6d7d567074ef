/*
 * Bundles the options for the CPF connection flow and flattens them into a Parcel by hand. The
 * options are three flags, the previous CPF and email, an optional trips flag, the entry screen
 * and optional payment data. Nullable values are written as a presence int followed by the value.
 * The payment data writes its own fields directly into this parcel.
 */
package ru.altavan.feature_connect_cpf.api

import android.os.Parcel
import android.os.Parcelable
import calnefen.CalneFenScreen

data class CalneFenArgument(
    val isSkipButtonVisible: Boolean,
    val isBackNavigationAllowed: Boolean,
    val isEmailRequired: Boolean,
    val oldCpf: String = "",
    val oldEmail: String = "",
    val isTripsExist: Boolean? = null,
    val entryPoint: CalneFenScreen = CalneFenScreen.SMS_SCREEN,
    val pixPaymentData: PixPaymentData? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isSkipButtonVisible) 1 else 0)
        parcel.writeInt(if (isBackNavigationAllowed) 1 else 0)
        parcel.writeInt(if (isEmailRequired) 1 else 0)
        parcel.writeString(oldCpf)
        parcel.writeString(oldEmail)
        // A null value writes the single int 0. A present false writes 1 then 0, and a present
        // true writes 1 then 1.
        if (isTripsExist == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isTripsExist) 1 else 0)
        }
        // The enum is sent by name, and CalneFenScreen.valueOf throws on reading if the name is
        // not a current constant.
        parcel.writeString(entryPoint.name)
        // Uses the same presence marker. Nested fields follow with no length prefix, so the reader
        // must consume exactly what PixPaymentData wrote.
        if (pixPaymentData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pixPaymentData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalneFenArgument> {
        override fun createFromParcel(parcel: Parcel): CalneFenArgument {
            // The !! on both strings holds because writeToParcel always writes them as non-null
            // values.
            return CalneFenArgument(
                isSkipButtonVisible = parcel.readInt() != 0,
                isBackNavigationAllowed = parcel.readInt() != 0,
                isEmailRequired = parcel.readInt() != 0,
                oldCpf = parcel.readString()!!,
                oldEmail = parcel.readString()!!,
                isTripsExist = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                entryPoint = CalneFenScreen.valueOf(parcel.readString()!!),
                pixPaymentData = if (parcel.readInt() != 0) PixPaymentData.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<CalneFenArgument?> {
            return arrayOfNulls(size)
        }
    }
}
