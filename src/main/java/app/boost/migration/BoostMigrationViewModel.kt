/*
 * Drives a screen that offers moving to a boost offer. On creation it fetches the offer, maps it
 * into view data and sets screen state to content or error. View events arrive through handleEvent
 * and become one-off effects: opening a legal page, closing the screen, or starting migration
 * processing. Analytics events record when the offer is shown and when switch is tapped.
 */
package app.boost.migration

import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.AnalyticsLogger
import subscription.mapping.SubscriptionViewMapper

internal class BoostMigrationViewModel(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val obdaTiaMapper: SubscriptionViewMapper,
    private val analyticsLogger: AnalyticsLogger,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<SwitchFromActivePremiumState, Effect, ViewEvent>(SwitchFromActivePremiumState()) {

    private companion object {
        /**
         * Shared pause, used both before the offer request and again before an error is shown.
         */
        private const val DELAY_MS = 800L
    }

    init {
        loadBoostOffer()
    }

    override fun handleEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnBoostPolicyLegalClick -> loadLegalLink(event.tag)
            // Closing only emits an effect and leaves screen state untouched.
            ViewEvent.OnCloseScreenClick -> dispatchBoostChange()
            ViewEvent.OnSwitchToBoostClick -> trackSwitchTap()
        }
    }

    private fun loadLegalLink(type: String) {
        viewModelScope.launch(dispatcher) {
            val flagrConfig = flagrConfigRepository.getFlagrConfig(
                LinksConfig::class.java
            )

            // Any tag other than the two known ones gives an empty URL, and that empty URL is
            // still emitted.
            val url = when (type) {
                "boost:policy" -> flagrConfig.privacyUrl.orEmpty()
                "boost:conditions" -> flagrConfig.boostRulesUrl.orEmpty()
                else -> ""
            }

            emitSideEffect(Effect.OnShowWebViewClicked(url))
        }
    }

    private fun dispatchBoostChange() {
        viewModelScope.launch {
            emitSideEffect(Effect.OnCloseScreenClicked)
        }
    }

    private fun loadBoostOffer() {
        viewModelScope.launch(dispatcher) {
            // The request starts only after this pause; the loader flag is set only if state is
            // still Loading, so a state set elsewhere meanwhile is not overwritten.
            delay(DELAY_MS)
            if (mutableState.value.screenState is ScreenState.Loading) {
                updateState { it.copy(screenState = ScreenState.Loading(showLoader = true)) }
            }

            when (val result = subscriptionInteractor.getSymeLixOfferV2()) {
                is Result2.Error -> {
                    // A failure waits a second DELAY_MS, so at least 1600 ms pass before the error
                    // state appears.
                    delay(DELAY_MS)
                    // The status code becomes text, e.g. 404 gives "404"; a null code gives an
                    // empty string.
                    updateState { it.copy(screenState = ScreenState.Error(result.statusCode?.toString().orEmpty())) }
                }

                is Result2.Success -> {
                    val boostMigrationView = obdaTiaMapper.toBoostMigrationView(result.data)
                    updateState {
                        it.copy(
                            screenState = ScreenState.Content,
                            boostOfferView = boostMigrationView,
                        )
                    }
                    // Logged only on success, after content state is set.
                    analyticsLogger.logEvent("subs_screen_migration_view")
                }
            }
        }
    }

    private fun trackSwitchTap() {
        viewModelScope.launch {
            val argument = SymeLixArgument(
                null,
                null,
                null,
                false,
                false,
                false,
                "",
                "",
                false,
                true,
            )
            // The processing effect is emitted before the tap is logged.
            emitSideEffect(Effect.ShowBoostMigrationProcessing(argument))
            analyticsLogger.logEvent("subs_screen_migration_tap_switch")
        }
    }
}
