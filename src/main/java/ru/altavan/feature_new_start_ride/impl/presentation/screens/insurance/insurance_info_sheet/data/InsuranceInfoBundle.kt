/*
 * Carries the insurance values shown in the insurance info sheet through a Parcel: display
 * strings, an optional discount and old price, an enabled flag, a subscription type and a brand.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order. Because of this, any field added, removed or reordered must be changed in
 * both places.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.data

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType

data class InsuranceInfoBundle (
    val cost: String,
    val coverage: String,
    val coverageFree: String,
    val halfCoverage: String,
    val insuranceCompensationPaid: String,
    val insuranceCompensationFree: String,
    val insuranceDiscount: String?,
    val insuranceOldPrice: String?,
    val isInsuranceEnabled: Boolean,
    val subscriptionType: SubscriptionInsuranceType,
    val insuranceBrand: InsuranceBrand
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsuranceInfoBundle> =
            object : Parcelable.Creator<InsuranceInfoBundle> {
                override fun createFromParcel(source: Parcel): InsuranceInfoBundle {
                    // Arguments follow the write order in writeToParcel. The six required strings
                    // are forced with !!, so a null in any of them throws during unparceling. Only
                    // the discount and the old price may come back as null.
                    return InsuranceInfoBundle(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0,
                        source.readParcelable(InsuranceInfoBundle::class.java.classLoader)!!,
                        InsuranceBrand.valueOf(source.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<InsuranceInfoBundle?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        with(parcel) {
            writeString(cost)
            writeString(coverage)
            writeString(coverageFree)
            writeString(halfCoverage)
            writeString(insuranceCompensationPaid)
            writeString(insuranceCompensationFree)
            writeString(insuranceDiscount)
            writeString(insuranceOldPrice)
            // The Boolean is stored as 1 or 0, and the reader turns it back with readInt() != 0.
            writeInt(if(isInsuranceEnabled) 1 else 0)
            // SubscriptionInsuranceType must be Parcelable to be written here. The reader loads it
            // with this class's class loader.
            writeParcelable(subscriptionType, flag)
            // The brand is stored by its enum constant name and restored with
            // InsuranceBrand.valueOf. That call throws IllegalArgumentException if the stored name
            // no longer matches a constant.
            writeString(insuranceBrand.name)
        }
    }
}
