/*
 * Carries the insurance sheet's price, coverage texts, optional discount and old price, enabled
 * flag and subscription type through a Parcel, written by hand. writeToParcel puts the fields in
 * declaration order and CREATOR reads them back in exactly that order, so both lists must change
 * together.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.screens.insurance.insurance_info_sheet.data

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.feature_new_start_ride_impl.presentation.entity.SubscriptionInsuranceType

internal data class InsuranceInfoBundle(
    val cost: String,
    val coverage: String,
    val coverageFree: String,
    val halfCoverage: String,
    val insuranceDiscount: String?,
    val insuranceOldPrice: String?,
    val isInsuranceEnabled: Boolean,
    val subscriptionType: SubscriptionInsuranceType,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(cost)
            writeString(coverage)
            writeString(coverageFree)
            writeString(halfCoverage)
            writeString(insuranceDiscount)
            writeString(insuranceOldPrice)
            // Parcel has no boolean slot here, so the flag goes as 1 or 0; the reader takes any
            // nonzero value as true.
            writeInt(if (isInsuranceEnabled) 1 else 0)
            writeParcelable(subscriptionType, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InsuranceInfoBundle> {
            // The four required strings and the subscription type are forced non-null with !!,
            // while the discount and old price may come back null.
            override fun createFromParcel(source: Parcel) = InsuranceInfoBundle(
                cost = source.readString()!!,
                coverage = source.readString()!!,
                coverageFree = source.readString()!!,
                halfCoverage = source.readString()!!,
                insuranceDiscount = source.readString(),
                insuranceOldPrice = source.readString(),
                isInsuranceEnabled = source.readInt() != 0,
                subscriptionType = source.readParcelable<SubscriptionInsuranceType>(InsuranceInfoBundle::class.java.classLoader)!!,
            )
            override fun newArray(size: Int): Array<InsuranceInfoBundle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
