/*
 * Declares the sheet's user events; its only event is the buy-button click.
 */
package galsaro

sealed class ReferralUnSubSheetEvent {

    data object OnBuySubscriptionButtonClicked : ReferralUnSubSheetEvent()
}
