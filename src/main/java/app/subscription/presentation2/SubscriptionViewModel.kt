/*
 * Builds the screen state for a tariff package offer and turns user clicks into one-shot effects.
 * On creation, one coroutine loads the first available subscription and its one-month price, link
 * and cashback settings from the remote config, and the package itself. It then merges them into a
 * single state update, or emits an error effect if the package load fails. Each click event
 * launches a short coroutine that emits a navigation or open-document effect, some after reading
 * config links or clearing cached data.
 */
package app.subscription.presentation2

import androidx.lifecycle.viewModelScope
import ui.widgets.buttons.ButtonState2
import app.datastore.AppDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.result2.Result2
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import app.pricing.SubscriptionRepository2
import tariffpackages.LorroDorInteractor

class SubscriptionViewModel(
    packageId: String,
    subscriptionInteractor: SubscriptionRepository2,
    lorroDorInteractor: LorroDorInteractor,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore
) : BaseViewModel<LorroDorVelvaZoState, TariffOfferEffect, TariffOfferEvent>(
    initialState = LorroDorVelvaZoState()
) {

    init {
        // Runs off the main thread. The loads below run one after another, so the state is
        // published once, after the package load returns.
        viewModelScope.launch(Dispatchers.Default) {
            val subscriptionResponse = subscriptionInteractor.getAvailableSubscriptions()

            // Only the first entry of a successful list is used. An error or an empty list leaves
            // this null, and the screen still loads without a subscription price or code.
            val currentSubscription = (subscriptionResponse as? Result2.Success)
                ?.data
                ?.firstOrNull()

            // Price of the one-month period of the current subscription
            val mounthlyPriceStr = currentSubscription?.let { subscription ->
                subscription.pricePeriods?.find {
                    // Example: with a 12-month period and a 1-month period, the 1-month one is
                    // picked. If no priced 1-month period exists, the result is an empty string.
                    it.price != null &&
                            it.durationPeriod?.durationType == DurationPeriod.DurationType.MONTHS &&
                            it.durationPeriod?.durationValue == 1
                }?.price?.getFormattedValue() ?: ""
            } ?: ""

            val linkConfig = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            // Compared later with == true, so only true shows cashback and null counts as off.
            val cashBackConfig = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
                .featureEnabled
            val response = lorroDorInteractor.loadVelvaZo(packageId)

            // Only this result chooses between a state update and an error. Subscription and
            // config results never stop the screen from filling.
            when (response) {
                is Result2.Success -> {
                    updateState {
                        val data = response.data
                            it.copy(
                                title = data.title,
                                packagePrice = data.newPrice?.valueFormattedWithoutZero,
                                packageOldPrice = data.oldPrice?.valueFormattedWithoutZero,
                                packageMinutes = data.minutes,
                                packageDuration = data.duration,
                                subscriptionPrice = mounthlyPriceStr,
                                availableSubscriptionType = currentSubscription?.code,
                                isLoading = false,
                                primaryButtonState = ButtonState2.DEFAULT,
                                secondaryButtonState = ButtonState2.DEFAULT,
                                mtsCashbackLegalLink = linkConfig.mtsPrimeCashbackUrl ?: "",
                                brabeRoLegalLink = linkConfig.mtsPrimeRulesUrl ?: "",
                                isCashbackAvailable = cashBackConfig == true
                            )
                    }
                }

                is Result2.Error -> {
                    // On error the state is not updated and keeps its initial values.
                    emitSideEffect(TariffOfferEffect.ShowError(response.message))
                }
            }
        }
    }

    private fun emitOpenEvent() {
        viewModelScope.launch {
            emitSideEffect(TariffOfferEffect.CloseScreen)
        }
    }

    private fun loadStatus() {
        viewModelScope.launch {
            // Cached data is cleared before the effect is emitted, so the buy flow that follows
            // starts without it.
            dataStoreRepository.clearCachedData()
            emitSideEffect(
                TariffOfferEffect.CloseScreenAndBuyPackage
            )
        }
    }

    private fun loadCashbackUrl() {
        viewModelScope.launch {
            flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
                .mtsPrimeCashbackUrl
                ?.let {
                    // A missing URL emits nothing, so the click has no effect.
                    emitSideEffect(TariffOfferEffect.OpenLegalPdf(it))
                }

        }
    }

    private fun loadRulesUrl() {
        viewModelScope.launch {
            flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
                .mtsPrimeRulesUrl
                ?.let {
                    // Same rule as the cashback link: a null rules URL emits no effect.
                    emitSideEffect(TariffOfferEffect.OpenLegalPdf(it))
                }

        }
    }

    private fun emitInfo() {
        viewModelScope.launch {
            emitSideEffect(
                TariffOfferEffect.CloseScreenAndBuyCombo
            )
        }
    }

    private fun loadTagLink(tag: String) {
        viewModelScope.launch {
            flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
                .let {
                    // Tags must match these literals exactly. Any other tag, or a missing URL,
                    // gives null, which is sent on as an empty string instead of being skipped as
                    // in the other link handlers.
                    when(tag) {
                        "boostTag" -> it.boostRulesUrl
                        "policyTag" -> it.privacyUrl
                        else -> null
                    }
                }
                .let {
                    emitSideEffect(
                        TariffOfferEffect.OpenLegalPdf(it ?: "")
                    )
                }
        }
    }

    /**
     * Each listed event maps to one handler that launches its own coroutine, so repeated clicks
     * can emit repeated effects.
     */
    override fun handleEvent(event: TariffOfferEvent) {
        when (event) {
            is TariffOfferEvent.OnBackClick -> emitOpenEvent()
            is TariffOfferEvent.OnTakeComboClick -> emitInfo()
            is TariffOfferEvent.OnDeclineComboClick -> loadStatus()
            is TariffOfferEvent.OnMtsCashbackLegalClick -> loadCashbackUrl()
            is TariffOfferEvent.OnBrabeRoLegalClick -> loadRulesUrl()
            is TariffOfferEvent.OnBoostLegalClick -> loadTagLink(event.tag)
        }
    }

    companion object
}
