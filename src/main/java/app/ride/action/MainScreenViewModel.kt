/*
 * Drives the vehicle bottom sheet of the main screen by turning ScreenEvent values from the view
 * into TransportState updates and one-off RideAction side effects. handleEvent is the single entry
 * point. OnFetchTransport loads the vehicle and then runs the rent-restriction and verification
 * refreshes in parallel, each followed by a padding recalculation. A tariff tap passes a fixed
 * chain of gates in onTariffSelected (restriction, verification, frozen subscription, card check)
 * before processTariffAction routes it by tariff type to booking, ride start or a promo landing.
 * Flags such as cyviRioStatusUpdateNeeded and verificationStatusUpdateNeeded are set on one path
 * and consumed by the next fetch, and loadingButton is raised before navigation and lowered 500 ms
 * later.
 */
package app.ride.action

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.datetime.FeatureFlags
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import app.permission.PermissionChecker
import app.velvitix.domain.PlacesRepository
import app.result2.Result2 as RequestResult
import app.subscription4.SubscriptionTier
import app.transport.booking.TransportEventTracker
import app.transport2.TransportRepository
import app.datastore.AppDataStore
import city.api.CityRepository
import cashback.CashbackCalculator
import fragmentcallbacks.EventListener
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import order.api.OrderApi
import payment.api.PaymentApi
import profile.mapping.ProfileMapper
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import restrictions.RentRestrictionsSource
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_rent_restrictions.api.entity.RentRestrictionAlert
import ru.altavan.base_rent_restrictions.api.entity.RestrictionType
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_tariffs.api.entity.TariffModel.TariffType
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_main_screen.api.entity.ChangeMelviVanPadding
import ru.altavan.feature_main_screen.api.entity.CloseMelviVan
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import verification.VerificationProvider
import verification.status.VerificationStatusProvider
import vehicleview.VehicleViewMapper

/**
 * Booking in processTariffAction and the CloseMelviVan event use selectedTransportId, whereas
 * setBackgroundScreen loads the vehicle from the identifier carried by OnFetchTransport.
 */
