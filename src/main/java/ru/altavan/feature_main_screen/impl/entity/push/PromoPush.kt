/*
 * Pairs a type string with a promo code; neither may be null.
 */
package ru.altavan.feature_main_screen.impl.entity.push

data class PromoPush(
    val type: String,
    val promoCode: String,
)
