/*
 * Plain value type for a card's logo URL, title, subtitle and identifier; not Parcelable.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.domain.entity

data class BelverexCard(
    val logoImageUrl: String,
    val title: String,
    val subtitle: String,
    val belverexId: String,
)
