/*
 * Backs the minute-package screen. loadSubscriptions fills state with packages, the offered and
 * current subscription, card, payment method, country code and city names. The purchase handlers
 * then read that state to buy a package, buy a subscription followed by a package, or hand off to
 * PIX or the discount offer. Purchases depend on that load having run, since city id, subscription
 * id, trial flag and selected package come from it. Purchase progress lives in purchaseLoaderState
 * and purchaseStage, which handleBuyClick and buySubscription read to choose the next step.
 */
package app.lorrodor

import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import android.app.Application
import androidx.lifecycle.viewModelScope
import api.entity.request.BuyLorroDorRequest
import analytics.AnalyticsLogger
import app.datastore.AppDataStore
import app.datetime.CountryCodeMapper
import app.datetime.FeatureFlags
import app.mvi.BaseViewModel
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.velvitix.domain.PlacesRepository
import app.result2.Result2
import app.subscription4.PaymentMethod as SubscriptionPaymentMethod
import app.subscription4.SubscriptionTier
import app.tariffmapping.LorroDorMapper
import tariffpackages.LorroDorInteractor
import city.api.CityRepository
import core.subscription.UserPreferences
import kotlinx.coroutines.launch
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_tariffs.api.entity.TariffPackagesAvailableView
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.MinutePacketsConfig
import ru.altavan.core_flagr.api.entity.MinutePassAndSubscriptionBundleConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_connect_cpf.api.PixPaymentData
import ru.altavan.feature_main_screen.tariff_package.api.entity.PixType
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument
import java.util.concurrent.TimeUnit

/**
 * MVI view model for the minute-package screen. Every handler launches on viewModelScope and
 * changes LorroDorState only through updateState. One-off navigation goes out as
 * TariffPackagesEffect via sendAction.
 */
