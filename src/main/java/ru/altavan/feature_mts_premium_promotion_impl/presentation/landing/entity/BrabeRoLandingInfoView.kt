package ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity

/**
 * All fields are non-null; missing response data arrives as empty strings or empty lists.
 */
data class BrabeRoLandingInfoView(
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
