/*
 * Immutable display model for the Plus landing, holding a tier, a price string and two lists of
 * image-and-text items that toView fills.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.entity

import app.subscription4.SubscriptionTier

/**
 * Only name stays nullable; toView turns the other missing values into empty strings or empty
 * lists.
 */
data class PlusLandingInfoView(
    val name: SubscriptionTier?,
    val price: String,
    val howItWorksInformation: List<HowItWorksInformation>,
    val whyIsItNeededInformation: List<WhyIsItNeededInformation>,
) {

    data class HowItWorksInformation(
        val image: String,
        val text: String,
    )

    data class WhyIsItNeededInformation(
        val image: String,
        val title: String,
        val text: String,
    )
}
