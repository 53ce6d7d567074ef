/*
 * Serializable promo landing payload where only type and promoCode are required; the other fields
 * default to null when absent.
 */
package ru.altavan.feature_map.impl.presentation.entity.push

import kotlinx.serialization.Serializable

@Serializable
data class PromoLandingPush(
    val type: String,
    val imageUrl: String? = null,
    val title: String? = null,
    val promoValue: String? = null,
    val promoDesc: String? = null,
    val promoCode: String,
    val description: String? = null,
)
