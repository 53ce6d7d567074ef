/*
 * Builds the tariff list shown for one vehicle and logs taps on its tiles, driven by the two
 * TariffEvent cases handled in handleEvent. A fetch runs in one coroutine inside an APM trace: it
 * reads the user's subscriptions, SolteTia data, lorsadex data and several flagr configs, and has
 * TariffBuilder make the base list. It then puts a minute-packages tile first, places a booking
 * tile and may insert a fake subscription tile, before TariffFilter produces the list written to
 * state. Most failed Result2 calls become null, and the list is built without that input. A tap is
 * logged with a 1-based index only while TariffsOrderConfig is enabled.
 */
package app.tariffs2

import lorsadex.LorsadexRepository
import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import apm.flow.ApmFlow
import apm.flow.ApmTracker
import app.datetime.FeatureFlags
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import app.tariffs.TariffBuilder
import cashback.CashbackCalculator
import soltetia.api.SolteTiaApi
import kotlinx.coroutines.launch
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LorsadexConfig
import ru.altavan.core_flagr.api.entity.FakeTariffConfig
import ru.altavan.core_flagr.api.entity.MinutePacketsConfig
import ru.altavan.core_flagr.api.entity.TariffOrderConfig
import ru.altavan.core_flagr.api.entity.TariffsOrderConfig
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.data_transport.api.entity.VehicleResponse
import tariffs.TariffFilter
import tariffs.toTariffType
import tariffs.trimDecimal
import tariffpackages.LorroDorInteractor

/**
 * State starts as an empty TariffState and is changed only through updateState. loadVehicleTariffs
 * sets isLoading and tariffs, and trackTariffTap leaves state untouched.
 */
