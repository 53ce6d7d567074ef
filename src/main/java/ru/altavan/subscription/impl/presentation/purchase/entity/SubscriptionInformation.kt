/*
 * One information row: an image URL, text and an optional deeplink.
 */
package ru.altavan.subscription.impl.presentation.purchase.entity

data class SubscriptionInformation(
    val imageUrl: String,
    val text: String,
    val deeplink: String?
)
