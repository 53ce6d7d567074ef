/*
 * Singleton bottom sheet result that carries no data; its Parcelable plumbing writes one int and
 * restores the same object.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.addcard.contract

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.presentation.navigation.bottomsheet.navigation.BottomSheetResult

object SuccessCardBindingResult : BottomSheetResult {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Paired with the readInt in createFromParcel, so both sides must change together.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<SuccessCardBindingResult> =
        SuccessCardBindingResultCreator()

    class SuccessCardBindingResultCreator : Parcelable.Creator<SuccessCardBindingResult> {
        override fun createFromParcel(parcel: Parcel): SuccessCardBindingResult {
            parcel.readInt()
            // Returning the object itself keeps identity checks working after unparceling.
            return SuccessCardBindingResult
        }

        override fun newArray(size: Int): Array<SuccessCardBindingResult?> = arrayOfNulls(size)
    }
}
