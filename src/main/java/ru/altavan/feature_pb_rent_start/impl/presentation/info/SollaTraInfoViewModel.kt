/*
 * Drives the station rent-start info screen: it seeds state from the station argument, turns
 * screen events into state changes and one-off navigation effects, and starts a rental.
 * handleEvent routes each InfoEvent either to a private method that opens its own Orbit intent, or
 * to a suspend helper that runs inside a new intent and gets that intent's SimpleSyntax passed in.
 * Data loading fills state from several sources (default card, station model branding,
 * subscription status, promo list, tariffs), each in its own intent. Renting moves the button to
 * LOADING, reads the location, orders the powerbank and then either navigates to activation or
 * shows an error dialog, which OnDialogDismissed clears.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import ui.widgets.buttons.ButtonState2
import kotlinx.coroutines.delay
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import app.promocodes.PromoType
import app.result2.Result2
import ru.altavan.base_promocodes.api.BelvaNoView
import analytics.AnalyticsLogger
import location.provider.LocationProvider
import org.orbitmvi.orbit.syntax.simple.intent
import order.PbOrderApi
import app.powerbank.PowerStationApi
import app.pricing.SubscriptionRepository2
import app.promocodes.PromoCodeRepository
import app.resources2.ResourceIds
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.data_pb_ordering.api.entity.MapCoordinatesModel
import ru.altavan.feature_main_screen.api.entity.CloseSollaTraSheet
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import fragmentcallbacks.EventListener
import app.station2.SollaTraModelDataSource
import app.subscription4.SubscriptionTier
import app.mvi.LegacyMviViewModel

/**
 * The initial state is built only from the station argument; its tariff entries map period, cost
 * and discountPercent to TariffItem in that positional order, the same slots loadTariffs fills
 * with name, formatted debit and discountSubscriptionPercent.
 */
