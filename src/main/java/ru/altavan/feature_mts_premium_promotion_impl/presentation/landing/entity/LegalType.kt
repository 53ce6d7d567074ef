/*
 * The two kinds of legal rules the landing can refer to.
 */
package ru.altavan.feature_mts_premium_promotion_impl.presentation.landing.entity

enum class LegalType {
    PREMIUM_RULES,
    CASHBACK_RULES
}
