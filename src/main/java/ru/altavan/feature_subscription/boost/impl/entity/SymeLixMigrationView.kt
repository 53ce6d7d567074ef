/*
 * Carries the display data for moving from an old price period to a new one: boost and super boost
 * information lines, next-purchase captions and a count of free days.
 */
package ru.altavan.feature_subscription.boost.impl.entity

data class SymeLixMigrationView(
    val boostInformationView: BoostInformationView,
    val superBoostInformationView: SuperBoostInformationView,
    val oldPricePeriod: SubscriptionView.PricePeriod,
    val newPricePeriod: SubscriptionView.PricePeriod,
    val nextPurchaseText: String,
    val nextPurchaseYearText: String,
    val freeDays: Int
) {

    data class BoostInformationView(
        val boostsInformationList: List<String>
    )

    data class SuperBoostInformationView(
        val superBoostsInformation: List<String>
    )

}
