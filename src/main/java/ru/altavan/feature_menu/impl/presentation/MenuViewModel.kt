/*
 * Drives the menu screen by turning MenuEvent values into MenuState updates and one-shot
 * navigation actions. The Initial event starts ten independent coroutines, each loading one piece
 * of data such as the profile, flags, verification, subscriptions, bonuses, last order, card or
 * custom plate, and each merging its piece into the state through updateState as it finishes, in
 * no fixed order. The other events mostly emit a MenuAction through sendIntent, and many pass
 * first through launchWithGpsCheck, which closes the menu and requests GPS permission when GPS is
 * unavailable. Handlers share mutableState: some read profile or isAutoOrder from it, and several
 * set isNeedToUpdateProfile so that the next profile load asks for fresh data. MenuIntent values
 * take a separate path, through the sideEffects channel exposed as sideEffectFlow, and
 * launchFlowsCollector has to be called on its own to track the authorization flag.
 */
package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.menu.MenuState
import android.app.Application
import analytics.AnalyticsLogger
import app.common.AnalyticsRepository
import app.integration.CustomPlateLoader
import app.integration.BrabeRoUrlProvider
import app.integration.ProfilePhotoLoader
import app.mvi.BaseViewModel
import app.orders.OrdersApi
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.result2.getOrNull
import auth.navigation.AuthFlowType
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import orderhistory.OrdersHistoryMapper
import payment.api.PaymentApi
import profile.mapping.CyviRioStatusMapper
import profile.mapping.ProfileMapper
import verification.VerificationProvider
import verification.status.VerificationStatusProvider
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MenuCustomPlateConfiguration
import ru.altavan.core_flagr.api.entity.CyviRioConnectionConfig
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.core_flagr.api.entity.MtsIdConnectionConfig
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig
import ru.altavan.core_flagr.api.entity.UserRatingConfig
import ru.altavan.data_payment.api.entity.BonusesProfileResponse
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_menu.impl.presentation.entity.AppBuildConfigModel
import ru.altavan.feature_menu.impl.presentation.entity.CustomPlateTypeLink

/**
 * Holds no data of its own beyond the job handle and the side-effect channel; every screen value
 * lives in the MenuState managed by BaseViewModel, starting from a default MenuState().
 */
