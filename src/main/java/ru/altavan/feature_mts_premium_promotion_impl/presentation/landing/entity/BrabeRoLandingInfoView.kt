/*
 * Immutable view model of the promotion landing, holding a price, a title and lists of
 * image-and-text items, one nested item type per section.
 */
package ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity

/**
 * Only the how-it-works and why-it-is-needed lists must be given. Price and title default to empty
 * strings and the other three lists default to empty, which is what toView leaves them as.
 */
data class BrabeRoLandingInfoView(
    val price: String = "",
    val howItWorksInformation: List<HowItWorksInformation>,
    val whyIsItNeededInformation: List<WhyIsItNeededInformation>,
    val title: String = "",
    val scootersInformation: List<ScootersInformation> = emptyList(),
    val powerbanksInformation: List<PowerbanksInformation> = emptyList(),
    val whatElseDoesInformation: List<WhatElseDoesInformation> = emptyList(),
) {
    data class ScootersInformation(val image: String, val text: String)

    data class PowerbanksInformation(val image: String, val text: String)

    data class WhatElseDoesInformation(val image: String, val text: String)

    /** One item of the scooters, power banks or what-else sections, as the landing draws it. */
    data class MiddleInformation(val image: String, val text: String)

    data class HowItWorksInformation(
        val image: String,
        val text: String
    )

    /**
     * Unlike the other item types, this one also carries a title.
     */
    data class WhyIsItNeededInformation(
        val image: String,
        val title: String,
        val text: String
    )
}
