/*
 * Carries the processing screen's arguments through a Parcel by hand, so writeToParcel and
 * createFromParcel must handle the binding state, the two flags and the session id in the same
 * order. Booleans travel as ints, 1 for true, and any non-zero value reads back as true.
 */
package ru.altavan.feature_mts_pay_processing.api

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.base_mts_pay.entity.MtsPayBindingState

data class MtsPayProcessingArgument(
    val bindingState: MtsPayBindingState,
    val isFromAuth: Boolean,
    val isFromWidget: Boolean,
    val sessionId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The binding state goes through Java serialization rather than as a Parcelable.
        dest.writeSerializable(bindingState)
        dest.writeInt(if (isFromAuth) 1 else 0)
        dest.writeInt(if (isFromWidget) 1 else 0)
        dest.writeString(sessionId)
    }

    companion object CREATOR : Parcelable.Creator<MtsPayProcessingArgument> {
        override fun createFromParcel(parcel: Parcel): MtsPayProcessingArgument {
            return MtsPayProcessingArgument(
                bindingState = parcel.readSerializable() as MtsPayBindingState,
                isFromAuth = parcel.readInt() != 0,
                isFromWidget = parcel.readInt() != 0,
                sessionId = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MtsPayProcessingArgument?> {
            return arrayOfNulls(size)
        }
    }
}
