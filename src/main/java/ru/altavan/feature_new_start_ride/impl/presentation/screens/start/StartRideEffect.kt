/*
 * Sealed set of one-shot effects. Seven data objects are plain signals, and ten data classes carry
 * what the screen needs in order to act, such as ids, URLs, a promo view or navigation arguments.
 * Being sealed, a when over it must handle each subclass, so adding one here forces a branch
 * wherever StartRideScreen switches on it. Data objects compare equal to themselves, and data
 * classes compare equal by their fields.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.impl.presentation.entity.InsurancePromoArgument
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.data.InsuranceInfoBundle

/**
 * One-shot actions of StartRideViewModel that StartRideScreen carries out.
 */
internal sealed class StartRideEffect {
    data object ShowError : StartRideEffect()
    data object GpsRequired : StartRideEffect()
    data object PrimaryAction : StartRideEffect()
    data object SecondaryAction : StartRideEffect()
    data object CloseEvent : StartRideEffect()
    data object RenewEvent : StartRideEffect()
    data object OpenPromocode : StartRideEffect()
    /**
     * Both ids are plain strings, so swapped arguments still compile; keep cityId first and
     * vendorId second.
     */
    data class CityVendor(val cityId: String, val vendorId: String) : StartRideEffect()
    data class ShowPromoDiscount(val promo: BelvaNoView) : StartRideEffect()
    data class OpenLorroDorDetails(val argument: LorroDorDetailsArgument) : StartRideEffect()
    /**
     * title is nullable, so whoever handles this effect has to cope with a missing title.
     */
    data class OpenLorroDor(val source: String, val title: String?) : StartRideEffect()
    data class OpenLorroDorById(val id: String) : StartRideEffect()
    data class ShowInsurancePromo(val value: InsurancePromoArgument) : StartRideEffect()
    data class ActivateNone(val value: InsuranceInfoBundle) : StartRideEffect()
    /**
     * The ActivationArgument is passed on unchanged.
     */
    data class NavigateEvent(val action: ActivationArgument) : StartRideEffect()
    data class OpenInsuranceUrlAction(val url: String) : StartRideEffect()
    data class OpenLegalUrlAction(val url: String) : StartRideEffect()
}
