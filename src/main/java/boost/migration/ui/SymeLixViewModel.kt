/*
 * Drives the boost migration screen. Construction starts fetching the offer, and the result moves
 * the shared state from loading to either content or an error. Each user event from onEvent
 * becomes a one-off side effect, such as opening a web view, navigating onward or showing the
 * counteroffer. The counteroffer is built from the offer view saved in state, so it carries real
 * values only after a successful load.
 */
package boost.migration.ui

import androidx.lifecycle.viewModelScope
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import ru.altavan.feature_subscription.boost.api.entity.CounterOfferArgument
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import subscription.mapping.SubscriptionViewMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SymeLixViewModel(
    private val symeLixArgument: SymeLixArgument,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val obdaTiaMapper: SubscriptionViewMapper,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel<SymeLixMigrationState, SymeLixEffect, SymeLixEvent>(
    SymeLixMigrationState()
) {

    /**
     * Runs once per view model instance, so a configuration change that keeps the view model does
     * not refetch the offer.
     */
    init {
        loadOffer()
    }

    /**
     * CloseErrorClick does not retry the load; it navigates away instead.
     */
    override fun onEvent(event: SymeLixEvent) {
        when (event) {
            is SymeLixEvent.StartBoostMigrationClicked -> confirmChange()
            is SymeLixEvent.BoostPolicyLegalClick -> loadPolicyUrl(event.tag)
            is SymeLixEvent.SaveCurrentSubscriptionClicked -> submitCounterOffer()
            is SymeLixEvent.CloseErrorClick -> resolveDeepLinkArgument()
        }
    }

    private fun loadPolicyUrl(type: String) {
        viewModelScope.launch {
            val config = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)

            // Both policy tags share the privacy URL.
            val url = when (type) {
                "premium:conditions" -> config?.mtsPrimeRulesUrl
                "boost:conditions" -> config?.boostRulesUrl
                "boost:policy", "premium:policy" -> config?.privacyUrl
                else -> null
            }
            // An unknown tag or a missing config still requests the web view, with an empty URL;
            // for example, tag "boost:other" emits ShowWebView("").
            emitSideEffect(SymeLixEffect.ShowWebView(url ?: ""))
        }
    }

    private fun resolveDeepLinkArgument() {
        viewModelScope.launch {
            // A deep-link entry goes to the map; otherwise the original argument is passed on with
            // StartRideClicked.
            if (symeLixArgument.isFromDeepLink) {
                emitSideEffect(SymeLixEffect.ShowMap)
            } else {
                emitSideEffect(SymeLixEffect.StartRideClicked(symeLixArgument))
            }
        }
    }

    private fun loadOffer() {
        // The loader timer is launched separately so that it counts down in parallel with the
        // request.
        viewModelScope.launch(dispatcher) {
            // Shows the loader only if loading is still going on after a short delay
            viewModelScope.launch {
                // If content or an error arrived within 800 ms, the check fails and the loader
                // never flashes.
                delay(800)
                if (state.value.screenState is SymeLixState.Loading) {
                    updateState { copy(screenState = SymeLixState.Loading(true)) }
                }
            }

            // A result after 800 ms replaces the loader that was already shown.
            when (val result = subscriptionInteractor.getSymeLixOffer()) {
                is Result2.Success -> {
                    // Kept in state because submitCounterOffer later reads its old price, free
                    // days and next purchase text.
                    val offerView = obdaTiaMapper.toBoostMigrationView(result.data)
                    updateState {
                        copy(
                            screenState = SymeLixState.Content,
                            boostOfferView = offerView
                        )
                    }
                }
                is Result2.Error -> {
                    // Holds the error back another 800 ms after the failure returns.
                    delay(800)
                    updateState {
                        // For example, status code 404 becomes the message "404"; a null code
                        // gives an empty message.
                        copy(screenState = SymeLixState.Error(result.statusCode?.toString() ?: ""))
                    }
                }
            }
        }
    }

    private fun submitCounterOffer() {
        viewModelScope.launch {
            // Before a successful load this is null, and each field falls back to empty text, zero
            // free days or a null period.
            val offer = state.value.boostOfferView
            val counterOfferArgument = CounterOfferArgument(
                price = offer?.oldPricePeriod?.price?.valueFormattedWithoutZero ?: "",
                period = offer?.oldPricePeriod?.period,
                freeDays = offer?.freeDays ?: 0,
                nextPurchaseDate = offer?.nextPurchaseText ?: ""
            )
            emitSideEffect(
                SymeLixEffect.ShowBoostCounteroffer(
                    symeLixArgument,
                    counterOfferArgument
                )
            )
        }
    }

    private fun confirmChange() {
        viewModelScope.launch {
            emitSideEffect(SymeLixEffect.ShowBoostMigrationProcessing(symeLixArgument))
        }
    }

    companion object

}
