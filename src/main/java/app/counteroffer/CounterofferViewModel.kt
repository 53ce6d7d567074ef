/*
 * Turns counteroffer screen events into one-shot effects for the screen. The initial state is
 * filled field by field from the CounterOfferArgument, and no handler changes it afterwards.
 * onEvent routes each event to a private handler, which launches a coroutine in viewModelScope and
 * emits an effect. Both processing effects pass on the same SymeLixArgument given at construction,
 * and legal clicks first read the links config.
 */
package app.counteroffer

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.api.entity.CounterOfferArgument

class CounterofferViewModel(
    counterOfferArgument: CounterOfferArgument,
    private val symeLixArgument: SymeLixArgument,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<CounterofferState, CounterofferEffect, CounterofferUiEvent>(
    CounterofferState(
        freeDays = counterOfferArgument.freeDays,
        nextPurchaseDate = counterOfferArgument.nextPurchaseDate,
        price = counterOfferArgument.price,
        period = counterOfferArgument.period,
    )
) {
    override fun onEvent(event: CounterofferUiEvent) {
        when (event) {
            is CounterofferUiEvent.OnBackClick -> onBackClick()
            is CounterofferUiEvent.OnLegalClick -> onLegalClick(event.tag)
            is CounterofferUiEvent.OnReturnPremiumClick -> onReturnPremiumClick()
            is CounterofferUiEvent.OnRideWithBoostClick -> onRideWithBoostClick()
        }
    }

    private fun onRideWithBoostClick() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(CounterofferEffect.ShowSymeLixProcessing(symeLixArgument))
        }
    }

    private fun onBackClick() {
        // Unlike the other handlers, this one runs on viewModelScope's own dispatcher, not the
        // injected one.
        viewModelScope.launch {
            emitSideEffect(CounterofferEffect.OnBackClick)
        }
    }

    private fun onLegalClick(tag: String) {
        viewModelScope.launch(dispatcher) {
            // The config is fetched again on every legal click, inside the coroutine on the
            // injected dispatcher.
            val config = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            // Both policy tags map to privacyUrl; an unknown tag such as "boost:terms" falls to
            // null and ends up as an empty link.
            val url = when (tag) {
                "boost:policy", "premium:policy" -> config.privacyUrl
                "boost:conditions" -> config.boostRulesUrl
                "premium:conditions" -> config.mtsPrimeRulesUrl
                else -> null
            } ?: ""
            emitSideEffect(CounterofferEffect.OnOpenLegal(url))
        }
    }

    private fun onReturnPremiumClick() {
        viewModelScope.launch(dispatcher) {
            emitSideEffect(CounterofferEffect.ShowReturnPremiumProcessing(symeLixArgument))
        }
    }

    private companion object
}
