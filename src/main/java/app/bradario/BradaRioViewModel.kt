/*
 * Holds the offer screen's state and turns its events into one-time effects. The offer passed in
 * seeds BradaRioState, and a view analytics event is logged when the ViewModel is created. The
 * only handled event, a close click, emits CloseOfferScreen as a side effect.
 */
package app.bradario

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer

class BradaRioViewModel(
    offer: SollaTraOffer,
    sollaTraId: String,
    analyticsLogger: AnalyticsLogger,
) : BaseViewModel<BradaRioState, OfferEffect, OfferEvent>(
    BradaRioState(offer = offer),
) {

    /**
     * Runs once per instance, so the view is logged once per ViewModel, not per recomposition. A
     * null erid is sent as an empty string.
     */
    init {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                "pwb_offer_card_view",
                mapOf(
                    "pb_station_number" to sollaTraId,
                    "offer_erid" to (offer.erid ?: ""),
                ),
            )
        }
    }

    override fun handleEvent(event: OfferEvent) {
        when (event) {
            OfferEvent.OnCloseClick -> loadOffer()
        }
    }

    /**
     * Runs in viewModelScope, so the emission is cancelled if the ViewModel is cleared first.
     */
    private fun loadOffer() {
        viewModelScope.launch {
            emitSideEffect(OfferEffect.CloseOfferScreen)
        }
    }

    companion object
}
