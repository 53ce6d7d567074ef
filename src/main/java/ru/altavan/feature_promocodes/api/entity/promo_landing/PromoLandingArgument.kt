/*
 * Wraps a PromoLandingDomain so it can be passed as a Parcelable argument. Writing and reading
 * both delegate to the domain object's own parcel format, so the wrapper adds no data of its own.
 */
package ru.altavan.feature_promocodes.api.entity.promo_landing

import android.os.Parcel
import android.os.Parcelable

data class PromoLandingArgument(
    val promoLandingDomain: PromoLandingDomain
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            promoLandingDomain.writeToParcel(this, flags)
        }
    }

    class Creator : Parcelable.Creator<PromoLandingArgument> {
        override fun createFromParcel(parcel: Parcel): PromoLandingArgument = with(parcel) {
            // Reads through the domain CREATOR, which mirrors the delegated write above.
            PromoLandingArgument(
                promoLandingDomain = PromoLandingDomain.CREATOR.createFromParcel(this)
            )
        }

        override fun newArray(size: Int): Array<PromoLandingArgument?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoLandingArgument> = Creator()
    }
}
