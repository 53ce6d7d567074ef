package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.base_tariffs.api.entity.LorroDorMyView

/**
 * What the start-ride sheet and its views ask of StartRideViewModel.
 */
sealed class StartRideEvent {
    data object Init : StartRideEvent()
    data object RefreshCard : StartRideEvent()
    data object LoadDiscountPromos : StartRideEvent()
    data object LoadCityVendor : StartRideEvent()
    data object StartRide : StartRideEvent()
    data object OpenInsuranceInfo : StartRideEvent()
    data object ClearError : StartRideEvent()
    data object PrimaryAction : StartRideEvent()
    data object SecondaryAction : StartRideEvent()
    data class CardSelected(val card: CardViewData) : StartRideEvent()
    data class SelectRate(val index: Int) : StartRideEvent()
    data class ApplyPromo(val code: String) : StartRideEvent()
    data class ShowPromoDiscount(val view: BelvaNoView) : StartRideEvent()
    data class OpenLorroDor(val view: LorroDorMyView) : StartRideEvent()
    data class LogEvent(val name: String) : StartRideEvent()
    data class InsuranceChoice(val enabled: Boolean) : StartRideEvent()
    /** The answer of the insurance offer; startAfter is true when the offer came from the container. */
    data class InsuranceConfirmed(val enabled: Boolean, val startAfter: Boolean) : StartRideEvent()
    data class SetInsurance(val enabled: Boolean) : StartRideEvent()
    /** The tariff's card row: opens the card picker. */
    data object OnOpenCardInfoScreen : StartRideEvent()
    /** The minute packages' buy button: opens the packages sheet. */
    data object OnOpenHourlyBookingDialog : StartRideEvent()
    /** A tagged link of the legal text (insuranceTag, kidTag, legalTag). */
    data class LegalTagClicked(val tag: String) : StartRideEvent()
}
