/*
 * The user actions and the data request that the sheet and its button send to the view model.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

sealed class ReferralEvent {
    data object OnCopyPromoClicked : ReferralEvent()
    data object OnTermAndRulesClicked : ReferralEvent()
    data object OnFinishButtonClicked : ReferralEvent()
    data object OnShareClicked : ReferralEvent()
    data object OnFetchData : ReferralEvent()
}
