/*
 * Serializable payload holding a type string and a required promo code.
 */
package ru.altavan.feature_map.impl.presentation.entity.push

import kotlinx.serialization.Serializable

@Serializable
data class PromoPush(
    val type: String,
    val promoCode: String,
)