class TariffListViewModel(
    private val tariffRentMapper: TariffBuilder,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val lorroDorInteractor: LorroDorInteractor,
    private val solteTiaInteractor: SolteTiaApi,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val lorsadexRepository: LorsadexRepository,
    private val tariffsSortingManager: TariffFilter,
    private val cashbackInteractor: CashbackCalculator,
    private val apmRepository: ApmTracker
) : BaseViewModel<TariffState, Any, TariffEvent>(
    initialState = TariffState(),
) {

    /**
     * Each call launches an independent coroutine, and no earlier fetch is cancelled. If two
     * fetches overlap, whichever reaches the final updateState last decides the shown tariffs.
     */
    private fun loadVehicleTariffs(vehicle: Vehicle, isSolteTiaBought: Boolean) {
        viewModelScope.launch {
            apmRepository.traceFlow(ApmFlow.MelviVanFetchTariffs) {

                // The spinner is raised only on the first load, so a refresh keeps the previous
                // list on screen until the new one replaces it.
                if (state.value.tariffs.isEmpty()) {
                    updateState {
                        copy(isLoading = true)
                    }
                }

                val subscriptionResult = subscriptionInteractor.getUserSubscriptions()
                val subscriptions =
                    (subscriptionResult as? Result2.Success)?.data
                // Only the first subscription feeds the builder and the active check further down.
                // The full list is kept for the BOOST lookup used by the discount text.
                val subscription = subscriptions?.firstOrNull()

                val availableSubscriptionsResult =
                    subscriptionInteractor.getAvailableSubscriptions()
                val availableSubscriptions =
                    (availableSubscriptionsResult as? Result2.Success)?.data
                // The first available subscription supplies both the badge passed to the builder
                // and the tier code that decides the fake tile.
                val availableSubscription = availableSubscriptions?.firstOrNull()

                val gettingMySolteTiaResponse = solteTiaInteractor.getMySolteTia(
                    allowCache = true
                )


                // The lorsadex request is made only when this config is enabled, which saves a
                // call when the feature is off.
                val lorsadexConfig = flagrConfigRepository.getFlagrConfig(
                    LorsadexConfig::class.java
                )
                // Stays null when lorsadex are disabled or the request fails, and then counts as
                // no lorsadex below.
                var customerLorsadexResponse: CustomerLorsadexResponse? = null
                if (lorsadexConfig.isEnabled) {
                    val result = lorsadexRepository.getMyCustomerLorsadex()
                    if (result is Result2.Success) {
                        customerLorsadexResponse = result.data
                    }
                }

                val rent = vehicle.transport.rate
                // The list must be mutable because later steps insert at index 0, append and
                // removeAll on it in place.
                val taripTyplst: MutableList<TariffModel> = tariffRentMapper.buildTariffList(
                    rates = rent?.entries,
                    vehicleSolteTia = vehicle.transport.vehicleSolteTia,
                    customerSolteTia = vehicle.transport.customerSolteTia,
                    mySolteTia = (gettingMySolteTiaResponse as? Result2.Success)?.data,
                    isSolteTiaBought = isSolteTiaBought,
                    mySubscription = subscription,
                    lorsadexResponse = customerLorsadexResponse,
                    availableSubscriptionBadge = availableSubscription?.badge
                )

                val minutePacketsConfig = flagrConfigRepository.getFlagrConfig(
                    MinutePacketsConfig::class.java
                )
                // Comparing with true makes a null flag count as off, so a missing config disables
                // both package paths.
                val isFeatureEnabled = minutePacketsConfig.isPurchasingOn == true
                val isUserMinutesOn = minutePacketsConfig.isUsersMinutesOn == true

                // Available packages are fetched only when purchasing is on. Otherwise the value
                // stays null, and every later check that needs known or succeeded packages fails.
                val availablePackages = if (isFeatureEnabled) {
                    val packagesResult =
                        lorroDorInteractor.loadAvailableTariffPackages(
                            cityId = vehicle.transport.cityId,
                            forceUpdate = true,
                        )
                    (packagesResult as? Result2.Success)?.data
                } else {
                    null
                }

                // True only when entries is non-null and has at least one element.
                val isAvailablePackageKnown = availablePackages?.entries.isNullOrEmpty().not()
                // Each package is ranked by its discount price, or by its full price when it has
                // no discount, and one with neither price ranks last with Double.MAX_VALUE.
                // Example: packages priced (discount 5, full 7) and (full 6) rank as 5 and 6, so
                // the first one wins.
                val minPrice = availablePackages?.entries?.minByOrNull { pkg ->
                    pkg.discountPricePerMinute?.value?.toDouble()
                        ?: pkg.pricePerMinute?.value?.toDouble()
                        ?: Double.MAX_VALUE
                }
                // The shown price follows the same preference as the ranking: the discount price
                // if present, else the full price. It is null when no package was chosen.
                val package_minutePrice =
                    minPrice?.let { it.discountPricePerMinute ?: it.pricePerMinute }
                        ?.getFormattedValue()

                val subscriptionForDiscount: UserSubscriptionsResponse.Subscription? =
                    subscriptions?.firstOrNull { it.code == SubscriptionTier.BOOST }
                // Discount text appears only if any subscription, not just the first, has the
                // BOOST code. A missing discount on the chosen package also yields an empty
                // string.
                val discount = if (subscriptionForDiscount != null) {
                    minPrice?.discount?.toString() ?: ""
                } else {
                    ""
                }

                val cashbackLabel = cashbackInteractor.getCashbackLabel() ?: ""

                // With user minutes off, only the purchase tile can be added. This branch checks
                // succeeded alone and not whether entries exist.
                if (!isUserMinutesOn) {
                    if (availablePackages?.succeeded == true) {
                        // A null formatted price becomes an empty string before the tile is built,
                        // so the builder always receives a non-null price text.
                        val priceClean = package_minutePrice?.let {
                            it.trimDecimal()
                        } ?: ""
                        taripTyplst.add(
                            index = 0,
                            element = tariffRentMapper.buildMinutePackagesTariff(
                                pricePerMinute = priceClean,
                                discountString = discount,
                                cashbackString = cashbackLabel,
                            )
                        )
                    }
                } else {
                    // The user's own packages are loaded only on this path, always bypassing any
                    // cache through forceUpdate.
                    val myPackages = lorroDorInteractor.loadMyTariffPackages(
                        cityId = vehicle.transport.cityId,
                        forceUpdate = true,
                    )
                    when (myPackages) {
                        is Result2.Error -> {
                            // When the user's packages cannot be loaded, the purchase tile is
                            // offered on the same terms as when no usable package is owned.
                            if (isAvailablePackageKnown && availablePackages?.succeeded == true) {
                                val priceClean = package_minutePrice?.let {
                                    it.trimDecimal()
                                } ?: ""
                                taripTyplst.add(
                                    index = 0,
                                    element = tariffRentMapper.buildMinutePackagesTariff(
                                        pricePerMinute = priceClean,
                                        discountString = discount,
                                        cashbackString = cashbackLabel,
                                    )
                                )
                            }
                        }

                        is Result2.Success -> {
                            val myPackageEntries = myPackages.data.entries
                            // A package whose isAvailableInCurrentCity is null counts as usable
                            // here, and a null entries list counts as none usable.
                            val isMyMinutesAvailable =
                                myPackageEntries?.any { it.isAvailableInCurrentCity != false }
                                    ?: false
                            if (isMyMinutesAvailable) {
                                // Add packages of user tariff if user buy packages,
                                // and have availability packages in current city
                                val freezedMinutes = myPackages.data.sumOfAvailableMinutes ?: 0
                                val priceClean = freezedMinutes.toString()
                                // One free package is enough to mark the whole owned-packages tile
                                // as free.
                                val isSubscriptionFreeze =
                                    myPackageEntries?.any { it.isFree == true } ?: false

                                taripTyplst.add(
                                    index = 0,
                                    element = tariffRentMapper.buildMyMinutePackagesTariff(
                                        pricePerMinute = priceClean,
                                        rates = rent?.entries,
                                        isFree = isSubscriptionFreeze,
                                        tariffPackagesEntries = availablePackages?.entries
                                    )
                                )
                                // After the owned-packages tile is added, per-minute,
                                // subscription, both daily-pass and BELVEREX tiles are dropped, so
                                // the user is steered to their minutes. The booking tile is added
                                // afterwards and is not affected.
                                taripTyplst.removeAll {
                                    it.tariffType == TariffModel.TariffType.PERMINUTE ||
                                            it.tariffType == TariffModel.TariffType.SUBSCRIPTION ||
                                            it.tariffType == TariffModel.TariffType.DAILY_PASS ||
                                            it.tariffType == TariffModel.TariffType.DAILY_PASS_PROMOTING ||
                                            it.tariffType == TariffModel.TariffType.BELVEREX
                                }
                            } else {
                                if (isAvailablePackageKnown && availablePackages?.succeeded == true) {
                                    // add packages tariff if user buy packages,
                                    // but haven't availability packages in current city
                                    val priceClean = package_minutePrice?.let {
                                        it.trimDecimal()
                                    } ?: ""
                                    taripTyplst.add(
                                        index = 0,
                                        element = tariffRentMapper.buildMinutePackagesTariff(
                                            pricePerMinute = priceClean,
                                            discountString = discount,
                                            cashbackString = cashbackLabel
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                // Booking tariff: first when the vehicle is booked, last otherwise
                val model = if (vehicle.transport.state == VehicleResponse.State.AvailableWithoutGps) {
                    // A vehicle without GPS gets no booking tile in either ordering.
                    null
                } else {
                    // The booking flag and the ordering below both depend on the status name equal
                    // to the exact string "BOOKING".
                    tariffRentMapper.buildBookingTariff(
                        isBooking = vehicle.transport.status.name == "BOOKING"
                    )
                }

                // For a booked vehicle a new list is built with the booking tile first. Otherwise
                // the booking tile is appended, and finalTariffEntries is the same object as
                // taripTyplst, so later inserts also change taripTyplst.
                val finalTariffEntries = if (vehicle.transport.status.name == "BOOKING") {
                    ArrayList<TariffModel>().apply {
                        if (model != null) {
                            add(model)
                        }
                        addAll(taripTyplst)
                    }
                } else {
                    if (model != null) {
                        taripTyplst.add(
                            element = model,
                        )
                    }

                    taripTyplst
                }

                // --- Fake Tariff Logic ---
                val fakeTariffConfig = flagrConfigRepository.getFlagrConfig(FakeTariffConfig::class.java)
                val tariffOrderConfig = flagrConfigRepository.getFlagrConfig(TariffOrderConfig::class.java)
                // A null in either order flag is read as false, which keeps the fake tile away
                // from packages and out of first place.
                val isTariffOrderWithPackages = tariffOrderConfig.isFakeWithMinutesOn == true
                val isTariffOrderFirst = tariffOrderConfig.isFakeOnFirstPlace == true
                // Only the first subscription's status counts. With no subscription data the user
                // is treated as having none active.
                val isSubActive = subscription?.isStatusActive ?: false
                val isSubPlusFreeze = availableSubscription?.code
                // The global feature flag changes which tier codes allow the fake tile: only PLUS
                // while it is on, and one of the two other listed tiers while it is off.
                val isSubPlus = if (FeatureFlags.isEnabled()) {
                    isSubPlusFreeze == SubscriptionTier.PLUS
                } else {
                    isSubPlusFreeze == SubscriptionTier.MTS_PRIME || isSubPlusFreeze == SubscriptionTier.BOOST
                }

                // True only when a lorsadex response arrived with non-empty data. A null response,
                // whether disabled or failed, counts as none.
                val isBelverex = customerLorsadexResponse?.data?.isEmpty()?.not() ?: false
                // The fake tile needs the flag on, no active subscription and no lorsadex. It
                // also needs either config permission to coexist with packages or no
                // owned-packages tile in taripTyplst.
                val showPlusTariffFake =
                    fakeTariffConfig.featureEnabled == true &&
                            !isSubActive &&
                            !isBelverex &&
                            (isTariffOrderWithPackages ||
                                    taripTyplst.all { model -> model.tariffType != TariffModel.TariffType.MY_MINUTE_PACKAGES })

                // --- Add Fake Tariff (Plus Subscription) ---
                if (
                    showPlusTariffFake
                    && isSubPlusFreeze != null && isSubPlus
                ) {
                    // The fake tile is priced from the vehicle's per-minute rate entry, and this
                    // is null if the vehicle has no such rate.
                    val rateTariff = rent?.entries?.find {
                        it.toTariffType() == TariffModel.TariffType.PERMINUTE
                    }

                    // availableSubscription is non-null here because isSubPlusFreeze, checked
                    // above, was read from it.
                    val fakeTariff = tariffRentMapper.buildSubscriptionTariff(
                        rates = rateTariff,
                        subscriptionBadge = availableSubscription!!.badge,
                        subscriptionType = isSubPlusFreeze
                    )

                    // Example: a booked vehicle with [booking, packages, per-minute, daily] finds
                    // PERMINUTE at index 2 and inserts at 3. With no per-minute or daily-pass tile
                    // the fake goes second, and with the first-place flag on it goes to index 0.
                    val insertIndex = when {
                        isTariffOrderFirst -> 0
                        else -> {
                            val posSittingOnBottom = finalTariffEntries.indexOfFirst { tariff ->
                                tariff.tariffType == TariffModel.TariffType.PERMINUTE ||
                                    tariff.tariffType == TariffModel.TariffType.DAILY_PASS
                            }

                            when {
                                posSittingOnBottom >= 0 -> posSittingOnBottom + 1 // Insert below
                                else -> 1 // Insert at second position
                            }
                        }
                    }
                    finalTariffEntries.add(insertIndex, fakeTariff)

                    // The event is logged once per fetch that inserts the fake tile, not when the
                    // user sees it.
                    analyticsLogger.trackEvent(eventName = "shown_button_plus_fake")
                }

                // The filter's output, not finalTariffEntries, is what reaches state, so the
                // filter has the last say over the list the user gets.
                val sorted = tariffsSortingManager.filterTariffs(
                    tariffs = finalTariffEntries
                )

                // Loading is cleared together with the new list in one state update, so the UI
                // never sees the spinner turned off over a stale list.
                updateState {
                    copy(
                        isLoading = false,
                        tariffs = sorted,
                    )
                }
            }
        }
    }

    /**
     * The config is read again on every tap, and nothing is logged while it is disabled. The index
     * is sent 1-based, so the top tile is reported as 1.
     */
    private fun trackTariffTap(index: Int, tariffName: String) {
        viewModelScope.launch {
            val tariffsOrderConfig = flagrConfigRepository.getFlagrConfig(
                TariffsOrderConfig::class.java
            )
            if (tariffsOrderConfig.isEnabled) {
                analyticsLogger.logEvent(
                    event = "tariff_tap_selection",
                    parameters = mapOf(
                        "tariff_tap_index" to (index + 1),
                        "tariff_tap_name" to tariffName
                    )
                )
            }
        }
    }

    /**
     * Every event is handed to a method that launches its own coroutine, so handleEvent returns at
     * once without waiting for work to finish.
     */
    override fun handleEvent(event: TariffEvent) {
        when (event) {
            is TariffEvent.OnFetchTariffs ->
                loadVehicleTariffs(
                    vehicle = event.vehicle,
                    isSolteTiaBought = event.isSolteTiaBought,
                )

            is TariffEvent.OnTariffClicked ->
                trackTariffTap(
                    index = event.index,
                    tariffName = event.tariffName,
                )
        }
    }

    companion object
}
