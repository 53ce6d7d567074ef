/*
 * Carries the arguments of a buy-confirmation sheet as a Parcelable: a price string, the selected
 * period details and an optional entry point. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order: price, then period data, then entry point.
 */
package ru.altavan.feature_subscription.plus.api.entity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint

data class PlusBuyConfirmSheetArgument(
    val price: String,
    val selectedPeriodData: SubscriptionSelectedPeriodData,
    val entryPoint: SubscriptionPromoLandingEntryPoint?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(price)
        // Period data is written inline rather than wrapped by writeParcelable, so
        // createFromParcel reads it by calling that type's creator directly at this same position.
        selectedPeriodData.writeToParcel(dest, flags)
        dest.writeSerializable(entryPoint)
    }

    companion object CREATOR : Parcelable.Creator<PlusBuyConfirmSheetArgument> {
        override fun createFromParcel(parcel: Parcel): PlusBuyConfirmSheetArgument {
            return PlusBuyConfirmSheetArgument(
                price = parcel.readString()!!,
                selectedPeriodData = SubscriptionSelectedPeriodData.createFromParcel(parcel),
                entryPoint = parcel.readSerializable() as SubscriptionPromoLandingEntryPoint?
            )
        }

        override fun newArray(size: Int): Array<PlusBuyConfirmSheetArgument?> {
            return arrayOfNulls(size)
        }
    }
}
