/*
 * Carries a finished order's charge summary as a Parcelable value, so it can travel in a Bundle;
 * amounts are kept as strings, with itemized withdrawals and optional promo details.
 */
package ru.altavan.feature_main_screen.pb_rent_end.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VelriRelOrderResult(
    val summaryWithdrawn: String,
    val bonusWithdrawn: String?,
    val personalWithdrawn: String?,
    val holdSum: String?,
    val withdrawals: List<Withdrawal>,
    val subscriptionType: SubscriptionType = SubscriptionType.NONE,
    val promoCode: String?,
    val promoDiscount: String?,
    val isPromoCodeUsed: Boolean = true
) : Parcelable {
    /**
     * Also annotated with Parcelize, since the withdrawals list is written into the same Parcel.
     */
    @Parcelize
    data class Withdrawal(
        val name: String,
        val value: String,
        val quantity: Int
    ) : Parcelable

    enum class SubscriptionType {
        MTS, PLUS, NONE
    }
}
