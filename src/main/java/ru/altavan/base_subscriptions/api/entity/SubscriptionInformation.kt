/*
 * Plain holder of an image URL, text and optional deeplink.
 */
package ru.altavan.base_subscriptions.api.entity

data class SubscriptionInformation(
    val imageUrl: String,
    val text: String,
    val deeplink: String?
)
