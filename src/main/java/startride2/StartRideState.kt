/*
 * Immutable state for the start ride screen, covering rate pages, vehicle, lock, error, insurance,
 * card, cashback, promocode and tariff package data. Every field has a default, so
 * StartRideState() gives an initial LOADING state with no rates. Changed states can be made with
 * the data class copy. The current rate is derived from the page index, not stored.
 */
package startride2

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.base_tariffs.api.entity.LorroDorMyView
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import ru.altavan.feature_new_start_ride_impl.presentation.entity.StartRideScreenState

/**
 * Only isPromoCodeClickEnabled defaults to true, and all other Boolean flags start false.
 */
data class StartRideState(
    val rates: List<RateView> = emptyList(),
    val currentPage: Int = 0,
    val initialPage: Int = 0,
    val rawVehicleIdentifier: String? = null,
    val errorText: String? = null,
    val isShowErrorDialog: Boolean = false,
    val lockType: LockType? = null,
    val isShowActivationCancelButton: Boolean = false,
    val isLoading: Boolean = false,
    val screenState: StartRideScreenState = StartRideScreenState.LOADING,
    val isInsuranceEnabled: Boolean = false,
    val isInsurancePromoShown: Boolean = false,
    val isInsurancePromoEnabled: Boolean = false,
    val transportType: TransportType? = null,
    val bankCard: CardViewData = CardViewData.NoCardViewData(),
    val isMtsCashbackEnabled: Boolean = false,
    val isMtsCashbackTurnedOn: Boolean = false,
    val isTariffPackagesActive: Boolean = false,
    val isJetApp: Boolean = false,
    val mtsCashbackBalance: Int? = null,
    val selectedPromocode: String = "",
    val evtaTec: List<BelvaNoView> = emptyList(),
    val tariffPackages: List<LorroDorMyView> = emptyList(),
    val isBelvaNoBlockedByRegion: Boolean = false,
    val isPurchasingPacketsEnabled: Boolean = false,
    val isPromoCodeClickEnabled: Boolean = true
) {
    /**
     * Returns null when currentPage falls outside rates. With the default empty list and page 0,
     * for example, the result is null.
     */
    val currentRate: RateView? get() = rates.getOrNull(currentPage)
}
