/*
 * Holds the price and period details of a chosen subscription option, trial included, and writes
 * them into a Parcel and reads them back. Every field has a default, so an empty instance holds
 * false, empty strings and nulls. Reading must follow the exact write order, since Parcel fields
 * carry no names.
 */
package ru.altavan.feature_subscription.plus.api.entity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.core_entities.DurationPeriod

data class SubscriptionSelectedPeriodData(
    val isTrialAvailable: Boolean = false,
    val trialPrice: String = "",
    val trialPeriod: DurationPeriod? = null,
    val price: String = "",
    val period: DurationPeriod? = null,
    val pricePerPeriod: String = "",
    val periodType: DurationPeriod.DurationType? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (isTrialAvailable) 1 else 0)
        dest.writeString(trialPrice)
        dest.writeParcelable(trialPeriod, flags)
        dest.writeString(price)
        dest.writeParcelable(period, flags)
        dest.writeString(pricePerPeriod)
        // A 0/1 presence flag comes before the enum name, so a null periodType writes only the
        // flag. On read, valueOf throws if the stored name matches no DurationType constant.
        if (periodType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(periodType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionSelectedPeriodData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionSelectedPeriodData {
            return SubscriptionSelectedPeriodData(
                isTrialAvailable = parcel.readInt() != 0,
                trialPrice = parcel.readString()!!,
                trialPeriod = parcel.readParcelable(SubscriptionSelectedPeriodData::class.java.classLoader),
                price = parcel.readString()!!,
                period = parcel.readParcelable(SubscriptionSelectedPeriodData::class.java.classLoader),
                pricePerPeriod = parcel.readString()!!,
                periodType = if (parcel.readInt() == 0) null else DurationPeriod.DurationType.valueOf(
                    parcel.readString()!!
                )
            )
        }

        override fun newArray(size: Int): Array<SubscriptionSelectedPeriodData?> {
            return arrayOfNulls(size)
        }
    }
}
