/*
 * Events the landing ViewModel handles: a data fetch request, a main button click and a back
 * click.
 */
package ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi

internal sealed class BelverexLandingEvent {
    data object OnFetchData : BelverexLandingEvent()
    data object OnButtonClicked : BelverexLandingEvent()
    data object OnBackClicked : BelverexLandingEvent()
}