internal class LorroDorViewModel(
    private val application: Application,
    private val lorroDorInteractor: LorroDorInteractor,
    private val lorroDorMapper: LorroDorMapper,
    private val citiesRepository: CityRepository,
    private val cardInteractor: CardInteractor,
    private val profileRepository: ProfileRepository,
    private val placesRepository: PlacesRepository,
    private val lorroDorArgument: LorroDorArgument,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val availableSubscriptionsMapper: SubscriptionMapper,
    private val encryptedSettingsRepository: UserPreferences,
    private val dataStoreRepository: AppDataStore
) : BaseViewModel<LorroDorState, TariffPackagesEffect, TariffPackagesEvent>(LorroDorState()) {

    /**
     * Every handler called here starts its own coroutine, so onEvent returns at once and events
     * handled in quick succession can interleave their state updates.
     */
    override fun onEvent(event: TariffPackagesEvent) {
        when (event) {
            is TariffPackagesEvent.FetchTariffPackages -> loadSubscriptions(event.forceUpdate)
            is TariffPackagesEvent.CardClicked -> updateBrazilFlag()
            is TariffPackagesEvent.CardChanged -> updateCard(event.card)
            is TariffPackagesEvent.PeriodSelected -> selectLorroDor(event.selectedPeriodView)
            is TariffPackagesEvent.BuyPackageClicked -> startPurchase(event.purchaseType)
            is TariffPackagesEvent.CloseSheetClicked -> openPaymentScreen()
            is TariffPackagesEvent.CloseProcessingClicked -> handleBuyClick()
            is TariffPackagesEvent.ShowAllCitiesClicked -> updateCityList()
            is TariffPackagesEvent.ConditionsListClicked -> toggleVelvaZo()
            is TariffPackagesEvent.LegalUrlClicked -> openLinkForTag(event.tag)
            is TariffPackagesEvent.AddSubscriptionSwitchClick -> setVelvaZoState(event.isTurned)
            is TariffPackagesEvent.SubscriptionLandingClicked -> handleSubscriptionAction()
            is TariffPackagesEvent.UpdateAps -> updateAps()
            // The bundle path sets isVelvaZoInUse and buys directly, without the card check or the
            // ultra discount check that startPurchase runs.
            TariffPackagesEvent.BuyComboWithVelvaZo -> showPurchaseScreen()
            TariffPackagesEvent.BuyPackageWithoutVelvaZo -> showMinutesPackageScreen()
        }
    }

    /**
     * Records the chosen kind first, then goes through the checking buyLorroDor(packageKind),
     * which may open the card picker or the discount offer instead of buying.
     */
    private fun startPurchase(event: PackageKind) {
        viewModelScope.launch {
            updateState {
                copy(purchaseType = event)
            }
            buyLorroDor(event)
        }
    }

    private fun showPurchaseScreen() {
        viewModelScope.launch {
            updateState {
                copy(
                    screenState = ContentState.PURCHASE,
                    purchaseType = PackageKind.PackageAndSubscriptionBundle,
                    isVelvaZoInUse = true
                )
            }
            // With an existing subscription only the package is bought. Otherwise the subscription
            // purchase runs with isVelvaZoUsed true, which selects BuyPackageByVelvaZo and the
            // direct package purchase.
            if (stateFlow.value.userSubscriptionType != null) {
                buyLorroDor()
            } else {
                buySubscription(true)
            }
        }
    }

    private fun showMinutesPackageScreen() {
        viewModelScope.launch {
            updateState {
                copy(
                    screenState = ContentState.PURCHASE,
                    purchaseType = PackageKind.MinutesPackage
                )
            }
            buyLorroDor()
        }
    }

    private fun openLinkForTag(event: String) {
        viewModelScope.launch {
            val linkConfig = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            // An unknown tag, or a config without that URL, still sends OpenLegalPdf with an empty
            // string; e.g. "policyTag" sends privacyUrl.
            val url = when (event) {
                "boostTag" -> linkConfig.boostRulesUrl
                "policyTag" -> linkConfig.privacyUrl
                else -> null
            } ?: ""

            sendAction(TariffPackagesEffect.OpenLegalPdf(url))
        }
    }

    private fun updateCard(event: CardViewData) {
        viewModelScope.launch {
            updateState {
                copy(
                    defaultCard = event
                )
            }
        }
    }

    private fun updateBrazilFlag() {
        viewModelScope.launch {
            // countryCode is the lowercased code stored by loadSubscriptions, so the sheet gets
            // true only after that load found "br".
            sendAction(TariffPackagesEffect.OpenCardSelectSheet(stateFlow.value.countryCode == "br"))
        }
    }

    private fun handleBuyClick() {
        viewModelScope.launch {
            // Error goes back to the content screen. Nuance is set when the package purchase in
            // buyMinutesPackage fails, and it reloads everything with forceUpdate true. Any other
            // state closes the sheet.
            when (stateFlow.value.purchaseLoaderState) {
                LoadingState.Error -> updateState { copy(screenState = ContentState.CONTENT) }
                LoadingState.Nuance -> loadSubscriptions(true)
                else -> sendAction(TariffPackagesEffect.CloseSheet)
            }
        }
    }

    private fun openPaymentScreen() {
        viewModelScope.launch {
            sendAction(TariffPackagesEffect.CloseSheet)
        }
    }

    private fun toggleVelvaZo() {
        viewModelScope.launch {
            // The current value is read inside the coroutine, so each tap flips the value as it
            // stands when that coroutine runs.
            val updatedValue = !currentState.isConditionsListExpanded
            updateState { copy(isConditionsListExpanded = updatedValue) }
        }
    }

    private fun loadSubscriptions(forceUpdate: Boolean?) {
        viewModelScope.launch {
            // Card and payment options load before the main state update, so loadPaymentType,
            // called at the end, sees the replenishMethod they set.
            updateState { copy(screenState = ContentState.LOADING) }
            trackEvent("minute_packs_selection_screen_view")
            sendAction(TariffPackagesEffect.DisableScan)
            loadCardAndPaymentOptions()
            val minutesBalance = lorroDorInteractor.getMinutePackageCashback()

            val minutePacketsFlagrConfig =
                flagrConfigRepository.getFlagrConfig(MinutePacketsConfig::class.java)
            // A missing flag counts as off, and the same holds for the cashback flag below.
            val isPurchasingOn = minutePacketsFlagrConfig.isPurchasingOn ?: false

            val mtsCashbackConfig =
                flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
            val isMtsCashbackEnabled = mtsCashbackConfig.featureEnabled ?: false

            // An explicit forceUpdate is passed as is. When it is null the value is the negation
            // of isCacheEnabled; e.g. isCacheEnabled true gives false.
            val useCache = forceUpdate ?: !lorroDorArgument.isCacheEnabled
            val cityId = lorroDorArgument.cityId

            val userSubscriptions =
                (subscriptionInteractor.getUserSubscriptions() as? Result2.Success)?.data
            // Prefers a BOOST subscription, otherwise the first one. The value is null when the
            // call is not a Success or the list is empty. A non-null value later means the user
            // already has a subscription.
            val userSubscriptionType =
                userSubscriptions?.find { it.code == SubscriptionTier.BOOST }?.code
                    ?: userSubscriptions?.firstOrNull()?.code

            val subsctiptions =
                (subscriptionInteractor.getAvailableSubscriptions() as? Result2.Success)?.data
            // The offered subscription is chosen the same BOOST-first way, and its price periods
            // are mapped for display.
            val availableSubscription =
                subsctiptions?.find { it.code == SubscriptionTier.BOOST }
                    ?: subsctiptions?.firstOrNull()
            val availablePrices = availableSubscription?.pricePeriods?.map {
                availableSubscriptionsMapper.mapPricePeriod(
                    it,
                    application.applicationContext
                )
            } ?: emptyList()

            // selectDefaultPeriod may return null; price, trial price and the trial flag then fall
            // back to empty or false below.
            val availableSubscriptionsResult =
                subscriptionInteractor.selectDefaultPeriod(availablePrices)

            val isTrialAvailable = availableSubscriptionsResult?.isTrialAvailable ?: false
            val trialPrice = availableSubscriptionsResult?.trialPrice ?: ""

            // The stored locale is mapped to a country code and lowercased, so later comparisons
            // use "br".
            val cityId2 = encryptedSettingsRepository.getLocale()

            val cityIdLowerCase = CountryCodeMapper.map(cityId2).lowercase()

            // This check comes after the card, cashback and subscription loads, so those calls
            // still run when purchasing is off. In that case only the error toast is sent.
            if (!isPurchasingOn) {
                sendAction(TariffPackagesEffect.ShowErrorToast)
                return@launch
            }
            val packageResult = lorroDorInteractor.loadAvailableTariffPackages(cityId, useCache)
            val packagesResponse = when (packageResult) {
                is Result2.Error -> {
                    sendAction(TariffPackagesEffect.ShowErrorToast)
                    return@launch
                }

                is Result2.Success -> packageResult.data
            }
            // City ids come only from the first entry of the response.
            val citiesList = packagesResponse?.entries?.firstOrNull()?.citiesIds
            val tariffPackages = lorroDorMapper.map(packagesResponse, minutesBalance)
            updateState {
                copy(
                    screenState = ContentState.CONTENT,
                    packages = tariffPackages,
                    isJetApp = FeatureFlags.isEnabled(),
                    currentCityId = cityId,
                    userSubscriptionType = userSubscriptionType,
                    availableSubscriptionType = availableSubscription?.code,
                    isMtsCashbackEnabled = isMtsCashbackEnabled,
                    availableSubscriptionPrice = availableSubscriptionsResult?.price ?: "",
                    availableSubscriptionPeriod = availableSubscriptionsResult?.durationPeriod,
                    availableSubscriptionId = availableSubscription?.id ?: "",
                    trialPrice = trialPrice,
                    trialPeriod = availableSubscriptionsResult?.trialDurationPeriod,
                    isTrialAvailable = isTrialAvailable,
                    countryCode = cityIdLowerCase
                )
            }
            // loadPaymentType must run after the update above because it reads
            // userSubscriptionType from state. selectFirstCity and loadCityNames run as separate
            // coroutines, so their updates are not ordered relative to each other.
            loadPaymentType()
            selectFirstCity()

            if (citiesList != null) {
                loadCityNames(citiesList)
            }
        }
    }

    private fun handleSubscriptionAction() {
        viewModelScope.launch {
            // Only the three listed tiers open a landing; a null or other type does nothing.
            when (stateFlow.value.availableSubscriptionType) {
                SubscriptionTier.MTS_PRIME -> sendAction(TariffPackagesEffect.OpenBrabeRoLanding)
                SubscriptionTier.PLUS -> sendAction(TariffPackagesEffect.OpenPlusLanding)
                SubscriptionTier.BOOST -> sendAction(TariffPackagesEffect.OpenRaldaVia)
                else -> Unit
            }
        }
    }

    private fun selectLorroDor(packageView: TariffPackagesAvailableView) {
        viewModelScope.launch {
            // City names load in a separate coroutine, so selectedPackage is set right away and
            // the description changes when the lookup finishes.
            loadCityNames(packageView.citiesIds)
            updateState {
                copy(
                    selectedPackage = packageView
                )
            }
        }
    }

    private fun updateCityList() {
        viewModelScope.launch {
            val cityNames = currentState.availableCitiesList ?: emptyList()
            // showAllCities stays true only if it already was and the list has fewer than 5 names.
            // E.g. 7 names with showAllCities true give false, along with the full comma-joined
            // text.
            val shouldExpand =
                currentState.showAllCities && (cityNames.size < 5)
            updateState {
                copy(
                    descriptionCitiesText = cityNames.joinToString(", "),
                    showAllCities = shouldExpand
                )
            }
        }
    }

    /**
     * Launched so the analytics call does not hold up the caller's coroutine. amount is used only
     * by the purchase-success event.
     */
    private fun trackEvent(eventName: String, amount: Int = 0) {
        viewModelScope.launch {
            sendAnalyticsEvent(eventName, amount)
        }
    }

    private fun selectFirstCity() {
        viewModelScope.launch {
            // Takes the first package in state at the moment this update runs, or null when the
            // list is empty.
            updateState { copy(selectedPackage = packages.firstOrNull()) }
        }
    }

    /**
     * True only when there is no user subscription and the discount switch is on, the selected
     * package includes the ultra discount outside the VelvaZo flow, the method is not APS, the
     * config enables it, and enough time has passed since the stored last time.
     */
    private suspend fun isUltraDiscountAvailable(): Boolean {
        val currentState = stateFlow.value
        val isPresaleAvailable =
            currentState.userSubscriptionType == null && currentState.isAddSubscriptionDiscountSwitchOn
        val isUltraDiscountIncluded =
            !currentState.isVelvaZoInUse && currentState.selectedPackage?.isUltraDiscountIncluded == true
        val isReplenishMethodAps = currentState.replenishMethod == PaymentMethod.APS
        if (!isPresaleAvailable || !isUltraDiscountIncluded || isReplenishMethodAps) return false

        val ultraDiscountConfig =
            flagrConfigRepository.getFlagrConfig(MinutePassAndSubscriptionBundleConfig::class.java)
        val discountConfig = ultraDiscountConfig.ultraDiscount

        if (discountConfig == null || discountConfig.enabled != true) return false

        // With no configured frequency the gap is 30 days, 2,592,000,000 ms; e.g. a stored time 10
        // days back gives false.
        val requiredFrequencyMillis = discountConfig.frequencyMillis
            ?: TimeUnit.DAYS.toMillis(30L)
        val lastNotificationTime = dataStoreRepository.getLastUpdateTime()
        return (System.currentTimeMillis() - lastNotificationTime) >= requiredFrequencyMillis
    }

    private suspend fun startPixPayment() {
        val currentState = stateFlow.value
        // The profile is fetched with true on each PIX purchase. A failure shows the purchase
        // screen in its error state.
        val profileResult = profileRepository.getProfile(true)
        val profile = when (profileResult) {
            is Result2.Error -> {
                updateState {
                    copy(
                        screenState = ContentState.PURCHASE,
                        purchaseLoaderState = LoadingState.Error
                    )
                }
                return
            }

            is Result2.Success -> profileResult.data
        }
        // Only BEPAID_PIX maps to the BEPAID provider; PIX and every other value map to MONETIX.
        val isBepaid = currentState.selectedAps == SubscriptionPaymentMethod.BEPAID_PIX

        // If the name, last name or cpf is missing, the user is sent to connect it first. That
        // screen carries the same city, provider, package, vendor and minutes the processing
        // screen would get, with missing values defaulting to an empty string or 0.
        if (profile.name.isNullOrEmpty() || profile.lastName.isNullOrEmpty() || profile.cpf.isNullOrEmpty()) {
            val cityId = currentState.currentCityId ?: ""
            val minutes = currentState.selectedPackage?.minutes ?: 0
            val vendorId = lorroDorArgument.vendorId
            val packageId = currentState.selectedPackage?.minutePassId ?: ""
            val pixProvider = if (isBepaid) {
                PixPaymentData.PixType.PIX_BEPAID
            } else {
                PixPaymentData.PixType.PIX_MONETIX
            }
            sendAction(
                TariffPackagesEffect.OpenCpfConnect(
                    PixPaymentData(cityId, pixProvider, packageId, vendorId, minutes)
                )
            )
        } else {
            val cityId = currentState.currentCityId ?: ""
            val vendorId = lorroDorArgument.vendorId
            val packageId = currentState.selectedPackage?.minutePassId ?: ""
            val pixOption = if (isBepaid) PixType.PIX_BEPAID else PixType.PIX_MONETIX
            val minutes = currentState.selectedPackage?.minutes ?: 0
            sendAction(
                TariffPackagesEffect.ShowPixProcessing(
                    LorroDorPixPaymentArgument(cityId, pixOption, packageId, vendorId, minutes)
                )
            )
        }
    }

    private fun updateAps() {
        viewModelScope.launch {
            val selectedAps = try {
                val savedAps = dataStoreRepository.getApsToken() ?: ""
                // The stored token must equal an enum name exactly. No match or no token leaves
                // selectedAps null, which selects CARD.
                SubscriptionPaymentMethod.entries.find { it.name == savedAps }
            } catch (e: IllegalArgumentException) {
                // An unreadable stored value leaves no APS selected
                null
            }
            val replenishMethod = if (selectedAps != null) PaymentMethod.APS else PaymentMethod.CARD
            updateState {
                copy(
                    selectedAps = selectedAps,
                    replenishMethod = replenishMethod
                )
            }
            // Re-run so the discount switch and presale block follow the new method.
            loadPaymentType()
        }
    }

    private fun loadCityNames(cityIds: List<String>) {
        viewModelScope.launch {
            val result = citiesRepository.getCitiesByIds(cityIds)
            // A failed lookup changes nothing, so the previous city text stays.
            when (result) {
                is Result2.Error -> Unit

                is Result2.Success -> {
                    // Null names become empty strings. More than 5 names show the first 5 plus
                    // "..." and turn showAllCities on; 3 names show all three joined by commas,
                    // with showAllCities false.
                    val citiesList = result.data.map { it.name ?: "" }
                    val text =
                        if (citiesList.size > 5) {
                            "${citiesList.take(5).joinToString(", ")}..."
                        } else citiesList.joinToString(", ")
                    updateState {
                        copy(
                            availableCitiesList = citiesList,
                            descriptionCitiesText = text,
                            showAllCities = citiesList.size > 5
                        )
                    }
                }

            }
        }
    }

    private fun setVelvaZoState(enabled: Boolean) {
        viewModelScope.launch {
            updateState { copy(isAddSubscriptionDiscountSwitchOn = enabled) }
        }
    }

    private suspend fun buyLorroDor() {
        // PIX payments skip the loader and analytics. The screen returns to content while
        // startPixPayment hands off to another screen.
        val selectedAps = stateFlow.value.selectedAps
        // PIX is paid through a separate flow
        if (selectedAps == SubscriptionPaymentMethod.PIX || selectedAps == SubscriptionPaymentMethod.BEPAID_PIX) {
            updateState { copy(screenState = ContentState.CONTENT) }
            startPixPayment()
            return
        }
        // The snapshot is taken before the Loading update, and the request is built from it.
        val currentState = stateFlow.value
        updateState { copy(purchaseLoaderState = LoadingState.Loading) }
        trackEvent("minute_packs_selection_tap_buy")
        val packageId = currentState.selectedPackage?.minutePassId ?: ""
        val cardId = currentState.defaultCard.id
        val cityId = currentState.currentCityId
        val orderId = lorroDorArgument.orderId
        val vendorId = lorroDorArgument.vendorId

        val request =
            BuyLorroDorRequest(packageId, cardId, orderId, cityId, vendorId)
        val buyResult =
            lorroDorInteractor.buyLorroDor(request)
        // Any result that is not an Error counts as success and logs the selected package's
        // minutes, or 0 without a package.
        val state = if (buyResult is Result2.Error) {
            LoadingState.Error
        } else {
            trackEvent(
                "minute_packs_purchased_success",
                currentState.selectedPackage?.minutes ?: 0
            )
            LoadingState.Success
        }
        updateState { copy(purchaseLoaderState = state) }
    }

    /**
     * Buys the subscription for one month, with the trial flag from state. isVelvaZoUsed picks
     * the purchase scenario sent with that request. On success, purchaseStage moves to
     * MinutesPackage before the package is bought, so a later buySubscription call skips straight
     * to the package. SubscriptionBought is sent whatever the package result.
     */
    private suspend fun buyVelvaZoOrPackage(isVelvaZoUsed: Boolean) {
        val state = stateFlow.value
        val purchaseStrategy = if (isVelvaZoUsed) {
            SubscriptionBuyRequestBody.PurchaseScenario.BuyPackageByVelvaZo
        } else {
            SubscriptionBuyRequestBody.PurchaseScenario.BuyMinutesPackageAndSubscriptionBundle
        }
        val subsResult = subscriptionInteractor.buySubscription(
            state.availableSubscriptionId,
            DurationPeriod(1, DurationPeriod.DurationType.MONTHS),
            state.isTrialAvailable,
            purchaseStrategy
        )

        // On Error the stage stays at Subscription, so a retry buys the subscription again.
        when (subsResult) {
            is Result2.Error -> updateState { copy(purchaseLoaderState = LoadingState.Error) }

            is Result2.Success -> {
                updateState { copy(purchaseStage = PurchaseOption.MinutesPackage) }
                buyMinutesPackage(isVelvaZoUsed)
                sendAction(TariffPackagesEffect.OnSubscriptionBought)
            }
        }
    }

    private suspend fun buyMinutesPackage(isVelvaZoUsed: Boolean) {
        val currentState = stateFlow.value
        val packageId = currentState.selectedPackage?.minutePassId ?: ""
        val cardId = currentState.defaultCard.id
        val cityId = currentState.currentCityId
        val orderId = lorroDorArgument.orderId
        val vendorId = lorroDorArgument.vendorId

        val request =
            BuyLorroDorRequest(packageId, cardId, orderId, cityId, vendorId)
        // isVelvaZoUsed true uses the direct purchase call; false uses the same call as a plain
        // package purchase.
        val buyResult = when (isVelvaZoUsed) {
            false -> lorroDorInteractor.buyLorroDor(request)
            else -> lorroDorInteractor.buyLorroDorDirect(request)
        }
        // A failure here reports Nuance rather than Error. handleBuyClick reloads on Nuance
        // instead of going back to content. In this class purchaseStage becomes MinutesPackage
        // only after a subscription purchase succeeds.
        val state = if (buyResult is Result2.Error) {
            LoadingState.Nuance
        } else {
            LoadingState.Success
        }
        updateState { copy(purchaseLoaderState = state) }
    }

    private suspend fun buySubscription(isVelvaZoUsed: Boolean = false) {
        val state = stateFlow.value
        // The stage comes from the snapshot taken before the Loading update. Every branch ends by
        // setting the loader to Error, Nuance or Success.
        updateState { copy(purchaseLoaderState = LoadingState.Loading) }
        when (state.purchaseStage) {
            PurchaseOption.Subscription -> buyVelvaZoOrPackage(isVelvaZoUsed)

            PurchaseOption.MinutesPackage -> buyMinutesPackage(isVelvaZoUsed)
        }
    }

    private suspend fun loadCardAndPaymentOptions() {
        // The default card is fetched with false. If payment options fail, only the card is
        // stored, and the previous APS and method stay.
        val card = cardInteractor.getDefaultCard(false)
        val paymentOptions = placesRepository.getPaymentOptions()
        val options = when (paymentOptions) {
            is Result2.Error -> {
                updateState { copy(defaultCard = card) }
                return
            }

            is Result2.Success -> paymentOptions.data
        }
        // An APS already in state wins over the preferred one picked from the minute-pass list.
        val selectedAps = stateFlow.value.selectedAps
            ?: lorroDorInteractor.selectPreferredAps(options.minutePassAps ?: emptyList())
        // With an APS and no card the method is APS. A card with SBP, PIX or BEPAID_PIX gives APS,
        // and a card with any other APS gives CARD. With no APS the stored token is cleared and
        // the method is CARD.
        val replenishMethod = if (selectedAps != null && card is CardViewData.NoCardViewData) {
            PaymentMethod.APS
        } else if (selectedAps != null && card !is CardViewData.NoCardViewData) {
            if (selectedAps != SubscriptionPaymentMethod.SBP &&
                selectedAps != SubscriptionPaymentMethod.BEPAID_PIX &&
                selectedAps != SubscriptionPaymentMethod.PIX
            ) {
                PaymentMethod.CARD
            } else {
                PaymentMethod.APS
            }
        } else {
            dataStoreRepository.setApsToken(null)
            PaymentMethod.CARD
        }
        updateState {
            copy(
                defaultCard = card,
                selectedAps = selectedAps,
                replenishMethod = replenishMethod
            )
        }
    }

    private suspend fun loadPaymentType() {
        val state = stateFlow.value
        val isNonCard = state.replenishMethod == PaymentMethod.APS

        // APS payment turns the discount switch off and hides presale without reading the config.
        if (isNonCard) {
            updateState {
                copy(
                    isAddSubscriptionDiscountSwitchOn = false,
                    presaleSubscriptionVisible = false
                )
            }
            return
        }

        val bundleConfig =
            flagrConfigRepository.getFlagrConfig(MinutePassAndSubscriptionBundleConfig::class.java)

        // The switch is on whenever the user has a subscription. Otherwise both
        // presaleSubscriptionVisible and switchOn must be true in config; e.g. no subscription,
        // visible true and switchOn null give false.
        val isSwitchOn = !(state.userSubscriptionType == null &&
            (bundleConfig.presaleSubscriptionVisible != true || bundleConfig.switchOn != true))

        updateState {
            copy(
                isAddSubscriptionDiscountSwitchOn = isSwitchOn,
                presaleSubscriptionVisible = bundleConfig.presaleSubscriptionVisible ?: false
            )
        }
    }

    /**
     * Without a default card or a selected APS, the card picker opens first and the purchase
     * stops.
     */
    private suspend fun buyLorroDor(packageKind: PackageKind) {
        val state = currentState

        if (state.defaultCard is CardViewData.NoCardViewData && state.selectedAps == null) {
            sendAction(TariffPackagesEffect.OpenCardSelectSheet(isApsEnabled = state.countryCode == "br"))
            return
        }

        // When the discount offer applies, it opens for the selected package id and no purchase
        // starts. Nothing is sent if no package is selected.
        if (isUltraDiscountAvailable()) {
            currentState.selectedPackage?.minutePassId?.let {
                sendAction(TariffPackagesEffect.OpenVelvaZo(it))
            }
        } else {
            updateState { copy(screenState = ContentState.PURCHASE, purchaseType = packageKind) }
            when (packageKind) {
                PackageKind.MinutesPackage -> buyLorroDor()
                PackageKind.PackageAndSubscriptionBundle -> {
                    // Uses the snapshot taken at entry. Without a subscription the bundle goes
                    // through buySubscription with isVelvaZoUsed false.
                    val userHasSubscription = state.userSubscriptionType != null
                    if (userHasSubscription) {
                        buyLorroDor()
                    } else {
                        buySubscription()
                    }
                }
            }
        }
    }

    private suspend fun sendAnalyticsEvent(
        event: String,
        numberOfMinutes: Int = 0,
    ) {
        // Only the screen-view and purchase-success events carry parameters, and every entry point
        // maps to a source value.
        val logParams = when (event) {
            "minute_packs_selection_screen_view" -> {
                mapOf(
                    "source_for_minute_packs_screen" to when (lorroDorArgument.entryPoint) {
                        LorroDorEntryPoint.START_RIDE -> "tariff"
                        LorroDorEntryPoint.ACTIVE_RIDE -> "ride_card"
                        LorroDorEntryPoint.TRANSPORT_SHEET -> "transport_card"
                        LorroDorEntryPoint.DETAIL_ACTIVE_RIDE -> "ride_cost_screen"
                    }
                )
            }

            "minute_packs_selection_tap_buy" -> emptyMap()

            "minute_packs_purchased_success" -> {
                mapOf("number_of_minutes" to numberOfMinutes)
            }

            else -> emptyMap()
        }

        analyticsLogger.log(event, logParams)
    }
}
