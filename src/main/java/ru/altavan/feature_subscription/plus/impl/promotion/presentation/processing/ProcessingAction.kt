/*
 * User actions the processing view model handles, including the start of subscription processing.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing

sealed class ProcessingAction {

    data class OnButtonClick(val isSuccess: Boolean) : ProcessingAction()

    data object OnProcessSubscription : ProcessingAction()

}
