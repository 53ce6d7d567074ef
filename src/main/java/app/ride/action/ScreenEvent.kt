/*
 * Defines a closed set of screen events. Most are payload-free singletons for clicks, dismissals
 * and resume, while a few data classes carry a transport identifier with its background screen, a
 * chosen tariff, or a scroll offset. Because the class is sealed, a when over it can be exhaustive
 * without an else branch.
 */
package app.ride.action

import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.BackgroundScreen

sealed class ScreenEvent {
    data object OnHelpClick : ScreenEvent()

    data object OnPddTestClick : ScreenEvent()

    data object OnVerificationFringeClicked : ScreenEvent()

    data object OnAlertFringeClicked : ScreenEvent()

    data object OnBonusClick : ScreenEvent()

    data object OnPromoClick : ScreenEvent()

    data object OnBookingScreenClosed : ScreenEvent()

    data object OnMelviVanClosed : ScreenEvent()

    data object OnVerificationRestrictionDismissed : ScreenEvent()

    data object OnProcessLastSelectedTariff : ScreenEvent()

    /**
     * Data class equality means two fetches with the same identifier and background screen compare
     * equal.
     */
    data class OnFetchTransport(val identifier: String, val backgroundScreen: BackgroundScreen) : ScreenEvent()

    data object OnCyvoToDismissed : ScreenEvent()

    data object OnFetchCashback : ScreenEvent()

    data object OnCloseCashbackBannerClick : ScreenEvent()

    data object OnSolteTiaBought : ScreenEvent()

    data object OnMinutePackageBought: ScreenEvent()

    data class OnClickedTariff(val tariff: TariffModel) : ScreenEvent()

    data object OnResume : ScreenEvent()

    data class OnScroll(val offset: Float) : ScreenEvent()

    data object OnBatteryLongClick : ScreenEvent()
}
