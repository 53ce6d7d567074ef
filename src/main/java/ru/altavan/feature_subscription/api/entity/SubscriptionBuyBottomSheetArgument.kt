/*
 * Carries two subscription ids, an optional tier and an optional purchase scenario across an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order: two strings, then, for each nullable enum, an int presence flag followed by the
 * enum's name when it is present.
 */
package ru.altavan.feature_subscription.api.entity

import android.os.Parcel
import android.os.Parcelable

import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import app.subscription4.SubscriptionTier

data class SubscriptionBuyBottomSheetArgument(
    val subscriptionId: String,
    val paidSubscriptionId: String,
    val subscriptionType: SubscriptionTier?,
    val purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriptionId)
        parcel.writeString(paidSubscriptionId)
        // A 0 flag alone marks null, while 1 is followed by the constant's name, so the enum is
        // stored by name rather than by ordinal.
        if (subscriptionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(subscriptionType.name)
        }

        if (purchaseScenario == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(purchaseScenario.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionBuyBottomSheetArgument> {
        override fun createFromParcel(parcel: Parcel): SubscriptionBuyBottomSheetArgument {
            val subId = parcel.readString()
            val payId = parcel.readString()
            val subscriptionType = if (parcel.readInt() == 0) {
                null
            } else {
                // valueOf throws IllegalArgumentException if the stored name matches no
                // SubscriptionTier constant.
                SubscriptionTier.valueOf(parcel.readString()!!)
            }

            val purchaseScenario = if (parcel.readInt() == 0) {
                null
            } else {
                SubscriptionBuyRequestBody.PurchaseScenario.valueOf(parcel.readString()!!)
            }

            // Both ids were written from non-null properties, so a null read here ends in a
            // NullPointerException.
            return SubscriptionBuyBottomSheetArgument(subId!!, payId!!, subscriptionType, purchaseScenario)
        }

        override fun newArray(size: Int): Array<SubscriptionBuyBottomSheetArgument?> {
            return arrayOfNulls(size)
        }
    }
}
