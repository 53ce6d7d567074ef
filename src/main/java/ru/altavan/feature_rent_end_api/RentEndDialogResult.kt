/*
 * Carries one Boolean flag across Android components: writeToParcel stores it as the int 1 or 0,
 * and the static CREATOR rebuilds the object, reading any nonzero int as true.
 */
package ru.altavan.feature_rent_end_api

import android.os.Parcel
import android.os.Parcelable

data class RentEndDialogResult(
    val isShowRentEnd: Boolean
) : Parcelable {

    class RentEndDialogResultCreator : Parcelable.Creator<RentEndDialogResult> {
        override fun createFromParcel(parcel: Parcel): RentEndDialogResult = RentEndDialogResult(
            isShowRentEnd = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<RentEndDialogResult?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(if (isShowRentEnd) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = RentEndDialogResultCreator()
    }
}