internal class SollaTraInfoViewModel internal constructor(
    private val sollaTraArgument: SollaTraArgument,
    internal val cardInteractor: CardInteractor,
    private val orderingPbRepository: PbOrderApi,
    private val geolocationManager: LocationProvider,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val sollaTraModelsInteractor: SollaTraModelDataSource,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val powerbankRepository: PowerStationApi,
    private val screenInteractor: EventListener,
    private val evtaTecInteractor: PromoCodeRepository,
) : LegacyMviViewModel<SollaTraState, InfoEffect, InfoEvent>(
    initialState = SollaTraState(
        number = sollaTraArgument.sollaTra.number,
        address = sollaTraArgument.sollaTra.address,
        name = sollaTraArgument.sollaTra.name,
        rateId = sollaTraArgument.sollaTra.id,
        tariffList = sollaTraArgument.sollaTra.tariffList.map { TariffItem(it.period, it.cost, it.discountPercent) },
        holdSum = sollaTraArgument.sollaTra.holdSum,
        warningStatus = sollaTraArgument.sollaTra.warningStatus,
    ),
) {
    private companion object {}

    // Events that carry data are matched by type with `is`, parameterless events by equality; a
    // user-agreement click whose link is null does nothing.
    override fun handleEvent(event: InfoEvent) {
        when (event) {
            is InfoEvent.OnCardsUpdate -> selectCard(event.newCard)
            is InfoEvent.OnPromoCodeCheckedChange -> intent { customMessageFlow(event.promoCode, this) }
            is InfoEvent.OnPromoCodeClick -> intent { applyPromoFlow(this, event.promoCode) }
            is InfoEvent.OnUserAgreementClicked -> event.link?.let { openLink(link = it) }

            InfoEvent.OnAddPromoCodeClick -> intent { reloadFlow(this) }
            InfoEvent.OnAffiliationAgreementClicked -> openAffiliationAgreement()
            InfoEvent.OnBackClicked -> intent { showDialogFlow(this) }
            InfoEvent.OnBackToMapClick -> dismissStationSheet()
            InfoEvent.OnCardClicked -> intent { hideLoaderFlow(this) }
            InfoEvent.OnDialogDismissed -> intent { resetStateFlow(this) }
            // OnFetchData is the entry point for all loading; it can run more than once, and
            // loadDiscountPromos and loadSubscriptionState rely on state left by an earlier run.
            InfoEvent.OnFetchData -> reloadAll()
            InfoEvent.OnPdActivationResultReceived -> closeStationSheet()
            InfoEvent.OnSupportClick -> showTariffHelp()
            InfoEvent.OnTakeClicked -> loadCoordinates()
            InfoEvent.OnTakePlusClick -> intent { clearErrorFlow(this) }
            InfoEvent.OnTakePremiumClick -> intent { retryFlow(this) }
        }
    }

    // Each loader starts its own intent, so these loads do not wait for one another.
    private fun reloadAll() {
        // Called with no card, so it falls back to the interactor's default card.
        selectCard()
        loadStationModel()
        loadSubscriptionState()
        loadDiscountPromos()
    }



    // Posts NavigateToMap first and only then notifies screenInteractor with CloseSollaTraSheet,
    // in the same order as dismissStationSheet.
    private fun closeStationSheet() {
        intent {
            postSideEffect(InfoEffect.NavigateToMap)
            screenInteractor.onEvent(CloseSollaTraSheet)
        }
    }



    private fun showTariffHelp() {
        intent {
            analyticsLogger.log(event = "powerbank_tariff_help")
            postSideEffect(InfoEffect.NavigateToSupport)
        }
    }

    /**
     * Загружает текущие координаты и стартует аренду.
     *
     * Если координаты не получены — возвращает кнопку в исходное состояние.
     */
    private fun loadCoordinates() {
        intent {
            // The button goes to LOADING before the location request, so it shows progress while
            // getLocation suspends.
            reduce { state.copy(buttonState = ButtonState2.LOADING) }
            analyticsLogger.log(event = "pwb_rent_button_tariff_page")
            val coordinates = geolocationManager.getLocation()
            if (coordinates != null) {
                // startRent opens a separate intent, so the button stays LOADING until the order
                // result arrives; success resets it there and an error resets it in
                // powerbankErrorHandler.
                startRent(
                    MapCoordinatesModel(
                        latitude = coordinates.latitude,
                        longitude = coordinates.longitude,
                    ),
                )
            } else {
                // Without coordinates no order is made and no error is shown; only the button
                // returns to DEFAULT.
                reduce { state.copy(buttonState = ButtonState2.DEFAULT) }
            }
        }
    }




    private fun openLink(link: String) {
        intent {
            postSideEffect(InfoEffect.ShowAgreement(link, ResourceIds.userAgreement))
        }
    }

    /**
     * Оформляет аренду на станции. При ошибке показывает её через [showRootError].
     */
    private fun startRent(model: MapCoordinatesModel) {
        intent {
            // The station number and rate id come from state, while the QR flag comes straight
            // from the argument.
            when (val result = orderingPbRepository.orderPb(
                id = state.number,
                location = model,
                qrScanned = sollaTraArgument.isQrScanned,
                rateId = state.rateId,
            )) {
                is Result2.Success -> {
                    reduce { state.copy(buttonState = ButtonState2.DEFAULT) }
                    // If the response has no pbActivity or no id, activation is opened with an
                    // empty id string.
                    postSideEffect(
                        InfoEffect.NavigateToActivation(
                            state.number,
                            result.data.pbActivity?.id.orEmpty(),
                        ),
                    )
                }

                is Result2.Error -> showRootError(rootError = result)
            }
        }
    }

    private fun selectCard(newCard: CardViewData? = null) {
        intent {
            val card = newCard ?: cardInteractor.getDefaultCard(false)
            reduce { state.copy(cardViewData = card) }
        }
    }

    /**
     * Перезагружает тарифы станции; на время загрузки включает индикатор загрузки.
     */
    private suspend fun SimpleSyntax<SollaTraState, InfoEffect>.loadTariffs() {
        reduce { state.copy(isLoading = true) }
        // Any failure along the chain ends the load: a non-Success result, null data or response,
        // an empty rates list or null rateItems all take the run branch.
        val rateItems = powerbankRepository.getPowerStationInfo(sollaTraArgument.sollaTra.number, "tariff")
            .let { it as? Result2.Success }
            ?.data
            ?.responseData
            ?.rates
            ?.firstOrNull()
            ?.rateItems
            ?: run {
                // isLoading is cleared before the early return so a failed load does not leave the
                // loader on; tariffList keeps its previous value.
                reduce { state.copy(isLoading = false) }
                return
            }
        reduce {
            state.copy(
                tariffList = rateItems.map {
                    // Missing fields become empty strings, so an item with a null debit shows an
                    // empty cost rather than being dropped.
                    TariffItem(
                        it.name.orEmpty(),
                        it.debit?.valueShortFormatted.orEmpty(),
                        it.discountSubscriptionPercent,
                    )
                },
                isLoading = false,
            )
        }
    }

    private fun loadDiscountPromos() {
        intent {
            // Promos load only once per state; after a failed load promocodes is still null, so
            // the next OnFetchData tries again.
            if (state.promocodes != null) return@intent
            val discountPromos = evtaTecInteractor.getPromoList()
                .let { it as? Result2.Success }
                ?.data
                ?: return@intent
            val selectedCode = evtaTecInteractor.getTypeDescription(PromoType.Pb)
            // A promo is preselected only when it matches the stored Pb code, has isTelsaTia set
            // and is not in use; with no match selectedPromocode becomes null.
            val packetPromocode = discountPromos.find {
                it.promoCode == selectedCode && it.isTelsaTia && !it.inUse
            }
            reduce {
                state.copy(
                    promocodes = discountPromos,
                    selectedPromocode = packetPromocode?.promoCode,
                )
            }
        }
    }

    private fun loadSubscriptionState() {
        intent {
            // Only the first subscription in the list is looked at; a failed request is treated
            // like having no active subscription.
            val activeCode = subscriptionInteractor.getUserSubscriptions(true)
                .let { it as? Result2.Success }
                ?.data
                ?.firstOrNull()
                ?.code
            when (activeCode) {
                SubscriptionTier.PLUS -> {
                    // Подписка только что стала активной — тарифы перезагружаются
                    if (state.subscriptionStatus == SollaTraState.SubscriptionStatus.PlusAvailable) {
                        // loadTariffs runs inside this intent before the status change. Example:
                        // an earlier fetch set PlusAvailable, the user buys Plus, the next fetch
                        // sees PLUS active, reloads tariffs, then sets PlusActive.
                        loadTariffs()
                    }
                    reduce { state.copy(subscriptionStatus = SollaTraState.SubscriptionStatus.PlusActive) }
                }

                SubscriptionTier.MTS_PRIME -> {
                    if (state.subscriptionStatus == SollaTraState.SubscriptionStatus.MtsAvailable) {
                        loadTariffs()
                    }
                    reduce { state.copy(subscriptionStatus = SollaTraState.SubscriptionStatus.MtsActive) }
                }

                else -> {
                    // Reached when no subscription is active or its code is neither PLUS nor
                    // MTS_PRIME; an available tier is likewise taken from the first list entry.
                    val availableCode = subscriptionInteractor.getAvailableSubscriptions(true)
                        .let { it as? Result2.Success }
                        ?.data
                        ?.firstOrNull()
                        ?.code
                    when (availableCode) {
                        SubscriptionTier.PLUS -> reduce { state.copy(subscriptionStatus = SollaTraState.SubscriptionStatus.PlusAvailable) }
                        SubscriptionTier.MTS_PRIME -> reduce { state.copy(subscriptionStatus = SollaTraState.SubscriptionStatus.MtsAvailable) }
                        else -> reduce { state.copy(subscriptionStatus = SollaTraState.SubscriptionStatus.Unknown) }
                    }
                }
            }
        }
    }

    private fun loadStationModel() {
        // With no modelId no intent starts, so the brand fields keep their initial values.
        val id = sollaTraArgument.sollaTra.modelId ?: return
        intent {
            // A null model sets logo, agreement link and brand color all to null.
            val model = sollaTraModelsInteractor.loadModel(id)
            reduce {
                state.copy(
                    logoImageUrl = model?.brand?.logoImageUrl,
                    legalAgreementUrl = model?.brand?.legalAgreementUrl,
                    brandColor = model?.brand?.color,
                )
            }
        }
    }

    private fun showRootError(rootError: Result2.Error) {
        intent {
            powerbankErrorHandler(rootError, this)
        }
    }


    private fun openAffiliationAgreement() {
        intent {
            // If the flag config has no affiliation link, no effect is posted.
            val config = flagrConfigRepository.getFlagrConfig(PowerbankConfig::class.java).affiliationAgreementLink ?: return@intent
            postSideEffect(
                InfoEffect.ShowAgreement(
                    config,
                    ResourceIds.affiliationAgreementTitle,
                ),
            )
        }
    }

    private fun dismissStationSheet() {
        intent {
            postSideEffect(InfoEffect.NavigateToMap)
            screenInteractor.onEvent(CloseSollaTraSheet)
        }
    }

    private suspend fun powerbankErrorHandler(
        error: Result2.Error?,
        scope: SimpleSyntax<SollaTraState, InfoEffect>,
    ) {
        // statusCode wins over customServerExceptionCode; for example a statusCode of 500 makes
        // errorText "500", and only when statusCode is null is the custom code used.
        val messageError = error?.statusCode?.toString() ?: error?.customServerExceptionCode
        // Unmatched or null messages log an empty type, so the analytics event is sent for every
        // error.
        val fireBaseCode = when (error?.message) {
            "ErrorInvalidCard" -> "no_balance"
            "DebtFound" -> "no_balance"
            "DepositNotEnough" -> "no_balance"
            "AlreadyOrdered" -> "multi"
            "ActionNotAvailable" -> "no_powerbank"
            else -> ""
        }
        analyticsLogger.logEvent(
            event = "powerbank_errors",
            parameters = mapOf("type" to fireBaseCode),
        )
        // Returns the button to DEFAULT and opens the error dialog; resetStateFlow clears both the
        // text and the flag on dismissal.
        scope.reduce {
            state.copy(
                buttonState = ButtonState2.DEFAULT,
                errorText = messageError,
                isErrorDialogShown = true,
            )
        }
    }

    private suspend fun reloadFlow(scope: SimpleSyntax<SollaTraState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateToAddPromoCode)
    }

    private suspend fun showDialogFlow(scope: SimpleSyntax<SollaTraState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateBack)
    }

    private suspend fun hideLoaderFlow(scope: SimpleSyntax<SollaTraState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.ShowCardSelectSheet)
    }

    private suspend fun resetStateFlow(scope: SimpleSyntax<SollaTraState, InfoEffect>) {
        scope.reduce {
            state.copy(
                errorText = null,
                isErrorDialogShown = false,
            )
        }
    }

    // Toggles the selection: choosing the code that is already selected clears it, any other code
    // replaces it.
    private suspend fun customMessageFlow(
        customMessage: String?,
        scope: SimpleSyntax<SollaTraState, InfoEffect>,
    ) {
        // Selecting the already selected promo code deselects it
        val belvaNoCode = if (customMessage == scope.state.selectedPromocode) {
            null
        } else {
            customMessage
        }
        // A deselected promo is sent as an empty string, because belvaNoCode is null then.
        evtaTecInteractor.applyPromoCode(
            promoCode = belvaNoCode.orEmpty(),
            type = PromoType.Pb,
        )
        // State is updated after applyPromoCode returns, and its outcome is not checked before the
        // selection changes.
        scope.reduce {
            state.copy(
                selectedPromocode = belvaNoCode,
            )
        }
    }

    private suspend fun applyPromoFlow(
        scope: SimpleSyntax<SollaTraState, InfoEffect>,
        belvaNoView: BelvaNoView,
    ) {
        // While the flag is false every further promo click is ignored, including clicks for a
        // different promo.
        if (!scope.state.isPromoCodeClickEnabled) return
        scope.reduce {
            state.copy(isPromoCodeClickEnabled = false)
        }
        scope.postSideEffect(InfoEffect.ShowPromoCodeDetail(belvaNoView))

        // Keep promo clicks disabled briefly to avoid opening the detail twice
        delay(500L)
        // Clicks are enabled again after the 500 ms delay even though the detail effect was
        // already posted.
        scope.reduce {
            state.copy(isPromoCodeClickEnabled = true)
        }
    }

    private suspend fun clearErrorFlow(scope: SimpleSyntax<SollaTraState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateToPlusPromoLanding)
    }

    private suspend fun retryFlow(scope: SimpleSyntax<SollaTraState, InfoEffect>) {
        scope.postSideEffect(InfoEffect.NavigateToBrabeRoLanding)
    }
}
