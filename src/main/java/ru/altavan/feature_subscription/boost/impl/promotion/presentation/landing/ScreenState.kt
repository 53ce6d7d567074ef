/*
 * Phases of the promotion landing screen: loading, content or error.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing

sealed class ScreenState {
    data class Loading(val showLoader: Boolean = false) : ScreenState()
    data object Content : ScreenState()
    data object Error : ScreenState()
}
