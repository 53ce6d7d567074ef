/*
 * Carries the referral sheet values through a Bundle with a hand-written Parcelable. writeToParcel
 * and createFromParcel must keep the same field order (int, int, string, int), or values land in
 * the wrong fields.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro

import android.os.Parcel
import android.os.Parcelable

data class ReferralUnSubSheetArgument(
    val referralValue: Int = 0,
    val discount: Int = 0,
    val promo: String = "",
    val numberOfTripsForFriend: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(referralValue)
            writeInt(discount)
            writeString(promo)
            writeInt(numberOfTripsForFriend)
        }
    }

    class ReferralUnSubSheetArgumentCreator : Parcelable.Creator<ReferralUnSubSheetArgument> {
        override fun createFromParcel(parcel: Parcel): ReferralUnSubSheetArgument {
            return ReferralUnSubSheetArgument(
                referralValue = parcel.readInt(),
                discount = parcel.readInt(),
                promo = parcel.readString()!!,
                numberOfTripsForFriend = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReferralUnSubSheetArgument?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralUnSubSheetArgument> = ReferralUnSubSheetArgumentCreator()
    }
}
