/*
 * Drives the screen shown before a rental starts. On the Init event it loads the default card,
 * cashback data and the insurance flag, then unlocks the transport from the argument and turns its
 * rates, plus any minute packages, into the pager list kept in StartRideState. Every UI event
 * arrives through onEvent, which hands it to a private handler; most handlers launch a coroutine
 * in viewModelScope, change state only through reduce, and send navigation and dialogs out as side
 * effects through emitSideEffect. Starting a ride goes through canStartRideInternal, which may
 * stop at a ride limit, a GPS request or an insurance offer before an ActivationArgument is built
 * from state and the current location. Insurance toggles are ignored until loadDiscountState sets
 * screenState to DEFAULT, and that happens only after the rates have loaded.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import analytics.AnalyticsLogger
import android.app.Application
import androidx.lifecycle.viewModelScope
import api.entity.response.LorroDorMyResponse
import cashback.MtsCashbackRepository
import app.datastore.AppDataStore
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import ride.mapping.StartRideMapper
import app.mvi.BaseViewModel
import app.ids.IdProvider
import app.promocodes.PromoCodeRepository
import app.promocodes.PromoType
import app.common.AnalyticsRepository
import app.result2.Result2
import startride2.StartRideState
import tariffs.TariffFilter
import ride.start.TransportRentStarter
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import tariffpackages.LorroDorInteractor
import app.datetime.FeatureFlags
import app.transport2.TransportRepository
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.base_tariffs.api.entity.LorroDorMyView
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.core_datastore.api.entity.UserInsuranceChoice
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MinutePacketsConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackRidePaymentConfig
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_new_start_ride.impl.presentation.entity.InsurancePromoArgument
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import ru.altavan.feature_new_start_ride_impl.presentation.entity.StartRideScreenState
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.TariffType
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.data.InsuranceInfoBundle

/**
 * View model for the start-ride screen. Its repositories and the StartRideArgument come through
 * the constructor, and it starts from a default StartRideState. The flagr repository and the
 * analytics logger are internal rather than private, so the rest of the module can reach them.
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal class StartRideViewModel(
    private val baseOrderingInteractor: IdProvider,
    private val startRideArgument: StartRideArgument,
    private val startRideInteractor: TransportRentStarter,
    private val transportInteractor: TransportRepository,
    private val lorroDorInteractor: LorroDorInteractor,
    private val geolocationManager: LocationProvider,
    private val dataStoreRepository: AppDataStore,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val application: Application,
    internal val analyticsLogger: AnalyticsLogger,
    private val cardInteractor: CardInteractor,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val evtaTecInteractor: PromoCodeRepository,
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val rentStartMapper: StartRideMapper,
    private val tariffsSortingManager: TariffFilter
) : BaseViewModel<StartRideState, StartRideEffect, StartRideEvent>(StartRideState()) {

    /**
     * Wall-clock milliseconds of the latest start tap. It is set on every startRide call before
     * any check runs, so it also changes when the ride does not start. It is passed on as
     * startTime in ActivationArgument.
     */
    private var rideStartTime: Long? = null

    /**
     * Entry point for StartRideEvent.Init. The card, the cashback check and the cashback observer
     * each start in their own coroutine and may finish in any order. In the last coroutine the
     * insurance flag is loaded before the transport is unlocked, so the flag is already in state
     * when loadVehicleRatesInternal logs the first tariff shown. A non-success unlock result skips
     * the rate loading, so loadDiscountState is never reached and screenState is not set to
     * DEFAULT.
     */
    private fun initScreen() {
        // true forces a fresh lookup of the default card here; RefreshCard passes false instead.
        updateCardState(true)
        checkMtsCashbackEligibility()
        observeCashbackState()
        viewModelScope.launch {
            loadInsuranceState()
            val transportResult = transportInteractor.unlockTransport(
                startRideArgument.transportId,
                false,
                startRideArgument.isFromQr
            )
            if (transportResult is Result2.Success) {
                loadVehicleRatesInternal(transportResult.data)
            }
        }
    }

    /**
     * Copies the stored notification flag into isMtsCashbackTurnedOn for as long as viewModelScope
     * lives. collectLatest cancels an unfinished reduce when a newer value arrives.
     */
    private fun observeCashbackState() {
        viewModelScope.launch {
            dataStoreRepository
                .observeNotificationFlow()
                .collectLatest { flag ->
                    reduce {
                        it.copy(
                            isMtsCashbackTurnedOn = flag
                        )
                    }
                }
        }
    }

    /**
     * The balance is fetched only when the interactor reports cashback as enabled; otherwise
     * mtsCashbackBalance keeps its value from the initial state.
     */
    private fun checkMtsCashbackEligibility() {
        viewModelScope.launch {
            val isOn = startRideInteractor.isMtsCashbackEnabled()
            if (isOn) {
                val balanceView = mtsCashbackRepository.getCashbackBalance(false)
                reduce { it.copy(mtsCashbackBalance = balanceView) }
            }
        }
    }

    /**
     * Shared by Init (forced) and RefreshCard (not forced). Whichever lookup finishes last sets
     * bankCard, and that includes replacing a card chosen through CardSelected in the meantime.
     */
    private fun updateCardState(forceUpdate: Boolean) {
        viewModelScope.launch {
            val card = cardInteractor.getDefaultCard(forceUpdate)
            reduce { it.copy(bankCard = card) }
        }
    }

    /**
     * This is a suspend function rather than a launch, so initScreen waits for it before loading
     * the rates.
     */
    private suspend fun loadInsuranceState() {
        val isInsuranceChosen = startRideInteractor.isInsuranceOfferEnabled()
        reduce { it.copy(isInsuranceEnabled = isInsuranceChosen) }
    }

    /**
     * Reads the ids from the rate that is current when the event arrives. With no current rate,
     * both ids in the CityVendor effect are empty.
     */
    private fun loadCityVendor() {
        viewModelScope.launch {
            val currentRate = state.value.currentRate
            val cityId = currentRate?.cityId.orEmpty()
            val vendorId = currentRate?.vendorId.orEmpty()
            emitSideEffect(StartRideEffect.CityVendor(cityId, vendorId))
        }
    }

    /**
     * Builds the pager list. If the model lookup returns null, the call ends with no effect; if
     * the transport has no rate entries, it emits ShowError and ends. It first reads all flags and
     * subscription states, then maps each rate entry to a RateView using them. An optional
     * minute-package card then replaces the per-minute rates, the list is filtered by activation
     * state, and state is written once. Only after that does it log the tariff shown and load
     * discounts, which sets screenState to DEFAULT.
     */
    private suspend fun loadVehicleRatesInternal(vehicle: Transport) {
        val transportModel = transportInteractor.getTransportModel(vehicle.modelId) ?: return
        val combinedVehicle = Vehicle(vehicle, transportModel)
        startRideInteractor.logConfirmationScreen(combinedVehicle, startRideArgument.rateId)
        val isSolteTiaAvailable =
            startRideInteractor.isSolteTiaAvailable(
                combinedVehicle.transport,
                startRideArgument.isSolteTiaBought
            )
        // == true treats a null flag field as off, both for purchasing and for user minutes.
        val flagr = flagrConfigRepository.getFlagrConfig(MinutePacketsConfig::class.java)
        val minutePacketConfig = flagr.isPurchasingOn == true
        val isUsersMinuteSubscription = flagr.isUsersMinutesOn == true
        val mtsCashbackFlag = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
        // Packages are loaded only when user minutes are on. A non-success result becomes null
        // through the safe cast, and the screen then shows plain rates.
        val tariffPackagesSuccess = if (isUsersMinuteSubscription) {
            lorroDorInteractor.loadMyTariffPackages(vehicle.cityId, forceUpdate = false) as? Result2.Success<LorroDorMyResponse>
        } else null
        val isCashbackPayment =
            flagrConfigRepository.getFlagrConfig(MtsCashbackRidePaymentConfig::class.java).mtsCashbackEnabled
        // hasActiveSubscription feeds toRateModel. The premium, auto-renew and eligibility states
        // go to buildRateView as isPlusActive, isMtsActive and isBoostActive respectively.
        val isTurnedOn = subscriptionInteractor.hasActiveSubscription()
        val hasSubscription: Boolean = subscriptionInteractor.hasPremiumSubscription()
        val isAutoRenew: Boolean = subscriptionInteractor.isAutoRenewEnabled()
        val isInPromotion: Boolean =
            subscriptionInteractor.isSubscriptionEligible()
        // The customer record is fetched only when the daily feature is on; a non-success result
        // is passed on as a null customerLorsadexResponse.
        val isDailyRateAvailable = startRideInteractor.isLorsadexEnabled()
        val userLorsadex =
            if (isDailyRateAvailable) {
                (startRideInteractor.fetchCustomerLorsadex() as? Result2.Success<CustomerLorsadexResponse>)?.data
            } else null
        // Maps every rate entry of the transport in its order. A null rate or a null entries list
        // falls through to the run block, which ends the load.
        val rates = combinedVehicle.transport.rate?.entries?.map { tariff ->
            val rate = rentStartMapper.toRateModel(isTurnedOn, tariff)

            rentStartMapper.buildRateView(
                rateModel = rate,
                context = application,
                vehicle = combinedVehicle,
                isSolteTiaActive = isSolteTiaAvailable,
                isMtsActive = isAutoRenew,
                isBoostActive = isInPromotion,
                isPlusActive = hasSubscription,
                customerLorsadexResponse = userLorsadex,
                mtsCashbackConfig = mtsCashbackFlag
            )
        } ?: run {
            emitSideEffect(StartRideEffect.ShowError)
            return
        }
        val activatedRates: MutableList<RateView> = rates.toMutableList()
        val tariffPackages: MutableList<LorroDorMyView> = mutableListOf()
        // True only if at least one package is flagged as available in the current city. A null
        // anywhere in the chain, or a null flag, counts as false.
        val hasAllowedLorroDor = tariffPackagesSuccess
            ?.data
            ?.entries
            ?.any { it.isAvailableInCurrentCity == true } == true
        // Example: rates [Perminute, Hourly] with one available package become [package card,
        // Hourly] after the insert at index 0 and the removal below, given that createRateView
        // returns a card of another tariff type.
        if (tariffPackagesSuccess != null && hasAllowedLorroDor) {
            // A null total becomes 0 available minutes.
            val minutesLeft = tariffPackagesSuccess
                .data
                .sumOfAvailableMinutes ?: 0
            // The first per-minute rate, or null, is handed to the package card before the
            // per-minute rates are dropped from the list.
            val perMinuteRate = rates.firstOrNull { it.tariffType == TariffType.Perminute }
            activatedRates.add(
                index = 0,
                element = rentStartMapper.createRateView(
                    context = application,
                    vehicle = combinedVehicle,
                    sumOfAvailableMinutes = minutesLeft,
                    perMinuteRate = perMinuteRate,
                    isMtsActive = isAutoRenew,
                    isBoostActive = isInPromotion,
                    isPlusActive = hasSubscription
                )
            )
            // Removes every rate whose tariffType is Perminute, wherever it sits in the list.
            activatedRates.removeIf { it.tariffType == TariffType.Perminute }
            val packageEntries = tariffPackagesSuccess.data.entries ?: run {
                emitSideEffect(StartRideEffect.ShowError)
                return
            }
            // Every package entry becomes a LorroDorMyView in tariffPackages, including entries
            // that are not available in the current city.
            packageEntries.forEach {
                tariffPackages.add(rentStartMapper.toLorroDorView(it))
            }
        }

        // Keeps a rate only if tariffsSortingManager allows the name of its activation state; for
        // a null state, null is passed.
        val currentRates = activatedRates.filter {
            tariffsSortingManager.isTariffAllowed(it.activationState?.name)
        }

        // initialPage example: currentRates with rateIds [5, 7] and an argument rateId of 7 give
        // 1; a rateId that is not in the list gives -1, which becomes 0. isMtsCashbackEnabled
        // treats a null payment config value as false, and purchasing packets needs both the flag
        // and the argument.
        reduce { current ->
            current.copy(
                rates = currentRates,
                initialPage = currentRates
                    .indexOfFirst { it.rateId == startRideArgument.rateId }
                    .takeIf { it != -1 } ?: 0,
                rawVehicleIdentifier = combinedVehicle.transport.identifier,
                transportType = combinedVehicle.model?.transportType,
                isMtsCashbackEnabled = isAutoRenew && isCashbackPayment == true,
                isInsurancePromoEnabled = FeatureFlags.isEnabled(),
                tariffPackages = tariffPackages,
                isPurchasingPacketsEnabled = minutePacketConfig &&
                        startRideArgument.isLorroDorPurchaseAvailable
            )
        }
        // Reads state after the reduce, so the log uses the rate that StartRideState now reports
        // as current; nothing is logged when that rate has no tariff type.
        logTariffShownInternal(state.value.isInsuranceEnabled, state.value.currentRate?.tariffType)
        loadDiscountState()
    }

    /**
     * Works as a toggle: sending the code that is already selected clears it, and the cleared
     * empty code is also passed to applyPromoCode. Example: with "A" selected, ApplyPromo("A")
     * stores an empty code, while ApplyPromo("B") stores "B".
     */
    private fun applyPromocode(promocode: String) {
        viewModelScope.launch {
            val selectedPromocode = if (state.value.selectedPromocode == promocode) "" else promocode
            evtaTecInteractor.applyPromoCode(selectedPromocode, PromoType.Transport)
            reduce { it.copy(selectedPromocode = selectedPromocode) }
        }
    }

    /**
     * Debounces taps: the first tap disables isPromoCodeClickEnabled, emits the effect and enables
     * it again after 500 ms; taps in between return at once.
     */
    private fun showPromoDiscount(view: BelvaNoView) {
        viewModelScope.launch {
            if (state.value.isPromoCodeClickEnabled.not()) return@launch
            reduce { it.copy(isPromoCodeClickEnabled = false) }
            emitSideEffect(StartRideEffect.ShowPromoDiscount(view))
            delay(500)
            reduce { it.copy(isPromoCodeClickEnabled = true) }
        }
    }

    /**
     * On an error result it returns without touching state. On success it replaces both the list
     * and the selected code, so the selection may be cleared.
     */
    private fun loadDiscountPromos() {
        viewModelScope.launch {
            val evtaTec = when (val promoResult = evtaTecInteractor.getPromoList()) {
                is Result2.Error -> return@launch
                is Result2.Success -> promoResult.data
            }
            val selectedPromocode = selectPromoCodeInternal(evtaTec)
            reduce {
                it.copy(
                    selectedPromocode = selectedPromocode,
                    evtaTec = evtaTec
                )
            }
        }
    }

    /**
     * Called at the end of loadVehicleRatesInternal. An error result leaves the promo fields as
     * they were, but in both branches screenState becomes DEFAULT, which lets applyInsuranceChoice
     * act. isBelvaNoBlockedByRegion is the negation of isAvailable.
     */
    private suspend fun loadDiscountState() {
        when (val discountState = evtaTecInteractor.getDiscountState()) {
            is Result2.Error -> Unit
            is Result2.Success -> {
                val evtaTec = discountState.data.entries
                val selectedPromocode = selectPromoCodeInternal(evtaTec)
                reduce {
                    it.copy(
                        selectedPromocode = selectedPromocode,
                        evtaTec = evtaTec,
                        isBelvaNoBlockedByRegion = discountState.data.isAvailable.not()
                    )
                }
            }
        }
        reduce { it.copy(screenState = StartRideScreenState.DEFAULT) }
    }

    /**
     * The stored transport promo stays selected only if the list has a matching promo with
     * isTelsaTia that is not in use. Otherwise the result is "", meaning none.
     */
    private suspend fun selectPromoCodeInternal(evtaTec: List<BelvaNoView>): String {
        val selectedPromocode =
            evtaTecInteractor.getTypeDescription(PromoType.Transport)
        // Matching uses exact string equality. Example: stored "X" and a list entry "X" with
        // isTelsaTia true but inUse true give an empty code.
        return evtaTec.firstOrNull { it.promoCode == selectedPromocode && it.isTelsaTia && it.inUse.not() }?.promoCode.orEmpty()
    }

    /**
     * Handles SetInsurance. It stores the flag with setTurnedOn and writes isMtsCashbackTurnedOn,
     * the same field that observeCashbackState fills from the stored flow.
     */
    private fun setInsuranceEnabled(enabled: Boolean) {
        viewModelScope.launch {
            dataStoreRepository.setTurnedOn(enabled)
            reduce { it.copy(isMtsCashbackTurnedOn = enabled) }
        }
    }

    /**
     * Wraps the chosen package together with the argument's rateId and transportId for the details
     * screen.
     */
    private fun openLorroDorDetails(
        view: LorroDorMyView
    ) {
        viewModelScope.launch {
            emitSideEffect(
                StartRideEffect.OpenLorroDorDetails(
                    LorroDorDetailsArgument(
                        rateId = startRideArgument.rateId,
                        transportId = startRideArgument.transportId,
                        currentPackage = view
                    )
                )
            )
        }
    }

    /**
     * Every branch returns at once. Work that suspends runs in coroutines launched by the
     * handlers, so effects of two quick events may land in either order.
     */
    override fun onEvent(event: StartRideEvent) {
        when (event) {
            is StartRideEvent.ShowPromoDiscount -> showPromoDiscount(event.view)
            is StartRideEvent.OpenLorroDor -> openLorroDorDetails(event.view)
            is StartRideEvent.LogEvent -> logAnalyticsEvent(event.name)
            StartRideEvent.Init -> initScreen()
            is StartRideEvent.CardSelected -> setCardData(event.card)
            is StartRideEvent.SelectRate -> setSelectedRateIndex(event.index)
            // Both StartRide and InsuranceConfirmed can reach startRide; once isLoading is set,
            // canStartRideInternal refuses further starts.
            StartRideEvent.StartRide -> startRide()
            is StartRideEvent.InsuranceChoice -> applyInsuranceChoice(event.enabled)
            StartRideEvent.OpenInsuranceInfo -> openInsuranceInfo()
            is StartRideEvent.ApplyPromo -> applyPromocode(event.code)
            StartRideEvent.RefreshCard -> updateCardState(false)
            StartRideEvent.ClearError -> clearError()
            is StartRideEvent.InsuranceConfirmed -> applyInsuranceAndRefresh(event.enabled, event.startAfter)
            is StartRideEvent.LoadCityVendor -> loadCityVendor()
            StartRideEvent.LoadDiscountPromos -> loadDiscountPromos()
            StartRideEvent.PrimaryAction -> sendPrimaryAction()
            StartRideEvent.SecondaryAction -> sendSecondaryAction()
            is StartRideEvent.SetInsurance -> setInsuranceEnabled(event.enabled)
            // Effects that change no state are sent from a new coroutine because emitSideEffect
            // suspends.
            StartRideEvent.OnOpenCardInfoScreen -> viewModelScope.launch { emitSideEffect(StartRideEffect.RenewEvent) }
            StartRideEvent.OnOpenHourlyBookingDialog ->
                viewModelScope.launch { emitSideEffect(StartRideEffect.OpenLorroDor("start_ride", null)) }
            is StartRideEvent.LegalTagClicked -> viewModelScope.launch { LinkTagHandler(this@StartRideViewModel).handle(event.tag) }
        }
    }

    /** emitSideEffect for the helpers that act for this view model (LinkTagHandler). */
    internal suspend fun sendEffect(effect: StartRideEffect) = emitSideEffect(effect)

    private fun sendPrimaryAction() {
        viewModelScope.launch {
            emitSideEffect(StartRideEffect.PrimaryAction)
        }
    }

    private fun sendSecondaryAction() {
        viewModelScope.launch {
            emitSideEffect(StartRideEffect.SecondaryAction)
        }
    }

    /**
     * Writes currentPage, then logs the tariff that state reports as current after the change.
     */
    private fun setSelectedRateIndex(index: Int) {
        viewModelScope.launch {
            reduce { it.copy(currentPage = index) }
            logTariffShownInternal(state.value.isInsuranceEnabled, state.value.currentRate?.tariffType)
        }
    }

    private fun setCardData(card: CardViewData) {
        viewModelScope.launch {
            reduce { it.copy(bankCard = card) }
        }
    }

    private fun clearError() {
        viewModelScope.launch { reduce { it.copy(isShowErrorDialog = false) } }
    }

    private fun logAnalyticsEvent(name: String) {
        viewModelScope.launch {
            analyticsLogger.logEvent(name, emptyMap())
        }
    }

    /**
     * Clears cached data before saving the choice. applyInsuranceChoice launches its own
     * coroutine, so its save is not awaited before the next line runs.
     */
    private fun applyInsuranceAndRefresh(
        insuranceEnabled: Boolean,
        startRideAfter: Boolean
    ) {
        viewModelScope.launch {
            dataStoreRepository.clearCachedData()
            applyInsuranceChoice(insuranceEnabled)
            if (startRideAfter.not()) startRide()
        }
    }

    /**
     * Example: a per-minute rate with isDailyActive gives an empty code, a minute-package rate
     * gives an empty code, and any other rate, or a null rate, gives selectedPromocode unchanged.
     */
    private fun getPromocodeForRate(rate: RateView?, selectedPromocode: String): String {
        if (rate?.tariffType == TariffType.Perminute) {
            val isDailyPlan = rate.isDailyActive
            if (isDailyPlan) {
                return ""
            }
        }

        if (rate?.tariffType == TariffType.MinutePackage) {
            return ""
        }

        return selectedPromocode
    }

    /**
     * Makes no change until screenState is DEFAULT. When insurance is turned off on a rate whose
     * subscriptionInsuranceType is not None, cached data is cleared too. A null current rate
     * counts as such a rate, because null != None is true.
     */
    private fun applyInsuranceChoice(isEnabled: Boolean) {
        viewModelScope.launch {
            val isSubRate =
                state.value.currentRate?.subscriptionInsuranceType != SubscriptionInsuranceType.None

            if (state.value.screenState != StartRideScreenState.DEFAULT) return@launch
            reduce {
                it.copy(isInsuranceEnabled = isEnabled)
            }
            val status = if (isEnabled) {
                UserInsuranceChoice.ON
            } else {
                UserInsuranceChoice.OFF
            }
            dataStoreRepository.saveInsuranceChoice(
                status
            )
            if (isSubRate && isEnabled.not()) {
                dataStoreRepository.clearCachedData()
            }
        }
    }

    /**
     * Emits nothing without a current rate. With the feature flag on it opens the promo sheet with
     * isFromInsuranceContainer true, otherwise the info sheet. A missing cost or coverage becomes
     * an empty string, and a missing brand becomes DEFAULT.
     */
    private fun openInsuranceInfo() {
        viewModelScope.launch {
            val rate = state.value.currentRate ?: return@launch
            if (FeatureFlags.isEnabled()) {
                val argument = InsurancePromoArgument(
                    cost = rate.insuranceCost.orEmpty(),
                    coverage = rate.insuranceCoverage.orEmpty(),
                    halfCoverage = rate.insuranceCoverage.orEmpty(),
                    insuranceBrand = rate.insuranceBrand ?: InsuranceBrand.DEFAULT,
                    kidLink = rate.insuranceUrl.orEmpty(),
                    subscriptionType = rate.subscriptionInsuranceType,
                    discount = rate.insuranceDiscount,
                    isInsuranceEnabled = state.value.isInsuranceEnabled,
                    isFromInsuranceContainer = true,
                    insuranceList = rate.insuranceList
                )
                emitSideEffect(StartRideEffect.ShowInsurancePromo(argument))
            } else {
                val bundle = InsuranceInfoBundle(
                    cost = rate.insuranceCost.orEmpty(),
                    coverage = rate.insuranceCoverage.orEmpty(),
                    coverageFree = rate.insuranceCoverageFree,
                    halfCoverage = rate.insuranceHalfCoverage,
                    insuranceCompensationPaid = rate.insuranceCompensationPaid,
                    insuranceCompensationFree = rate.insuranceCompensationFree,
                    insuranceDiscount = rate.insuranceDiscount,
                    insuranceOldPrice = rate.insuranceOldPrice,
                    isInsuranceEnabled = state.value.isInsuranceEnabled,
                    subscriptionType = rate.subscriptionInsuranceType,
                    insuranceBrand = rate.insuranceBrand ?: InsuranceBrand.DEFAULT
                )
                emitSideEffect(StartRideEffect.ActivateNone(bundle))
            }
        }
    }

    /**
     * Logs the tap and records the time before any check. When canStartRideInternal passes, it
     * reports the rate state, sets isLoading, notifies the interactor and navigates only if a
     * location is available; with no location this branch emits nothing more. The booked-ride
     * analytics below run whether or not the ride started.
     */
    private fun startRide() {
        viewModelScope.launch {
            startRideInteractor.logUserStartClick(startRideArgument.transportId)
            rideStartTime = System.currentTimeMillis()

            if (canStartRideInternal()) {
                state.value.currentRate?.rateType?.let {
                    pushWooshEventsRepository.setRateState(
                        rateType = it,
                        activated = state.value.isInsuranceEnabled
                    )
                }
                reduce { it.copy(isLoading = true) }
                startRideInteractor.onStartButtonClicked(
                    state.value.isInsuranceEnabled,
                    state.value.transportType ?: TransportType.NA,
                    state.value.currentRate
                )
                val currentLoc = geolocationManager.getLocation()
                if (currentLoc != null) {
                    val selectedPromocode =
                        getPromocodeForRate(state.value.currentRate, state.value.selectedPromocode)

                    val startType =
                        rentStartMapper.toStartType(state.value.currentRate?.activationState)
                    // Insurance goes into the argument only if the rate has a non-empty cost and
                    // the user enabled it. Example: an empty cost with the toggle on gives false.
                    val isInsuranceEnabled = state.value.currentRate?.insuranceCost?.isNotEmpty() == true &&
                            state.value.isInsuranceEnabled
                    // tariffId falls back to the argument's rateId when there is no current rate,
                    // and a missing transport type becomes NA.
                    val activationArgument = ActivationArgument(
                        transportId = startRideArgument.transportId,
                        startType = startType,
                        type = state.value.transportType ?: TransportType.NA,
                        isFromQr = startRideArgument.isFromQr,
                        tariffId = state.value.currentRate?.rateId ?: startRideArgument.rateId,
                        startTime = rideStartTime,
                        location = currentLoc,
                        isInsuranceEnabled = isInsuranceEnabled,
                        promoCode = selectedPromocode,
                        isMtsCashbackTurnedOn = state.value.isMtsCashbackTurnedOn
                    )
                    emitSideEffect(StartRideEffect.NavigateEvent(activationArgument))
                }
            }
            // For booked rides, logs one analytics event. tariffPrice comes from the vehicle's
            // rate entry whose type matches the current rate, while the reported tariff type comes
            // from the rate matching the argument's rateId. insurancePrice keeps only digit
            // characters, so "49 ₽" becomes 49.0; any value that is missing or doesn't parse gives
            // 0.
            if (startRideArgument.isBooked) {
                val transport = transportInteractor.getCurrentVehicle()?.transport ?: return@launch
                val rates = state.value.rates.firstOrNull { it.rateId == startRideArgument.rateId }
                val tariffPrice =
                    transport.rate?.entries?.find { it.rateType == state.value.currentRate?.rateType }?.debit?.value?.toFloat()
                        ?: 0f
                val insurancePrice =
                    state.value.currentRate?.insuranceCost?.filter { it.isDigit() }?.toFloatOrNull() ?: 0f
                trackBookingEvent(
                    transport,
                    "booking_tariff_selected",
                    rates?.rateType.orEmpty(),
                    tariffPrice,
                    insurancePrice,
                    state.value.isMtsCashbackEnabled,
                    state.value.selectedPromocode != ""
                )
            }
        }
    }

    /**
     * Returns true only when the ride may start now. The checks run in this order: a start already
     * loading blocks; the stored ride count must be below the fetched limit, where a null limit
     * means Int.MAX_VALUE; GPS must be reported available, otherwise permission is requested;
     * last, if an insurance offer applies, the offer is shown and false is returned so the user
     * decides first. Example: a count of 2 with a limit of 2 emits GpsRequired and returns false.
     */
    private suspend fun canStartRideInternal(): Boolean {
        if (state.value.isLoading) return false
        val activeRides = dataStoreRepository.getRideCount()
        if (activeRides < (baseOrderingInteractor.fetchId() ?: Int.MAX_VALUE)) {
            // Reads the flow's current value without waiting; a null value counts as unavailable.
            val gpsState = gpsPermissionInteractor.gpsStateFlow.value
            if (gpsState != null && gpsState.isAvailableGps) {
                if (canBuyInsuranceInternal().not()) return true
                // Resets the promo state and clears cached data before the field checks, so this
                // happens even when a missing field below ends the check with true.
                subscriptionPromotionInteractor.resetPromoState()
                dataStoreRepository.clearCachedData()
                val rate = state.value.currentRate
                // Example: a rate with a cost but a null insuranceUrl returns true, so the ride
                // proceeds without an offer.
                val advertCoverage = if (FeatureFlags.isEnabled()) {
                    rate?.insuranceCoverage
                } else {
                    rate?.insuranceHalfCoverage
                }
                val insuranceCost = rate?.insuranceCost ?: return true
                val insuranceCoverage = rate.insuranceCoverage ?: return true
                if (advertCoverage == null) return true
                val insuranceUrl = rate.insuranceUrl ?: return true
                val argument = InsurancePromoArgument(
                    cost = insuranceCost,
                    coverage = insuranceCoverage,
                    halfCoverage = advertCoverage,
                    insuranceBrand = rate.insuranceBrand ?: InsuranceBrand.DEFAULT,
                    kidLink = insuranceUrl,
                    subscriptionType = rate.subscriptionInsuranceType,
                    discount = rate.insuranceDiscount,
                    isInsuranceEnabled = state.value.isInsuranceEnabled,
                    isFromInsuranceContainer = false,
                    insuranceList = rate.insuranceList
                )
                emitSideEffect(StartRideEffect.ShowInsurancePromo(argument))
                // Cached data is cleared again after the offer is emitted, and false keeps the
                // ride from starting on this tap.
                dataStoreRepository.clearCachedData()
                return false
            }
            gpsPermissionInteractor.requestGpsPermission(true)
            return false
        } else {
            emitSideEffect(StartRideEffect.GpsRequired)
            return false
        }
    }

    /**
     * True only when the user has neither enabled insurance nor seen the promo, the current rate
     * has a non-blank coverage and cost, the interactor allows sales, and no subscription promo is
     * available. A null current rate returns false at the coverage check.
     */
    private suspend fun canBuyInsuranceInternal(): Boolean {
        val isSel = state.value.isInsuranceEnabled || state.value.isInsurancePromoShown
        if (isSel) return false
        val noIns = state.value.currentRate?.insuranceCoverage.isNullOrBlank()
        if (noIns) return false
        val noIcost = state.value.currentRate?.insuranceCost.isNullOrBlank()
        if (noIcost) return false
        val availableInConfig = startRideInteractor.isInsuranceSaleAllowed()
        return availableInConfig && subscriptionPromotionInteractor.isPromoAvailable().not()
    }

    /**
     * Logs in its own coroutine, so the caller does not wait; every value is sent as a string.
     */
    private fun trackBookingEvent(
        transport: Transport,
        eventName: String,
        tariffType: String,
        tariffPrice: Float,
        insurancePrice: Float,
        mtsCashbackSelected: Boolean,
        discountUsed: Boolean
    ) {
        viewModelScope.launch {
            analyticsLogger.logEvent(
                eventName,
                mapOf(
                    "tariffType" to tariffType,
                    "tariffPrice" to tariffPrice.toString(),
                    "transport" to transport.identifier.toString(),
                    "insurancePrice" to insurancePrice.toString(),
                    "mtsCashbackSelected" to mtsCashbackSelected.toString(),
                    "discountUsed" to discountUsed.toString()
                )
            )
        }
    }

    /**
     * Logs nothing for a null tariff type; otherwise it sends the type's log name and the
     * insurance flag as a string.
     */
    private suspend fun logTariffShownInternal(
        isInsuranceEnabled: Boolean,
        tariffType: TariffType?
    ) {
        tariffType?.let {
            analyticsLogger.logEvent(
                "shown_screen_tariff_card_v2",
                mapOf(
                    "type" to it.tariffLogName,
                    "insuranceIncluded" to isInsuranceEnabled.toString()
                )
            )
        }
    }

    private companion object
}
