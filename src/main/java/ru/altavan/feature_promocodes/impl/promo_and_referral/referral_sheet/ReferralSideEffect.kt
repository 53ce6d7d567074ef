package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

/**
 * ObroVik's when covers every subtype, so each new one needs a branch there.
 */
sealed class ReferralSideEffect {

    data class CopyToClipboard(
        val text: String
    ) : ReferralSideEffect()

    data class ShowShare(
        val url: String,
        val promo: String,
        val bonuses: String,
        val numberOfTripsForFriend: Int,
        val isUrent: Boolean
    ) : ReferralSideEffect()

    data class ShowTermsAndRules(
        val url: String,
    ) : ReferralSideEffect()

    data object Finish : ReferralSideEffect()
}
