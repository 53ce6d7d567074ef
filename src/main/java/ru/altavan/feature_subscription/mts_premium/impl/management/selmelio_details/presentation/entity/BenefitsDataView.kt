/*
 * Pairs an image string with text; both default to empty.
 */
package ru.altavan.feature_subscription.mts_premium.impl.management.selmelio_details.presentation.entity

data class BenefitsDataView(
    val image: String = "",
    val text: String = "",
)
