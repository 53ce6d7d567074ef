/*
 * Display data for the plus landing screen: a nullable subscription type, ready-to-show price text
 * and two lists of image-backed information items.
 */
package ru.altavan.feature_plus_promotion_impl.presentation.landing.entity

import ru.altavan.data_subscription.api.entity.response.SubscriptionType

/**
 * name stays null when toView finds no PLUS entry in the response.
 */
data class PlusLandingInfoView(
    val name: SubscriptionType?,
    val price: String,
    val howItWorksInformation: List<HowItWorksInformation>,
    val whyIsItNeededInformation: List<WhyIsItNeededInformation>
) {

    data class HowItWorksInformation(
        val image: String,
        val text: String
    )

    data class WhyIsItNeededInformation(
        val image: String,
        val title: String,
        val text: String
    )
}