internal class MainScreenViewModel(
    private val application: Application,
    private val selectedTransportId: String,
    private val transportInteractor: TransportRepository,
    private val dataStoreRepository: AppDataStore,
    private val citiesRepository: CityRepository,
    private val orderingRepository: OrderApi,
    private val geolocationManager: LocationProvider,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val vehicleViewMapper: VehicleViewMapper,
    private val paymentRepository: PaymentApi,
    private val placesRepository: PlacesRepository,
    private val pddInteractor: PermissionChecker,
    private val cardsInteractor: CardInteractor,
    private val screenInteractor: EventListener,
    private val dispatcherIO: CoroutineDispatcher,
    private val rentRestrictionsInteractor: RentRestrictionsSource,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileMapper: ProfileMapper,
    private val cashbackInteractor: CashbackCalculator,
    private val verificationInteractor: VerificationStatusProvider,
    internal val transportLoggingInteractor: TransportEventTracker
) : BaseViewModel<TransportState, RideAction, ScreenEvent>(TransportState()) {

    companion object {
        // Mos ID statuses that open the verification info screen instead of linking
        private val MOS_ID_BLOCKING_STATUSES = listOf(
            ProfileResponse.CyviRioStatus.VerificationRequired,
            ProfileResponse.CyviRioStatus.Syncing,
            ProfileResponse.CyviRioStatus.AgeRestricted
        )
    }

    /**
     * Collector of the battery state flow started by observeVehicleSession. It is null until the
     * first long click and is cancelled when the next long click toggles the view off.
     */
    private var activeJob: Job? = null

    /**
     * Bottom-sheet offset from OnScroll, written only through updateSheetOffset and observed
     * through sheetOffsetFlow. As a StateFlow it drops an emitted value equal to the current one.
     */
    internal val sheetOffset = MutableStateFlow(0f)

    val sheetOffsetFlow: StateFlow<Float> = sheetOffset.asStateFlow()

    /**
     * Held outside TransportState, it feeds isQrOrManualScreen and transport-card logging; NA
     * until the first OnFetchTransport.
     */
    private var backgroundScreen: BackgroundScreen = BackgroundScreen.NA

    /**
     * Both run once per view model. OnFetchCashback can rerun the cashback load, but the PDD check
     * is not repeated.
     */
    init {
        observePddStatus()
        loadUserPhone()
    }

    /**
     * Launched by onResume as a separate coroutine, so hasActiveSubscription may reach state after
     * the balance update made there.
     */
    private fun syncSubscriptionFlag() {
        viewModelScope.launch(dispatcherIO) {
            val hasSub = subscriptionInteractor.hasActiveSubscription()
            updateState { it.copy(hasActiveSubscription = hasSub) }
        }
    }

    /**
     * Shows the cashback banner only when a non-blank label comes back and no ride is active. It
     * never hides the banner; refreshPaymentState does that. forceUpdate = true requests a fresh
     * label on each call.
     */
    private fun loadUserPhone() {
        viewModelScope.launch {
            val fetchedPercent = cashbackInteractor.getCashbackLabel(forceUpdate = true)
            if (fetchedPercent.isNullOrBlank()) return@launch
            if (dataStoreRepository.isRideActive()) return@launch

            updateState { it.copy(isCashbackBannerVisible = true, cashbackPercent = fetchedPercent) }
        }
    }

    /**
     * This runs only while cyviRioStatusUpdateNeeded is set. The flag is cleared only after a
     * restricted user's alert has been applied, so an unrestricted check leaves it set.
     */
    private suspend fun checkRentRestrictions() {
        val state = this@MainScreenViewModel.currentState
        if (!state.cyviRioStatusUpdateNeeded) return

        // An unrestricted user leaves all alert fields in state untouched, so fringe flags from an
        // earlier alert stay as they were.
        if (rentRestrictionsInteractor.isRentRestricted()) {
            // refresh is awaited before the alert is read, so getRestrictionAlert sees the
            // refreshed data.
            rentRestrictionsInteractor.refresh()
            val alert = rentRestrictionsInteractor.getRestrictionAlert()

            // Two separate updates, so observers can briefly see the new alert while
            // cyviRioStatusUpdateNeeded is still true.
            updateState { applyCyvoTo(alert, it) }
            updateState { clearCyvoTo(it) }
        }
    }

    /**
     * A null alert clears the text and both fringes. displayType holds one value, so at most one
     * fringe flag is true; for example, WarningFringe gives warning true and info false.
     */
    private fun applyCyvoTo(
        alert: RentRestrictionAlert?,
        state: TransportState
    ): TransportState {
        return state.copy(
            alertTextResId = alert?.textResId,
            isCyviRioWarningFringeShown = alert?.displayType == RentRestrictionAlert.DisplayType.WarningFringe,
            isCyviRioInfoFringeShown = alert?.displayType == RentRestrictionAlert.DisplayType.InfoFringe
        )
    }

    private fun clearCyvoTo(state: TransportState): TransportState {
        return state.copy(
            cyviRioStatusUpdateNeeded = false
        )
    }

    /**
     * Shows the message as a red toast, logs booking_error with the server code and throwable when
     * a vehicle is loaded, and reports the error for vehicleIdentifier, passing a null message as
     * an empty string.
     */
    private suspend fun handleBookingResponse(bookingResponse: RequestResult.Error, vehicleIdentifier: String) {
        val errorCode = bookingResponse.message

        emitSideEffect(RideAction.ShowErrorToast(ToastMessage.RedMessage(errorCode ?: "")))

        mutableState.value.vehicleModel?.transport?.let { vehicle ->
            logTransportEvent(
                transport = vehicle,
                eventName = "booking_error",
                param1 = bookingResponse.customServerExceptionCode.toString(),
                param2 = bookingResponse.throwable.toString()
            )
        }

        transportLoggingInteractor.reportBookingError(errorCode.orEmpty(), vehicleIdentifier)
    }

    // Waits before releasing the blocked buttons
    private suspend fun resetStateAfterDelay() {
        // Paired with resetBlockingUi: callers set loadingButton to true, navigate, then call this
        // so the buttons stay blocked for 500 ms.
        delay(500)
        // The clear is launched separately rather than run inline, so this function returns right
        // after the delay.
        viewModelScope.launch { updateState { it.copy(loadingButton = false) } }
    }

    /**
     * Only QR scan and manual code entry return true; every other screen, NA included, returns
     * false. The result sets isFromQr and isFromMelviVan, which are always opposite, and gates the
     * padding event in updatePaddingState.
     */
    private fun isQrOrManualScreen(): Boolean {
        return backgroundScreen == BackgroundScreen.QrScan || backgroundScreen == BackgroundScreen.ManualCode
    }

    private fun observePddStatus() {
        viewModelScope.launch {
            // One-shot check at init; pddTestButtonShown is not refreshed afterwards.
            val isPddAllowed = pddInteractor.isPermissionGranted()
            updateState { it.copy(pddTestButtonShown = isPddAllowed) }
        }
    }

    private fun handleCyviRioStatus() {
        viewModelScope.launch {
            // Set before the lookup in both branches, so the next checkRentRestrictions, reached
            // through setBackgroundScreen, re-reads restrictions.
            updateState { it.copy(cyviRioStatusUpdateNeeded = true) }
            val status = rentRestrictionsInteractor.getCyviRioStatus()

            // Blocking statuses open the info screen with the mapped status; any other status goes
            // to a linking flow.
            if (status in MOS_ID_BLOCKING_STATUSES) {
                val verificationInfoArgument = PridaViaInfoArgument(
                    isFromProfile = false,
                    cyviRioStatus = profileMapper.mapCyviRioStatus(status),
                )
                emitSideEffect(RideAction.OpenPridaViaInfo(verificationInfoArgument))
            } else {
                val browserConfig = flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java)

                // A null isEnabled counts as disabled, so the in-app linking action is the
                // default.
                if (browserConfig.isEnabled == true) {
                    emitSideEffect(RideAction.OpenCyviRioBrowserLinking)
                } else {
                    emitSideEffect(RideAction.OpenCyviRioLinking)
                }
            }
        }
    }

    /**
     * A long click toggles the live battery view. For example, with realBatteryShown false, the
     * flag becomes true and a collector starts. On the next click, that collector is cancelled and
     * joined, the flag becomes false and no collector is started.
     */
    private fun observeVehicleSession() {
        viewModelScope.launch {
            // Cancelled and joined before the flag is read, so two collectors never write
            // vehicleModel at the same time.
            activeJob?.cancelAndJoin()
            val isExpanded = currentState.realBatteryShown
            updateState { it.copy(realBatteryShown = !isExpanded) }
            if (!isExpanded) {
                // Each emitted vehicle replaces vehicleModel, including the one stored by
                // setBackgroundScreen.
                activeJob = launch {
                    transportInteractor.getBatteryStateFlow().collect { vehicle ->
                        updateState { it.copy(vehicleModel = vehicle) }
                    }
                }
            }
            emitSideEffect(RideAction.Vibrate)
            // The charge long tap is tracked only when a transport is loaded, while the vibration
            // fires on both toggles.
            launch(dispatcherIO) {
                currentState.vehicleModel?.transport?.let { transportLoggingInteractor.trackChargeLongTap() }
            }
        }
    }

    /**
     * Same pattern as resetPromotionState, resetStateAndNotify and onNavigationReset: block the
     * buttons, emit the navigation action, then unblock after 500 ms.
     */
    private fun resetAndRestart() {
        viewModelScope.launch {
            resetBlockingUi()
            emitSideEffect(RideAction.OpenBonusScreen)
            resetStateAfterDelay()
        }
    }

    /**
     * A missing bookingsTime falls back to the current time; allowableBookingMinutes is passed
     * through unchanged.
     */
    private fun handleActivityResponse(activeRideStatus: ActivityResponse) {
        viewModelScope.launch {
            emitSideEffect(
                RideAction.OnBookClick(
                    bookingTime = activeRideStatus.bookingsTime ?: Calendar.getInstance().time,
                    allowableBookingMinutes = activeRideStatus.allowableBookingTimeMinutes
                )
            )
        }
    }

    private fun emitPrimaryAction() = viewModelScope.launch { emitSideEffect(RideAction.CloseSheet) }

    /**
     * Each gate returns before the later ones. A Block restriction therefore wins over
     * verification, and a frozen subscription is checked before any card requirement.
     */
    private fun onTariffSelected(model: TariffModel) {
        viewModelScope.launch(dispatcherIO) {
            // Stored first so loadTariffDelayed can replay this tap later, even if a gate below
            // stops it now.
            updateState { it.copy(lastClickedTariffModel = model) }

            val restrictionAlert = rentRestrictionsInteractor.getRestrictionAlert()
            // A null alert counts as Empty, which passes both restriction gates.
            val restrictionType = restrictionAlert?.restrictionType ?: RestrictionType.Empty
            val cyviRioStatus = rentRestrictionsInteractor.getCyviRioStatus()

            // The flag is set whether or not the tap goes on, so the next checkRentRestrictions
            // re-reads restrictions. LinkRequired marks it too, although it is not in the blocking
            // list.
            if (cyviRioStatus in MOS_ID_BLOCKING_STATUSES ||
                cyviRioStatus == ProfileResponse.CyviRioStatus.LinkRequired
            ) {
                updateState { it.copy(cyviRioStatusUpdateNeeded = true) }
            }

            if (restrictionType == RestrictionType.Block) {
                emitSideEffect(RideAction.OnShowRentNotAllowedSheet)
                return@launch
            }

            // The alert sheet appears only until OnCyvoToDismissed sets cyvoToShown. After
            // that, an Alert-type restriction lets the tap through.
            if (restrictionType == RestrictionType.Alert && !currentState.cyvoToShown) {
                emitSideEffect(RideAction.OnShowCyvoToSheet(false))
                return@launch
            }

            val state = currentState
            val verification = state.verificationStatus
            val providerType = verification.providerType
            val restrictionReason = verification.restrictionReason
            // verificationRestrictionShown is set on OnVerificationRestrictionDismissed and
            // cleared at the end of processTariffAction. A skippable restriction is therefore
            // shown once and then let through on the next tap, while one with allowSkip false is
            // shown on every tap.
            val verificationHandled = verification.allowSkip && state.verificationRestrictionShown

            // Both a reason and a provider are required; if either is null, the tap goes on.
            if (restrictionReason != null && providerType != null && !verificationHandled) {
                transportLoggingInteractor.trackUnderageRestrictionShown(providerType.name)
                checkVerificationRestriction(
                    isSkipAllowed = verification.allowSkip,
                    isRentPrestart = true,
                    provider = providerType,
                    restrictionReason = restrictionReason
                )
                return@launch
            }

            // A failed places request yields null, which leaves the card check off below.
            val places = (placesRepository.getMyPlaces() as? RequestResult.Success)?.data

            val isSubFrozen = subscriptionInteractor.isSubscriptionFrozen()
            // The migration action gets a null vehicle id and empty city and vendor ids when no
            // vehicle is loaded.
            if (isSubFrozen) {
                val vehicle = state.vehicleModel?.transport
                emitSideEffect(
                    RideAction.OpenSymeLixMigrationScreen(
                        vehicle?.identifier,
                        model.rateId,
                        model.tariffType,
                        isQrOrManualScreen(),
                        !isQrOrManualScreen(),
                        state.solteTiaBought,
                        vehicle?.cityId.orEmpty(),
                        vehicle?.vendorId.orEmpty()
                    )
                )
                return@launch
            }

            // Only an explicit true enables the card check. At least one saved card is then
            // required; otherwise the card selection sheet opens and no tariff action runs.
            val isVerificationEnabled = places?.enableBankCardVerification == true

            if (!isVerificationEnabled) {
                processTariffAction(model)
            } else {
                val cards = cardsInteractor.getCardViewDataList(false)

                if (cards.isNotEmpty()) {
                    processTariffAction(model)
                } else {
                    emitSideEffect(RideAction.ShowCardSelectSheet)
                }
            }
        }
    }

    private fun resetPromotionState() {
        viewModelScope.launch {
            resetBlockingUi()
            emitSideEffect(RideAction.OpenPddTestScreen)
            resetStateAfterDelay()
        }
    }

    /**
     * Waits one second, then reruns the whole onTariffSelected chain for the last tapped tariff.
     * Nothing happens if no tariff was tapped.
     */
    private fun loadTariffDelayed() {
        viewModelScope.launch {
            delay(1000)
            currentState.lastClickedTariffModel?.let { onTariffSelected(it) }
        }
    }

    private fun resetStateAndNotify() {
        viewModelScope.launch {
            resetBlockingUi()
            emitSideEffect(RideAction.OpenPromoScreen)
            resetStateAfterDelay()
        }
    }

    private fun onNavigationReset() {
        viewModelScope.launch {
            resetBlockingUi()
            emitSideEffect(RideAction.OpenHelpScreen)
            resetStateAfterDelay()
        }
    }

    private fun setMelviVanHidden() {
        viewModelScope.launch {
            // Stays true until processTariffAction resets it; until then startRide and the landing
            // actions pass it along.
            updateState { it.copy(solteTiaBought = true) }
        }
    }

    private fun setBackgroundScreen(identifier: String, screen: BackgroundScreen) {
        // Assigned before the coroutine starts, so every later isQrOrManualScreen call sees the
        // new screen.
        backgroundScreen = screen
        viewModelScope.launch(dispatcherIO) {
            transportLoggingInteractor.traceSuspend {
                val vehicle = transportInteractor.getVehicleByIdentifier(identifier)
                // Read before refreshTransportInfo below updates the fringe flags, so the mapped
                // view uses the values from the previous fetch.
                val isFringeShown = currentState.let { it.isCyviRioInfoFringeShown || it.isCyviRioWarningFringeShown || it.verificationStatus.showBlockingUi }
                val vehicleView = vehicle?.let { vehicleViewMapper.toVehicleView(it.transport, screen, isFringeShown) }
                updateState {
                    it.copy(vehicleModel = vehicle, vehicleView = vehicleView)
                }
                vehicle?.transport?.let { logTransportScreenState(it) }
                // refreshTransportInfo launches its own coroutines and returns at once, so the
                // restriction and verification checks finish after this block.
                refreshTransportInfo()
            }
        }
    }

    private fun incrementRetryCount() {
        viewModelScope.launch {
            // Adds one per OnMinutePackageBought; for example, two purchases move the count from 0
            // to 2.
            updateState {
                it.copy(
                    minutePackagePurchaseCount = mutableState.value.minutePackagePurchaseCount + 1
                )
            }
        }
    }

    private fun updateSheetOffset(offset: Float) {
        viewModelScope.launch { sheetOffset.emit(offset) }
    }

    private fun closeMelviVan() {
        // Sent synchronously with selectedTransportId; the sheet close and the persisted hidden
        // flag follow in a coroutine.
        screenInteractor.onEvent(CloseMelviVan(selectedTransportId))
        viewModelScope.launch {
            emitSideEffect(RideAction.CloseSheet)
            dataStoreRepository.setHidden(true)
        }
    }

    private fun onProviderVerificationRequired() {
        viewModelScope.launch {
            // Nothing happens without a provider. Otherwise verification opens as skippable with
            // reason Unverified and source top_warning.
            val providerType = currentState.verificationStatus.providerType ?: return@launch
            checkVerificationRestriction(
                isSkipAllowed = true,
                isRentPrestart = false,
                provider = providerType,
                restrictionReason = VerificationStatus.RestrictionReason.Unverified
            )
        }
    }

    private fun clearRidePaymentHint() {
        viewModelScope.launch {
            // Marks the restriction as seen, so the next tap on a skippable restriction passes
            // onTariffSelected.
            updateState { it.copy(verificationRestrictionShown = true) }
        }
    }

    private suspend fun checkVerificationRestriction(
        isSkipAllowed: Boolean,
        isRentPrestart: Boolean,
        provider: VerificationStatus.ProviderType,
        restrictionReason: VerificationStatus.RestrictionReason
    ) {
        val verificationRestriction = VerificationRestrictionArgument(
            provider = when (provider) {
                VerificationStatus.ProviderType.CyviRio -> VerificationProvider.CyviRio
                VerificationStatus.ProviderType.EMongolia -> VerificationProvider.EMongolia
                VerificationStatus.ProviderType.Max -> VerificationProvider.Max
                VerificationStatus.ProviderType.BiometricKz -> VerificationProvider.BiometricKz
            },
            isSkipAllowed = isSkipAllowed,
            source = if (isRentPrestart) "tariff_button" else "top_warning",
            restrictionReason = restrictionReason
        )

        // Set before the screen opens, so the next loadVerificationStatus, reached from the
        // following OnFetchTransport, fetches a fresh status.
        updateState { it.copy(verificationStatusUpdateNeeded = true) }
        emitSideEffect(RideAction.OpenVerification(verificationRestriction))
    }

    /**
     * Returns the launched Job, which callers do not wait for, so loadingButton = true may apply
     * after their next statements start.
     */
    private fun resetBlockingUi() =
        viewModelScope.launch { updateState { it.copy(loadingButton = true) } }

    /**
     * Two independent IO coroutines, each recomputing the padding when its own check ends. Padding
     * is therefore sent twice, and the later send reflects both results.
     */
    private fun refreshTransportInfo() {
        viewModelScope.launch(dispatcherIO) {
            checkRentRestrictions()
            updatePaddingState()
        }
        viewModelScope.launch(dispatcherIO) {
            loadVerificationStatus()
            updatePaddingState()
        }
    }

    private fun updatePaddingState() {
        // The verification fringe counts as visible when either Cyvi Rio fringe or the
        // verification blocking UI is shown.
        val showCyvoToFringe = this@MainScreenViewModel.currentState.let {
            it.isCyviRioInfoFringeShown || it.isCyviRioWarningFringeShown || it.verificationStatus.showBlockingUi
        }
        val isSpecialScreen = isQrOrManualScreen()

        // Nothing is sent on QR or manual screens, and a missing vehicleView counts as no geo
        // alert.
        if (!isSpecialScreen) {
            val isOverlayApplied = currentState.vehicleView?.isGeoAlertVisible ?: false
            screenInteractor.onEvent(
                ChangeMelviVanPadding(
                    isGeoAlertVisible = isOverlayApplied,
                    isVerificationFringeVisible = showCyvoToFringe
                )
            )
        }
    }

    private suspend fun loadVerificationStatus() {
        // Runs only after checkVerificationRestriction sets the flag. Both outcomes clear it, so
        // each request leads to a single fetch.
        if (!mutableState.value.verificationStatusUpdateNeeded) return

        when (val result = verificationInteractor.fetchVerificationStatus()) {
            is RequestResult.Error -> {
                // A null message is logged as the text "null".
                transportLoggingInteractor.logVerificationError(result.message ?: "null")

                // On error the status falls back to VerificationStatus.notRequired instead of
                // keeping the previous status.
                updateState {
                    it.copy(
                        verificationStatus = VerificationStatus.notRequired,
                        verificationStatusUpdateNeeded = false
                    )
                }
            }

            is RequestResult.Success -> {
                updateState {
                    it.copy(
                        verificationStatus = result.data,
                        verificationStatusUpdateNeeded = false
                    )
                }
            }
        }
    }

    private fun startBooking(identifier: String) {
        viewModelScope.launch(dispatcherIO) {
            val beginLocation = geolocationManager.getLocation()

            // Without a location no booking is sent. The error goes through handleBookingResponse,
            // and the loading flags are left untouched.
            if (beginLocation == null) {
                handleBookingResponse(
                    RequestResult.Error(application.getString(ResourceIds.locationUnavailable)),
                    identifier
                )

                return@launch
            }

            resetBlockingUi()
            updateState { it.copy(isLoading = true) }

            when (val result = orderingRepository.createBooking(identifier, beginLocation.latitude, beginLocation.longitude)) {
                is RequestResult.Error -> {
                    // Messages are matched as substrings: deposit_not_enough opens card selection
                    // and debt_found shows the debt. In every error case the toast and logs
                    // follow.
                    if (result.message?.contains("deposit_not_enough".toRegex()) == true) {
                        emitSideEffect(RideAction.ShowCardSelectSheet)
                    } else if (result.message?.contains("debt_found".toRegex()) == true) {
                        emitSideEffect(RideAction.ShowDebt)
                    }

                    handleBookingResponse(result, identifier)
                }

                is RequestResult.Success -> {
                    mutableState.value.vehicleModel?.transport?.let {
                        logTransportEvent(it, "booking_success")
                    }
                    // Only a response that carries an activity triggers the booking-time side
                    // effect.
                    result.data.activity?.let { handleActivityResponse(it) }
                    transportLoggingInteractor.logBookingSuccess(identifier)
                }
            }

            // Runs after both outcomes; loadingButton itself is cleared 500 ms later.
            updateState { it.copy(isLoading = false) }
            resetStateAfterDelay()
        }
    }

    private fun logEvent(eventName: String) {
        viewModelScope.launch(dispatcherIO) {
            transportLoggingInteractor.trackTariffTap(eventName)
        }
    }

    /**
     * The defaults "" and "NONE" are sent when the caller gives no extra params.
     */
    private fun logTransportEvent(
        transport: Transport,
        eventName: String,
        param1: String = "",
        param2: String = "NONE"
    ) {
        viewModelScope.launch(dispatcherIO) {
            transportLoggingInteractor.trackEvent(transport, eventName, param1, param2)
        }
    }

    private fun logTransportScreenState(transport: Transport) {
        viewModelScope.launch(dispatcherIO) {
            // Reads isGeoAlertVisible from the vehicleView that setBackgroundScreen stored just
            // before calling this.
            val isWarningShown = currentState.vehicleView?.isGeoAlertVisible ?: false

            transportLoggingInteractor.trackTransportCard(transport, backgroundScreen, isWarningShown)
        }
    }

    /**
     * Raises loadingButton and tariffsLoading, dispatches by tariffType, then clears
     * tariffsLoading, solteTiaBought and verificationRestrictionShown, so the next tap starts with
     * the verification restriction unseen.
     */
    private fun processTariffAction(model: TariffModel) {
        viewModelScope.launch(dispatcherIO) {
            resetBlockingUi()
            updateState { it.copy(tariffsLoading = true) }

            when (model.tariffType) {
                TariffType.BOOKING -> {
                    mutableState.value.vehicleModel?.transport?.let {
                        logTransportEvent(it, "booking_tap")
                    }

                    // Booking uses selectedTransportId from the constructor, not the identifier of
                    // the loaded vehicle.
                    startBooking(selectedTransportId)
                    logEvent("booking")
                }

                TariffType.DAILY_PASS_PROMOTING -> {
                    // Both coordinates of the loaded vehicle are required; if either is missing,
                    // the branch returns before any city lookup.
                    val loc = currentState.vehicleModel?.transport?.location ?: return@launch
                    val lat = loc.latitude ?: return@launch
                    val lon = loc.longitude ?: return@launch

                    when (val result = citiesRepository.getCityByCoordinates(lat, lon)) {
                        is RequestResult.Success -> {
                            // A city without an id emits nothing.
                            result.data.id?.let { cityId ->
                                emitSideEffect(RideAction.OnSolteTiaClicked(cityId))
                            }
                        }
                        is RequestResult.Error -> {
                            val statusCode = result.message ?: return@launch
                            emitSideEffect(RideAction.ShowErrorToast(ToastMessage.RedMessage(statusCode)))
                        }
                    }
                    logEvent("daily")
                }

                TariffType.PERMINUTE, TariffType.BELVEREX -> {
                    // With no active promo the ride starts directly; otherwise
                    // handleTariffSelection picks a landing.
                    if (!subscriptionPromotionInteractor.isPromoActive()) {
                        startRide(model)
                    } else {
                        handleTariffSelection(model)
                    }
                    logEvent("per_minute")
                }

                // Each FAKE type opens one landing: FAKE opens the plus landing, FAKE_BOOST the
                // boost landing and FAKE_MTS the fixed landing.
                TariffType.FAKE -> {
                    transportLoggingInteractor.trackTariffSubsTap()
                    startDailyRide(model)
                }

                TariffType.FAKE_BOOST -> {
                    transportLoggingInteractor.trackTariffSubsTap()
                    startBoostRide(model)
                }

                TariffType.FAKE_MTS -> {
                    transportLoggingInteractor.trackTariffSubsTap()
                    startFixedRide(model)
                }

                TariffType.FIXED_HOURLY -> {
                    startRide(model)
                    logEvent("for_hour")
                }

                TariffType.FIXED -> {
                    startRide(model)
                    logEvent("fix_price")
                }

                TariffType.MINUTE_PACKAGES -> {
                    if (!subscriptionPromotionInteractor.isPromoActive()) {
                        // With no active promo, only the city and vendor ids of the loaded
                        // transport are emitted.
                        sendCityVendorInfo()
                    } else {
                        handleTariffSelection(model)
                    }
                }

                TariffType.MY_MINUTE_PACKAGES -> startRideWithLorroDor(model)

                else -> startRide(model)
            }

            updateState {
                it.copy(
                    tariffsLoading = false,
                    solteTiaBought = false,
                    verificationRestrictionShown = false
                )
            }
            resetStateAfterDelay()
        }
    }

    /**
     * Promo state is reset first on every path. If the subscription promo is off, the plus landing
     * opens only when the plus promo is on; otherwise nothing opens. If it is on, the first
     * available subscription decides: BOOST opens the boost landing, and any other code, an empty
     * list or a failed request opens the fixed landing.
     */
    private suspend fun handleTariffSelection(tariffModel: TariffModel) {
        subscriptionPromotionInteractor.resetPromoState()

        if (!FeatureFlags.isSubscriptionPromoEnabled()) {
            if (FeatureFlags.isPlusPromoEnabled()) startDailyRide(tariffModel)
            return
        }

        val subscriptions = subscriptionInteractor.getAvailableSubscriptions()
        when ((subscriptions as? RequestResult.Success)?.data?.firstOrNull()?.code) {
            SubscriptionTier.BOOST -> startBoostRide(tariffModel)
            else -> startFixedRide(tariffModel)
        }
    }

    private suspend fun startRide(tariffModel: TariffModel) {
        val state = currentState
        val identifier = state.vehicleModel?.transport?.identifier
        val rateId = tariffModel.rateId

        // Emits nothing unless both the vehicle identifier and the tariff rateId are present.
        if (identifier != null && rateId != null) {
            emitSideEffect(
                RideAction.OnStartClicked(
                    StartRideArgument(
                        rateId = rateId,
                        transportId = identifier,
                        isSolteTiaBought = state.solteTiaBought,
                        isFromQr = isQrOrManualScreen()
                    )
                )
            )
        }
    }

    private suspend fun startRideWithLorroDor(tariffModel: TariffModel) {
        val identifier = currentState.vehicleModel?.transport?.identifier

        // Unlike startRide, a null rateId becomes an empty string and solteTiaBought is always
        // sent as false.
        identifier?.let {
            emitSideEffect(
                RideAction.OnStartClicked(
                    StartRideArgument(
                        rateId = tariffModel.rateId.orEmpty(),
                        transportId = identifier,
                        isSolteTiaBought = false,
                        isFromQr = isQrOrManualScreen(),
                        isLorroDorPurchaseAvailable = tariffModel.isLorroDorPurchaseAvailable
                    )
                )
            )
        }
    }

    private suspend fun sendCityVendorInfo() {
        val transport = currentState.vehicleModel?.transport

        // A missing transport, city or vendor becomes an empty string.
        emitSideEffect(
            RideAction.OnLorroDorClicked(
                cityId = transport?.cityId.orEmpty(),
                vendorId = transport?.vendorId.orEmpty()
            )
        )
    }

    private suspend fun startBoostRide(tariffModel: TariffModel) {
        val state = currentState
        val transport = state.vehicleModel?.transport

        // The boost, fixed and plus landing helpers send the same fields; only the action type
        // differs.
        emitSideEffect(
            RideAction.OnShowZalnoNiaLanding(
                vehicleId = transport?.identifier,
                tariffId = tariffModel.rateId,
                tariffType = tariffModel.tariffType,
                isFromQr = isQrOrManualScreen(),
                isFromMelviVan = !isQrOrManualScreen(),
                isSolteTiaBought = state.solteTiaBought,
                cityId = transport?.cityId.orEmpty(),
                vendorId = transport?.vendorId.orEmpty()
            )
        )
    }

    private suspend fun startFixedRide(tariffModel: TariffModel) {
        val state = currentState
        val transport = state.vehicleModel?.transport

        emitSideEffect(
            RideAction.OnShowBrabeRoPromoLanding(
                vehicleId = transport?.identifier,
                tariffId = tariffModel.rateId,
                tariffType = tariffModel.tariffType,
                isFromQr = isQrOrManualScreen(),
                isFromMelviVan = !isQrOrManualScreen(),
                isSolteTiaBought = state.solteTiaBought,
                cityId = transport?.cityId.orEmpty(),
                vendorId = transport?.vendorId.orEmpty()
            )
        )
    }

    private suspend fun startDailyRide(tariffModel: TariffModel) {
        val state = currentState
        val transport = state.vehicleModel?.transport

        emitSideEffect(
            RideAction.OnShowPlusPromoLanding(
                vehicleId = transport?.identifier,
                tariffId = tariffModel.rateId,
                tariffType = tariffModel.tariffType,
                isFromQr = isQrOrManualScreen(),
                isFromMelviVan = !isQrOrManualScreen(),
                isSolteTiaBought = state.solteTiaBought,
                cityId = transport?.cityId.orEmpty(),
                vendorId = transport?.vendorId.orEmpty()
            )
        )
    }

    private fun onResume() {
        viewModelScope.launch(dispatcherIO) {
            // A failed bonus request or a missing short value shows "0".
            val response = (paymentRepository.getBonusesProfile(forceUpdate = false) as? RequestResult.Success)?.data
            val shortBonuses = response?.bonuses?.shortValue ?: "0"

            syncSubscriptionFlag()
            // Also clears both loading flags, which releases buttons still blocked by a flow that
            // did not finish.
            updateState { it.copy(balance = shortBonuses, tariffsLoading = false, loadingButton = false) }
        }
    }

    override fun handleEvent(event: ScreenEvent) {
        // Each event maps to exactly one handler, and most handlers launch a coroutine and return
        // at once.
        when (event) {
            is ScreenEvent.OnFetchTransport -> setBackgroundScreen(
                identifier = event.identifier,
                screen = event.backgroundScreen
            )
            ScreenEvent.OnFetchCashback -> loadUserPhone()
            is ScreenEvent.OnScroll -> updateSheetOffset(offset = event.offset)
            is ScreenEvent.OnResume -> onResume()
            is ScreenEvent.OnBonusClick -> resetAndRestart()
            is ScreenEvent.OnClickedTariff -> onTariffSelected(event.tariff)
            ScreenEvent.OnSolteTiaBought -> setMelviVanHidden()
            is ScreenEvent.OnMelviVanClosed -> closeMelviVan()
            is ScreenEvent.OnMinutePackageBought -> incrementRetryCount()
            ScreenEvent.OnProcessLastSelectedTariff -> loadTariffDelayed()
            is ScreenEvent.OnPddTestClick -> resetPromotionState()
            is ScreenEvent.OnPromoClick -> resetStateAndNotify()
            is ScreenEvent.OnHelpClick -> onNavigationReset()
            is ScreenEvent.OnCyvoToDismissed -> setRetryShown()
            ScreenEvent.OnAlertFringeClicked -> handleCyviRioStatus()
            is ScreenEvent.OnBookingScreenClosed -> emitPrimaryAction()
            ScreenEvent.OnBatteryLongClick -> observeVehicleSession()
            ScreenEvent.OnCloseCashbackBannerClick -> refreshPaymentState()
            ScreenEvent.OnVerificationRestrictionDismissed -> clearRidePaymentHint()
            is ScreenEvent.OnVerificationFringeClicked -> onProviderVerificationRequired()
        }
    }

    /**
     * Only ever set to true here, so the Alert-type restriction sheet appears at most once per
     * view model.
     */
    private fun setRetryShown() = viewModelScope.launch { updateState { it.copy(cyvoToShown = true) } }

    private fun refreshPaymentState() {
        viewModelScope.launch {
            // The closed state is persisted before the banner is hidden in state.
            dataStoreRepository.setAlertClosed(true)
            updateState { it.copy(isCashbackBannerVisible = false) }
        }
    }
}
