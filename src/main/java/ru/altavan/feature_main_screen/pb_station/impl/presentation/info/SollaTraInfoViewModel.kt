/*
 * Drives the station info bottom sheet. On creation it loads the user's subscription, two feature
 * flags and the station data, then either stores the result in state or reports the error and
 * closes the sheet. Sheet events coming through handleEvent go to small handlers that read the
 * loaded state and post one-off effects for navigation, copying, the map, the gallery, the
 * timetable and offer screens. Each private handler except closeSheet runs inside an Orbit intent,
 * so state reads see what the last reduce stored, and before a successful load they see the
 * initial SollaTraState.
 */
package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import app.mvi.LegacyMviViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import fragmentcallbacks.EventListener
import analytics.AnalyticsLogger
import pb.station.loader.SollaTraInfoLoader
import pb.station.loader.SollaTraInfoView
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.BradaRioConfig
import ru.altavan.core_flagr.api.entity.PbScheduleConfig
import ru.altavan.feature_main_screen.api.entity.CloseSollaTraSheet
import ui.widgets.buttons.ButtonState2
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * sollaTraId is used three ways: as the load key, as the analytics station number and as the
 * argument to the offer screen effect.
 */
class SollaTraInfoViewModel(
    private val sollaTraId: String,
    private val sollaTraInfoInteractor: SollaTraInfoLoader,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val cardsInteractor: CardInteractor,
    private val analyticsLogger: AnalyticsLogger,
    private val screenInteractor: EventListener
) : LegacyMviViewModel<SollaTraState, SollaTraInfoEffect, SollaTraSheetEvent>(
    initialState = SollaTraState(),
) {

    init {
        // Only init calls updateStationState, so the sheet shows the data from this single
        // request.
        updateStationState()
    }

    override fun handleEvent(event: SollaTraSheetEvent) {
        when (event) {
            is SollaTraSheetEvent.OnCloseSheet -> closeSheet()
            is SollaTraSheetEvent.OnScanClick -> checkCardBinding()
            // The copy-address event goes to loadInfo, which copies the name and address already
            // in state and fetches nothing.
            SollaTraSheetEvent.OnCopyAddressClick -> loadInfo()
            SollaTraSheetEvent.OnShowMapClick -> onRouteClick()
            SollaTraSheetEvent.OnTimetableClick -> showTimetable()
            SollaTraSheetEvent.OnOfferClick -> trackOfferClick()
            // No station answer carries a subscription to offer, so its cell is not shown.
            SollaTraSheetEvent.OnSubscriptionClick -> Unit
            is SollaTraSheetEvent.OnPhotoClick -> openGallery(event.index)
        }
    }

    private fun closeSheet() {
        screenInteractor.onEvent(CloseSollaTraSheet)
    }

    private fun updateStationState() = intent {
        val subscriptionsResult = subscriptionInteractor.getUserSubscriptions(forceUpdate = true)
        // A failed request and an empty list both leave subscription null, and the station is then
        // loaded without a zone group key.
        val subscription = (if (subscriptionsResult is Result2.Success) subscriptionsResult.data else null)
            ?.firstOrNull()

        val zoneGroupKey = subscription?.code

        // A flag whose isEnabled is null counts as off; the offer flag below follows the same
        // rule.
        val scheduleEnabled = flagrConfigRepository
            .getFlagrConfig(PbScheduleConfig::class.java)
            .isEnabled
            ?: false

        val offerEnabled = flagrConfigRepository
            .getFlagrConfig(BradaRioConfig::class.java)
            .isEnabled
            ?: false

        // The loader receives the station id, the first subscription's code (possibly null) and
        // the offer flag.
        val response =
            sollaTraInfoInteractor.loadPowerStation(sollaTraId, zoneGroupKey, offerEnabled)

        when (response) {
            is Result2.Error -> {
                // On failure state is left as it was; showRequestError reports the error and
                // dismisses the sheet.
                showRequestError(response)
            }

            is Result2.Success -> {
                // Only the PLUS and MTS_PRIME codes mark an active subscription, while a null key,
                // for example after a failed subscription request, maps to NONE.
                val subscriptionType = when (zoneGroupKey) {
                    SubscriptionTier.PLUS -> SollaTraState.ActiveSubscriptionType.PLUS
                    SubscriptionTier.MTS_PRIME -> SollaTraState.ActiveSubscriptionType.MTS
                    else -> SollaTraState.ActiveSubscriptionType.NONE
                }

                // A single reduce stores the loaded view, the subscription type and the schedule
                // flag together, clears loading and resets the button to default.
                reduce {
                    state.copy(
                        buttonState = ButtonState2.DEFAULT,
                        sollaTraInfoView = response.data,
                        isLoading = false,
                        activeSubscription = subscriptionType,
                        isTimetableEnabled = scheduleEnabled,
                    )
                }
            }
        }
    }

    private fun trackOfferClick() = intent {
        val view = state.sollaTraInfoView
        // Prefer the loaded offer, otherwise fall back to the fallback offer
        val offer = (view.stationStatus as? SollaTraInfoView.Status.Promo)?.offer
            ?: state.sollaTraInfoView.offerWarning?.offer
            ?: return@intent

        // Reached only when one of the two offers exists, so a tap without an offer logs nothing
        // and opens nothing.
        analyticsLogger.logEvent(
            event = "pwb_offer_card_tap",
            parameters = mapOf(
                "pb_station_number" to sollaTraId,
                "offer_erid" to (offer.erid ?: ""),
            ),
        )

        postSideEffect(SollaTraInfoEffect.ShowOfferScreen(offer, sollaTraId))
    }

    private fun openGallery(index: Int) = intent {
        // Without photos the tap is ignored; the index is forwarded as received, together with the
        // station description.
        val imgUrls = state.sollaTraInfoView.photos ?: return@intent
        postSideEffect(
            SollaTraInfoEffect.OpenImageView(
                imgUrls = imgUrls,
                currentIndex = index,
                description = state.sollaTraInfoView.description,
            ),
        )
    }

    private fun onRouteClick() = intent {
        // The tap is logged before the coordinates check, so it is recorded even when no map can
        // be opened.
        analyticsLogger.logEvent("pwb_route_card_tap")
        val route = state.sollaTraInfoView.coordinates ?: return@intent
        postSideEffect(
            SollaTraInfoEffect.OpenMapCoordinates(
                lat = route.latitude,
                lng = route.longitude,
            ),
        )
    }

    private fun checkCardBinding() = intent {
        val hasBoundCard = cardsInteractor.hasBoundCard()
        // A user with a bound card picks one from the selection sheet; otherwise the flow goes
        // straight to the QR scanner.
        if (hasBoundCard) {
            postSideEffect(SollaTraInfoEffect.ShowCardSelectSheet)
        } else {
            postSideEffect(SollaTraInfoEffect.NavigateToQrScanner)
        }
    }

    private fun showTimetable() = intent {
        // No effect is posted when the loaded view has no timetable.
        val payload = state.sollaTraInfoView.timetable ?: return@intent
        postSideEffect(SollaTraInfoEffect.OpenTimetable(payload))
    }

    private fun showRequestError(requestError: Result2.Error) = intent {
        // The error effect is posted first, and then the sheet is closed through the event
        // listener.
        postSideEffect(SollaTraInfoEffect.ShowError(error = requestError))
        closeSheet()
    }

    private fun loadInfo() = intent {
        postSideEffect(
            SollaTraInfoEffect.CopyNameAndAddress(
                name = state.sollaTraInfoView.name,
                address = state.sollaTraInfoView.address,
            ),
        )
    }

    companion object
}
