/*
 * Reports the outcome of the promo landing as a Parcelable that carries a single flag for whether
 * a success toast should be shown.
 */
package ru.altavan.feature_promocodes.api.entity.promo_landing

import android.os.Parcel
import android.os.Parcelable

data class PromoLandingResult(
    val isShowSuccessToast: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The Boolean is stored as an int, 1 for true and 0 for false. The reader treats any
            // nonzero value as true.
            writeInt(if (isShowSuccessToast) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<PromoLandingResult> {
        override fun createFromParcel(parcel: Parcel): PromoLandingResult = with(parcel) {
            PromoLandingResult(isShowSuccessToast = readInt() != 0)
        }

        override fun newArray(size: Int): Array<PromoLandingResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoLandingResult> = Creator()
    }
}
