/*
 * Models each ride-activation failure the screen can show as a subclass that fixes an optional
 * subtitle string resource, a primary button and an optional secondary button, with the title text
 * passed in per instance. Button maps each action to its label resource, so a caller renders an
 * error by reading title, subtitleResource and each button's textResource.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.entity

import androidx.annotation.StringRes
import app.resources2.ResourceIds

/**
 * Each data subclass overrides title with its constructor argument, so the base value stays null
 * only for Default. A null subtitleResource or secondaryButton means that part is absent.
 */
sealed class ActivationError(
    @StringRes val subtitleResource: Int? = null,
    open val title: String? = null,
    val primaryButton: Button,
    val secondaryButton: Button? = null
) {
    /**
     * Unchecked and TooManyRequests are the only cases with neither a secondary button nor a
     * subtitle, which leaves Close as their single action.
     */
    data class Unchecked(override val title: String?) : ActivationError(
        primaryButton = Button.Close,
        secondaryButton = null)

    data class NotEnoughMoney(override val title: String?) : ActivationError(
        primaryButton = Button.ChangePaymentMethod,
        secondaryButton = Button.Close,
    )

    data class PromoCodeCantBeApplied(override val title: String?) : ActivationError(
        primaryButton = Button.WithOutPromoCode,
        secondaryButton = Button.Close,
    )

    data class AlreadyBooked(override val title: String?) : ActivationError(ResourceIds.alreadyBookedSubtitle,
        primaryButton = Button.ReturnToMap,
        secondaryButton = Button.Close)

    data class TooManyRequests(override val title: String?) : ActivationError(
        primaryButton = Button.Close,
        secondaryButton = null,
    )

    data class GeoProblems(override val title: String?) : ActivationError(ResourceIds.locationErrorSubtitle,
        primaryButton = Button.ScanQr,
        secondaryButton = Button.Close)

    data class MaxActivityLimit(override val title: String?) : ActivationError(ResourceIds.maxActivityLimitSubtitle,
        primaryButton = Button.ToActiveRents,
        secondaryButton = Button.Close)

    /**
     * Shares the location subtitle and the Scan QR action with GeoProblems, so both render alike
     * apart from the title.
     */
    data class DistanceIsTooFar(override val title: String?) : ActivationError(ResourceIds.locationErrorSubtitle,
        primaryButton = Button.ScanQr,
        secondaryButton = Button.Close)

    data class TariffNotFound(override val title: String?) : ActivationError(subtitleResource = ResourceIds.defaultErrorSubtitle,
        primaryButton = Button.TryAgain, secondaryButton = Button.Close)

    data class AccountBlocked(override val title: String?) : ActivationError(ResourceIds.accountBlockedSubtitle,
        primaryButton = Button.ToSupport,
        secondaryButton = Button.Close)
    /**
     * Takes no title argument, so only its subtitle resource and its buttons carry text.
     */
    data object Default : ActivationError(ResourceIds.defaultErrorSubtitle,
        primaryButton = Button.TryAgain,
        secondaryButton = Button.Close)

    enum class Button(@StringRes val textResource: Int) {
        Close(ResourceIds.buttonClose),
        ScanQr(ResourceIds.buttonScanQr),
        ReturnToMap(ResourceIds.buttonReturnToMap),
        ToActiveRents(ResourceIds.buttonToActiveRents),
        ChangePaymentMethod(ResourceIds.buttonChangePaymentMethod),
        WithOutPromoCode(ResourceIds.buttonWithOutPromoCode),
        ToSupport(ResourceIds.buttonToSupport),
        TryAgain(ResourceIds.buttonTryAgain)
    }
}
