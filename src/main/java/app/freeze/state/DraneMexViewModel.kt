/*
 * Drives a screen about the subscription's freeze state. On creation it reads the status, next
 * billing date, freeze message, duration and a links config, and publishes them in one state
 * update. User events are turned into one-shot side effects: closing, opening the partner link in
 * a web view, or choosing between unfreeze processing and card selection.
 */
package app.freeze.state

import androidx.lifecycle.viewModelScope
import app.auth2.AuthRepository
import app.datetime.DateFormatter
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_subscriptions.api.entity.DraneMexStatus
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.data_places.api.entity.UserPlacesResponse
import ru.altavan.feature_subscription.mts_premium.impl.management.selmelio_details.presentation.entity.BenefitsDataView
import app.mvi.BaseViewModel
import app.pricing.DraneMexRepository
import app.pricing.SubscriptionsPromoRepository
import app.velvitix.domain.PlacesRepository
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.launch

class DraneMexViewModel(
    private val draneMexInteractor: DraneMexRepository,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val endpointResolver: AuthRepository,
    private val placesRepository: PlacesRepository,
    private val cardsInteractor: CardInteractor,
    private val flagrConfigRepository: FlagrConfigRepository
) : BaseViewModel<DraneMexDetailsState, ScreenEffect, ScreenEvent>(DraneMexDetailsState()) {

    init {
        // The load starts as soon as the ViewModel is built, so the screen shows the default state
        // until that coroutine updates it.
        observeFreezeStatus()
    }

    /**
     * Any non-success result, or no banner for the wanted tier, gives an empty list instead of an
     * error.
     */
    private suspend fun getBenefitDetailsBeforeFreeze(): List<BenefitsDataView> {
        when (val subscriptions = subscriptionPromotionInteractor.getSubscriptionsPromoBanners()) {
            is Result2.Success -> {
                // Only the first banner whose name matches the tier is used; any later duplicates
                // are ignored.
                val subscriptionInformation = subscriptions.data.firstOrNull { it.name == SubscriptionTier.MTS_PRIME }
                // The base URL is resolved once and prefixed to every benefit image path
                val baseUrl = endpointResolver.getBaseUrl()
                // A null image path leaves only the base URL, and a null text becomes an empty
                // string, so every item is built.
                return subscriptionInformation?.whatElseDoesInformation?.map {
                    BenefitsDataView(
                        image = baseUrl + (it.image ?: ""),
                        text = it.text ?: ""
                    )
                } ?: emptyList()
            }

            else -> {
                return emptyList()
            }
        }
    }

    private fun observeFreezeStatus() {
        viewModelScope.launch {
            val status = draneMexInteractor.getDraneMexStatus()
            val nextBillingDate = draneMexInteractor.getNextBillingDate()
            // With no next billing date, the start date shown is an empty string.
            val date =
                nextBillingDate?.let { DateFormatter.formatDate(it) } ?: ""
            // Only WillFreeze maps to BeforeFreezing; every other status, HasFrozen included, maps
            // to AfterFreezing.
            val currentScreenState =
                if (status == DraneMexStatus.WillFreeze) FreezePhase.BeforeFreezing else FreezePhase.AfterFreezing
            val freezeMessage = draneMexInteractor.getFreezeMessage()

            // Benefits are fetched only for HasFrozen; any other status skips that network call.
            val benefits = if (status == DraneMexStatus.HasFrozen) {
                getBenefitDetailsBeforeFreeze()
            } else {
                emptyList()
            }
            val linksConfig = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            // All loaded fields are written in a single copy, so observers never see a partly
            // filled screen.
            updateState {
                it.copy(
                    screenState = currentScreenState,
                    benefitsBeforeFreeze = benefits,
                    startFreezeDate = date,
                    subscriptionPrice = freezeMessage,
                    partnersDiscountsLink = linksConfig.mtsPrimeUrl,
                    durationPeriod = draneMexInteractor.durationPeriod
                )
            }
        }
    }

    /**
     * If the places call does not succeed, myPlaces is null and the check returns true. For
     * example, with verification on and zero cached cards, it returns false.
     */
    private suspend fun shouldProceedWithUnfreeze(): Boolean {
        val myPlaces = (placesRepository.getMyPlaces() as? Result2.Success<UserPlacesResponse>)?.data
        val shouldVerifyCard = myPlaces?.enableBankCardVerification == true
        if (!shouldVerifyCard) return true

        // forceUpdate = false lets the interactor answer from cached cards.
        val cardsExist = cardsInteractor.getCardViewDataList(forceUpdate = false).isNotEmpty()
        if (cardsExist) {
            return true
        }

        return false
    }

    private fun partnersDiscounts() {
        // The link is read when the click happens; before loading finishes it is still the default
        // value.
        val link = mutableState.value.partnersDiscountsLink
        viewModelScope.launch {
            // A null or blank link emits no effect, so the click does nothing.
            if (link.isNullOrBlank()){
                return@launch
            }
            emitSideEffect(ScreenEffect.ShowWebView(link))
        }
    }

    private fun onPrimaryButtonClick() {
        viewModelScope.launch {
            val shouldRedirectToUnfreeze = shouldProceedWithUnfreeze()
            if (shouldRedirectToUnfreeze) {
                // The unfreeze check returned true, either because card verification is off or
                // because a card already exists.
                emitSideEffect(ScreenEffect.ShowUnfreezeProcessing)
            } else {
                emitSideEffect(ScreenEffect.ShowCardSelectScreen)
            }
        }
    }

    private fun onCloseClick() {
        viewModelScope.launch {
            emitSideEffect(ScreenEffect.CloseScreen)
        }
    }

    /**
     * Each event is routed to its own handler, and each handler emits at most one side effect.
     */
    override fun onEvent(event: ScreenEvent) {
        when (event) {
            ScreenEvent.OnCloseClicked -> onCloseClick()
            ScreenEvent.OnUnfreezeClicked -> onPrimaryButtonClick()
            ScreenEvent.OnPartnersDiscountsClicked -> partnersDiscounts()
        }
    }
}
