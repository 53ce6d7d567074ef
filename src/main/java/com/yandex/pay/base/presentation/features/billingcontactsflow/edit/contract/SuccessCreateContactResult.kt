/*
 * Signals a successful contact creation as a bottom-sheet result. The singleton writes one int,
 * and CREATOR reads that int and returns the same object.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.presentation.navigation.bottomsheet.navigation.BottomSheetResult

object SuccessCreateContactResult : BottomSheetResult {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int carries no data, but createFromParcel reads exactly one int, so writer and
        // reader must stay paired.
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<SuccessCreateContactResult> {
        override fun createFromParcel(source: Parcel): SuccessCreateContactResult {
            source.readInt()
            return SuccessCreateContactResult
        }

        override fun newArray(size: Int): Array<SuccessCreateContactResult?> = arrayOfNulls(size)
    }
}
