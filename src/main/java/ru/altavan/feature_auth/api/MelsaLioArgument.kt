/*
 * Carries the auth flow type, a hheHint string and a phone number between Android components by
 * writing them into a Parcel and rebuilding them in the same order.
 */
package ru.altavan.feature_auth.api

import android.os.Parcel
import android.os.Parcelable
import auth.navigation.AuthFlowType

data class MelsaLioArgument(
    val flow: AuthFlowType = AuthFlowType.MTS_AUTH,
    val hheHint: String = "",
    val phoneNumber: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MelsaLioArgument> {

        /**
         * Reads fields in the order writeToParcel wrote them (flow name, hheHint, phoneNumber).
         * valueOf throws if the name matches no AuthFlowType constant, and a null string fails the
         * !! check.
         */
        override fun createFromParcel(parcel: Parcel): MelsaLioArgument {
            return MelsaLioArgument(
                AuthFlowType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MelsaLioArgument?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its name, so renaming a constant stops older parcels from being
        // read back.
        dest.writeString(flow.name)
        dest.writeString(hheHint)
        dest.writeString(phoneNumber)
    }
}