internal class MenuViewModel(
    internal val application: Application,
    private val dispatcher: CoroutineDispatcher,
    private val ordersRepository: OrdersApi,
    private val paymentRepository: PaymentApi,
    internal val subscriptionInteractor: SubscriptionRepository2,
    private val subscriptionFreezeInteractor: SubscriptionFreezeRepository,
    private val cardInteractor: CardInteractor,
    private val profileInteractor: ProfilePhotoLoader,
    private val buildConfig: AppBuildConfigModel,
    private val analyticsLogger: AnalyticsLogger,
    internal val availableSubscriptionsMapper: SubscriptionMapper,
    internal val encryptedSettingsRepository: UserPreferences,
    internal val mtsSubscriptionInteractor: BrabeRoUrlProvider,
    internal val flagrConfigRepository: FlagrConfigRepository,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val customPlateInteractor: CustomPlateLoader,
    private val cyviRioMapper: CyviRioStatusMapper,
    private val profileMapper: ProfileMapper,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val configurationRepository: FlagrSettings,
    private val verificationInteractor: VerificationStatusProvider
) : BaseViewModel<MenuState, MenuAction, MenuEvent>(
    initialState = MenuState()
) {

    /**
     * Handle of the coroutine collecting cached user subscriptions, kept so loadAndObserverOrders
     * can cancel the previous collection before starting a new one.
     */
    private var job: Job? = null

    /**
     * Every branch only launches coroutines and returns at once, so the handlers for successive
     * events can run concurrently and their state updates land in whatever order they finish.
     */
    override fun handleEvent(event: MenuEvent) {
        when (event) {
            is MenuEvent.Initial -> {
                // None of these calls waits for another; each writes its own fields, so a slow or
                // failing loader leaves only its part of the state at the previous value.
                loadPlateSettings()
                loadProfileStatus()
                loadVerificationStatus()
                loadAndObserverOrders()
                loadBonuses()
                loadFreezeStatus()
                loadLastOrder()
                loadActiveCard()
                loadStatistics()
                loadCustomPlateStatus()
            }

            MenuEvent.Close -> requestPermission()
            MenuEvent.RefreshCard -> refreshCardBalance()
            MenuEvent.Clear -> checkGpsAndLoadProfile()
            MenuEvent.SubscriptionStatus -> openUnlimitedStatus()
            MenuEvent.UserRating -> openUserRating()
            MenuEvent.PaymentState -> openPayments()
            MenuEvent.Bonuses -> openBonuses()
            is MenuEvent.ActivityResult -> launchActivityResult(event.launcher)
            MenuEvent.Default -> checkLocationConfig()
            is MenuEvent.Message -> showToastMessage(event.message)
            is MenuEvent.CardUpdate -> updateCardBalance(event.card)
            // Runs on every TrackShown event, so the screen-shown event and the session start are
            // reported once per showing, not once per view model.
            MenuEvent.TrackShown -> {
                viewModelScope.launch(dispatcher) {
                    analyticsLogger.logEvent("shown_screen_menu")
                    pushWooshEventsRepository.reportSessionStart()
                }
            }
            MenuEvent.Profile -> openProfile()
            MenuEvent.CheckProfile -> checkProfile()
            MenuEvent.Orders -> updateSubscriptionStatus()
            MenuEvent.MelsaLio -> checkUserAuthorization()
            MenuEvent.CyviRioDeeplink -> openDeeplinkByCyviRio()
            MenuEvent.CyviRioStatus -> openCyviRioConnection()
            is MenuEvent.CustomPlateLink -> checkPlatePurpose(event.type, event.link)
            MenuEvent.Support -> openSupport()
            is MenuEvent.GpsReady -> checkGpsReady()
            is MenuEvent.Verification -> startVerification(event.providerType)
        }
    }

    /**
     * The lambda given to launchWithGpsCheck is not a suspend function, so it starts a fresh
     * coroutine to be able to call the suspending sendIntent; the same nesting recurs in the other
     * GPS-gated handlers.
     */
    private fun checkGpsAndLoadProfile() {
        launchWithGpsCheck {
            viewModelScope.launch { sendIntent(MenuAction.OpenProfile) }
        }
    }

    private fun loadProfileStatus() {
        viewModelScope.launch {
            // The flag is true only after openSupport, openDeeplinkByCyviRio,
            // openCyviRioConnection or startVerification has set it; the update below resets it to
            // false once this load completes.
            val profileResponse = profileInteractor.getProfileWithPhoto(mutableState.value.isNeedToUpdateProfile)
            // A null isEnabled from the flag config counts as disabled, here and for the MtsId
            // flag on the next line.
            val isCyviRioOpen =
                flagrConfigRepository.getFlagrConfig(CyviRioConnectionConfig::class.java).isEnabled ?: false
            val isMtsOpen = flagrConfigRepository.getFlagrConfig(MtsIdConnectionConfig::class.java).isEnabled ?: false
            val isShowRating = flagrConfigRepository.getFlagrConfig(UserRatingConfig::class.java).isShowMenuBadge
            val cyviRioStatus = cyviRioMapper.mapCyviRioState(
                isCyviRioConnectEnabled = isCyviRioOpen,
                cyviRioStatusResponse = profileResponse?.cyviRioStatus
            )
            val taxIdConfig = flagrConfigRepository.getFlagrConfig(TaxIdentificationConfig::class.java)
            val isCpfConnectEnabled = taxIdConfig.isCpfValidationEnabled ?: false
            // True only for a non-empty cpf: a null profile, a null cpf and "" all give false.
            val isCpfValueExist = !profileResponse?.cpf.isNullOrEmpty()

            updateState {
                copy(
                    profile = profileResponse,
                    ordersCount = profileResponse?.statisticsResponse?.tripCount.toString(),
                    isMtsIdConnectEnabled = isMtsOpen,
                    isNeedToUpdateProfile = false,
                    isShowUserRatingBadge = isShowRating,
                    cyviRioState = cyviRioStatus,
                    isCpfConnectEnabled = isCpfConnectEnabled,
                    isCpfConnected = isCpfValueExist
                )
            }
        }
    }

    private fun loadVerificationStatus() {
        viewModelScope.launch {
            // A failed fetch falls back to notRequired, and isVerificationStatusLoaded is still
            // set to true, so the screen treats the status as known either way.
            val status = verificationInteractor.fetchVerificationStatus().getOrNull() ?: VerificationStatus.notRequired
            updateState {
                copy(
                    verificationStatus = status,
                    isVerificationStatusLoaded = true
                )
            }
        }
    }

    /**
     * Chooses the destination from isAutoOrder as it stands in the state when GPS turns out to be
     * available: OpenFreezeValidation when set, OpenOrders otherwise.
     */
    private fun checkGpsReady() {
        viewModelScope.launch(dispatcher) {
            launchWithGpsCheck {
                viewModelScope.launch {
                    if (mutableState.value.isAutoOrder) {
                        sendIntent(MenuAction.OpenFreezeValidation)
                    } else {
                        sendIntent(MenuAction.OpenOrders)
                    }
                }
            }
        }
    }

    /**
     * Cancelling the stored job first keeps at most one collector of the cached subscriptions per
     * call sequence; each call started by observeSubscriptionStatus restarts that collection from
     * scratch.
     */
    private fun loadAndObserverOrders() {
        viewModelScope.launch(dispatcher) {
            job?.cancel()
            job = viewModelScope.launch(dispatcher) {
                // SubscriptionsCollector maps each list of the user's subscriptions into the
                // menu's subscription fields.
                subscriptionInteractor.getUserSubscriptionsCached().collect(SubscriptionsCollector(this@MenuViewModel))
            }
        }
    }

    /**
     * The result of isTrialAvailable is what is stored in isSubscriptionFrozen.
     */
    private fun loadFreezeStatus() {
        viewModelScope.launch(dispatcher) {
            val isFrozen = subscriptionFreezeInteractor.isTrialAvailable()
            updateState { copy(isSubscriptionFrozen = isFrozen) }
        }
    }

    private fun updateSubscriptionStatus() {
        observeSubscriptionStatus()
    }

    /**
     * Each call adds a new collector that is never cancelled here; every value emitted by
     * getCurrentSubscription restarts the cached-subscription collection through
     * loadAndObserverOrders.
     */
    private fun observeSubscriptionStatus() {
        viewModelScope.launch(dispatcher) {
            subscriptionInteractor.getCurrentSubscription().collect {
                loadAndObserverOrders()
            }
        }
    }

    private fun loadLastOrder() {
        viewModelScope.launch(dispatcher) {
            // On error nothing is written, so any previously shown ordersHistory stays in place.
            when (val result = ordersRepository.getOrders()) {
                is Result2.Error -> Unit
                is Result2.Success -> {
                    // Maps the response only when entries is non-null and its first element is
                    // non-null; a null or empty entries list leaves ordersHistory unchanged.
                    if (result.data.entries?.firstOrNull() != null) {
                        updateState {
                            copy(
                                ordersHistory = OrdersHistoryMapper.map(
                                    result.data,
                                    application.applicationContext
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun loadPlateSettings() {
        viewModelScope.launch(dispatcher) {
            // Sets isShowCustomPlate straight from the flag; loadCustomPlateStatus can later
            // switch it off when no plate loads.
            val isEnabled = flagrConfigRepository.getFlagrConfig(MenuCustomPlateConfiguration::class.java).isEnabled
            updateState { copy(isShowCustomPlate = isEnabled) }
        }
    }

    private fun openUnlimitedStatus() {
        viewModelScope.launch {
            sendIntent(MenuAction.OpenHelp)
        }
    }

    private fun openUserRating() {
        viewModelScope.launch {
            sendIntent(MenuAction.OpenLegal)
        }
    }

    private fun openPayments() {
        viewModelScope.launch {
            sendIntent(MenuAction.OpenOrdersHistory)
        }
    }

    /**
     * Unlike the neighbouring navigation handlers, this one emits on the injected dispatcher
     * instead of the scope's default.
     */
    private fun openBonuses() {
        viewModelScope.launch(dispatcher) {
            sendIntent(MenuAction.OpenBonuses)
        }
    }

    private fun loadBonuses() {
        viewModelScope.launch {
            val result = paymentRepository.getBonusesProfile(forceUpdate = false)
            // Any non-Success result, or a missing bonuses object or shortValue, shows "0";
            // forceUpdate = false lets the repository return what it already holds.
            val bonuses = (result as? Result2.Success<BonusesProfileResponse>)?.data?.bonuses?.shortValue ?: "0"
            updateState { copy(bonuses = bonuses) }
        }
    }

    /**
     * Once GPS is available, collects mtsActivationUrl for as long as viewModelScope lives and
     * launches the launcher with an intent from BrabeRoRef.createIntent for every Success value;
     * other results are ignored, and each ActivityResult event adds another collector.
     */
    private fun launchActivityResult(launcher: ActivityResultLauncher<Intent>) {
        launchWithGpsCheck {
            viewModelScope.launch {
                mtsSubscriptionInteractor.mtsActivationUrl.collect { result ->
                    when (result) {
                        is Result2.Success -> {
                            launcher.launch(BrabeRoRef.createIntent(result.data))
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Fetches available subscriptions after the GPS check: an error shows the error toast, a
     * success opens the purchase options with the returned data.
     */
    private fun checkLocationConfig() {
        launchWithGpsCheck {
            viewModelScope.launch {
                when (val result = subscriptionInteractor.getAvailableSubscriptions()) {
                    is Result2.Error -> sendIntent(MenuAction.ShowErrorToast)
                    is Result2.Success -> sendIntent(MenuAction.OpenPurchaseOptions(result.data))
                }
            }
        }
    }

    // Runs the action only when GPS is available, otherwise closes the menu and asks for the permission
    private fun launchWithGpsCheck(action: () -> Unit) {
        // Reads the current value of gpsStateFlow once without waiting for a new one, so a null
        // state is treated the same as unavailable GPS; CloseMenu is emitted before the permission
        // request.
        viewModelScope.launch(dispatcher) {
            val gpsState = gpsPermissionInteractor.gpsStateFlow.value
            if (gpsState != null && gpsState.isAvailableGps) action() else {
                sendIntent(MenuAction.CloseMenu)
                gpsPermissionInteractor.requestGpsPermission()
            }
        }
    }

    private fun showToastMessage(message: String) {
        viewModelScope.launch { sendIntent(MenuAction.ShowSuccessToast(message)) }
    }

    /**
     * Calls the four refreshes one after another in a single coroutine; their return values are
     * not read here, so this method itself writes nothing to the state.
     */
    private fun refreshCardBalance() {
        launchWithGpsCheck {
            viewModelScope.launch {
                subscriptionInteractor.getUserSubscriptions(true)
                mtsSubscriptionInteractor.getCashbackBalance()
                cardInteractor.getDefaultCard(forceUpdate = true)
                subscriptionFreezeInteractor.isFreezeActive()
            }
        }
    }

    private fun loadActiveCard() {
        viewModelScope.launch(dispatcher) {
            // Always forces a fresh card load on Initial; RefreshCard and CardUpdate are the other
            // routes to defaultCard.
            val card = cardInteractor.getDefaultCard(forceUpdate = true)
            updateState { copy(defaultCard = card) }
        }
    }

    /**
     * Does nothing when the custom plate flag is off; otherwise shows the skeleton, loads the
     * plate, and either fills customPlateModel or hides the plate section.
     */
    private fun loadCustomPlateStatus() {
        viewModelScope.launch {
            val config = flagrConfigRepository.getFlagrConfig(MenuCustomPlateConfiguration::class.java)
            if (!config.isEnabled) return@launch
            updateState { copy(isCustomPlateSkeletonVisible = true) }
            val customPlateModel = customPlateInteractor.loadCustomPlate()
            // Builds the new state from the current value at this moment and then sets it
            // wholesale. In the null case only isShowCustomPlate becomes false, and
            // isCustomPlateSkeletonVisible keeps the true set above.
            val newState = if (customPlateModel != null) {
                mutableState.value.copy(
                    isCustomPlateSkeletonVisible = false,
                    customPlateModel = customPlateModel
                )
            } else {
                mutableState.value.copy(isShowCustomPlate = false)
            }
            updateState { newState }
        }
    }

    /**
     * Both link types lead to the same OpenCustomPlate action carrying the link unchanged.
     */
    private fun checkPlatePurpose(type: CustomPlateTypeLink, link: String) {
        viewModelScope.launch(dispatcher) {
            when (type) {
                CustomPlateTypeLink.INTERNAL_LINK,
                CustomPlateTypeLink.EXTERNAL_LINK -> sendIntent(MenuAction.OpenCustomPlate(link))
            }
        }
    }

    /**
     * Without a loaded profile or phone number nothing is emitted; the number keeps only its
     * digits, so "+1 (555) 010-2030" becomes "15550102030".
     */
    private fun checkUserAuthorization() {
        viewModelScope.launch {
            val phoneNumber = mutableState.value.profile?.phoneNumber ?: return@launch
            val cleanPhoneNumber = phoneNumber.filter { it.isDigit() }
            val argument = MelsaLioArgument(
                flow = AuthFlowType.MTS_ID_CONNECTION,
                phoneNumber = cleanPhoneNumber
            )
            sendIntent(MenuAction.ShowMtsIdConnection(argument))
        }
    }

    /**
     * Marks the profile for a forced refresh before opening the CPF connection screen, so the next
     * loadProfileStatus passes true.
     */
    private fun openSupport() {
        viewModelScope.launch {
            updateState { copy(isNeedToUpdateProfile = true) }
            sendIntent(MenuAction.ShowCpfConnection)
        }
    }

    /**
     * A null deeplink flag counts as false and opens ShowCyviRioConnection instead of the browser
     * variant.
     */
    private fun openDeeplinkByCyviRio() {
        viewModelScope.launch {
            updateState { copy(isNeedToUpdateProfile = true) }
            val isEnableBrowser =
                flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java).isEnabled ?: false
            if (isEnableBrowser) {
                sendIntent(MenuAction.ShowCyviRioBrowserConnection)
            } else {
                sendIntent(MenuAction.ShowCyviRioConnection)
            }
        }
    }

    /**
     * The status comes from the profile already in the state and may be null when no profile has
     * loaded; profileMapper maps it for the argument, with isFromProfile fixed to false.
     */
    private fun openCyviRioConnection() {
        viewModelScope.launch {
            updateState { copy(isNeedToUpdateProfile = true) }
            val status = mutableState.value.profile?.cyviRioStatus
            val argument = PridaViaInfoArgument(
                isFromProfile = false,
                cyviRioStatus = profileMapper.mapCyviRioStatus(status)
            )
            sendIntent(MenuAction.ShowPridaViaInfo(argument))
        }
    }

    /**
     * After the GPS check this emits OpenFreezeValidation, the same action checkGpsReady sends for
     * auto orders.
     */
    private fun openProfile() {
        launchWithGpsCheck {
            viewModelScope.launch { sendIntent(MenuAction.OpenFreezeValidation) }
        }
    }

    private fun checkProfile() {
        launchWithGpsCheck {
            viewModelScope.launch(dispatcher) { sendIntent(MenuAction.OpenProfileCheck) }
        }
    }

    /**
     * Copies the injected build configuration into the state so the screen can read it from
     * MenuState.
     */
    private fun loadStatistics() {
        viewModelScope.launch {
            updateState { copy(buildConfig = this@MenuViewModel.buildConfig) }
        }
    }

    private fun updateCardBalance(card: CardViewData) {
        viewModelScope.launch {
            updateState { copy(defaultCard = card) }
        }
    }

    /**
     * Emits only CloseMenu; unlike launchWithGpsCheck, this path does not request GPS permission.
     */
    private fun requestPermission() {
        viewModelScope.launch {
            sendIntent(MenuAction.CloseMenu)
        }
    }

    /**
     * Sets the refresh flag, then converts the provider type through
     * VerificationProvider.fromProviderType before emitting ShowVerification.
     */
    private fun startVerification(type: VerificationStatus.ProviderType) {
        viewModelScope.launch {
            updateState { copy(isNeedToUpdateProfile = true) }
            val provider = VerificationProvider.fromProviderType(type)
            sendIntent(MenuAction.ShowVerification(provider))
        }
    }

    private companion object

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills, and
     * receiveAsFlow hands each element to only one collector, so side effects are not repeated
     * when the flow is collected again.
     */
    private val sideEffects = Channel<MenuSideEffect>(Channel.BUFFERED)
    val sideEffectFlow: Flow<MenuSideEffect> = sideEffects.receiveAsFlow()

    /** updateState for SubscriptionsCollector, which runs outside the class. */
    internal suspend fun updateMenuState(reducer: (MenuState) -> MenuState) = reduce(reducer)

    /**
     * Maps each MenuIntent one-to-one onto a MenuSideEffect in the sideEffects channel; in this
     * class only openPromoCode and openSubscriptions use this overload.
     */
    private suspend fun sendIntent(intent: MenuIntent) {
        when (intent) {
            MenuIntent.NavigateBack -> sideEffects.send(MenuSideEffect.NavigateBack)
            MenuIntent.Profile -> sideEffects.send(MenuSideEffect.OpenProfile)
            MenuIntent.History -> sideEffects.send(MenuSideEffect.OpenHistory)
            MenuIntent.OpenBikeDetails -> sideEffects.send(MenuSideEffect.OpenBikeDetails)
            MenuIntent.OpenTermsOfUse -> sideEffects.send(MenuSideEffect.OpenTermsOfUse)
            is MenuIntent.OpenPromoCode -> sideEffects.send(MenuSideEffect.OpenPromoCode(intent.launcher))
            MenuIntent.OpenSubscriptions -> sideEffects.send(MenuSideEffect.OpenSubscriptions)
            MenuIntent.OpenPaymentMethods -> sideEffects.send(MenuSideEffect.OpenPaymentMethods)
            MenuIntent.ConnectService -> sideEffects.send(MenuSideEffect.ConnectService)
        }
    }

    /**
     * Overload chosen by argument type: MenuAction values go through the base class's
     * emitSideEffect, not through the sideEffects channel.
     */
    internal suspend fun sendIntent(action: MenuAction) = emitSideEffect(action)

    /**
     * Public entry point that routes the promo code request, with its launcher, through the
     * MenuIntent channel.
     */
    fun openPromoCode(launcher: ActivityResultLauncher<Intent>) {
        viewModelScope.launch {
            sendIntent(MenuIntent.OpenPromoCode(launcher))
        }
    }

    fun openSubscriptions() {
        viewModelScope.launch {
            sendIntent(MenuIntent.OpenSubscriptions)
        }
    }

    /**
     * Not reached from handleEvent, so it has to be called separately, and each call adds another
     * collector; the outer coroutine only starts the inner one and ends.
     */
    fun launchFlowsCollector() {
        viewModelScope.launch {
            launch {
                profileInteractor.isMtsAuthorized().collect { isAuthorized ->
                    // A missing value is treated as not authorized
                    updateState { copy(isMtsIdConnected = isAuthorized ?: false) }
                }
            }
        }
    }
}
