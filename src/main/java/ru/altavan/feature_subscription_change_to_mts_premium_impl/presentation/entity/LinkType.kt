/*
 * Distinguishes which of two rules links was chosen.
 */
package ru.altavan.feature_subscription_change_to_mts_premium_impl.presentation.entity

internal enum class LinkType {
    PREMIUM_RULES,
    CASHBACK_RULES
}
