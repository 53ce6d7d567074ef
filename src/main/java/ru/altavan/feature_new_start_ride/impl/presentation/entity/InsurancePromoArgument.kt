/*
 * Carries insurance promo data between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed sequence, and Creator rebuilds the object by reading them back in that
 * same sequence.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.entity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand

internal data class InsurancePromoArgument(
    val cost: String,
    val coverage: String,
    val halfCoverage: String,
    val insuranceBrand: InsuranceBrand,
    val kidLink: String,
    val subscriptionType: SubscriptionInsuranceType,
    val discount: String?,
    val isInsuranceEnabled: Boolean,
    val isFromInsuranceContainer: Boolean,
    val insuranceList: List<String>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(cost)
        writeString(coverage)
        writeString(halfCoverage)
        // The brand travels as its enum constant name and is restored with valueOf, so a name with
        // no matching constant throws IllegalArgumentException.
        writeString(insuranceBrand.name)
        writeString(kidLink)
        writeParcelable(subscriptionType, flags)
        writeString(discount)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero value.
        writeInt(if (isInsuranceEnabled) 1 else 0)
        writeInt(if (isFromInsuranceContainer) 1 else 0)
        writeStringList(insuranceList)
    }

    class Creator : Parcelable.Creator<InsurancePromoArgument> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads must mirror the write order exactly. Only discount may be null; any other null
            // field fails the !! or checkNotNull check.
            InsurancePromoArgument(
                cost = readString()!!,
                coverage = readString()!!,
                halfCoverage = readString()!!,
                insuranceBrand = InsuranceBrand.valueOf(readString()!!),
                kidLink = readString()!!,
                subscriptionType = readParcelable<SubscriptionInsuranceType>(InsurancePromoArgument::class.java.classLoader)!!,
                discount = readString(),
                isInsuranceEnabled = readInt() != 0,
                isFromInsuranceContainer = readInt() != 0,
                insuranceList = checkNotNull(createStringArrayList())
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<InsurancePromoArgument?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InsurancePromoArgument> = Creator()
    }
}
