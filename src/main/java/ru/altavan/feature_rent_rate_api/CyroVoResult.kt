/*
 * A result holding a single flag, moved through a Parcel as one int.
 */
package ru.altavan.feature_rent_rate_api

import android.os.Parcel
import android.os.Parcelable

data class CyroVoResult(
    val isMaxRate: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0. createFromParcel maps any nonzero int back to true.
        parcel.writeInt(if (isMaxRate) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class CyroVoResultCreator : Parcelable.Creator<CyroVoResult> {
        override fun createFromParcel(parcel: Parcel) = CyroVoResult(parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<CyroVoResult>(size)
    }

    companion object {
        @JvmField
        val CREATOR = CyroVoResultCreator()
    }


}
