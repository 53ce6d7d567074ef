/*
 * Defines the closed set of actions the Plus landing can emit: start a ride, close, open the
 * LorroDor screen, or buy. Because the class is sealed, a `when` over it can be exhaustive.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing

import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_subscription.plus.api.entity.PlusBuyConfirmSheetArgument

sealed class PlusLandingAction {

    /**
     * isSolteTiaBought is nullable, so null is a third state, kept apart from false.
     */
    data class OnStartRide(
        val vehicleId: String,
        val tariffId: String,
        val isFromQr: Boolean,
        val isSolteTiaBought: Boolean?,
    ) : PlusLandingAction()

    /**
     * Carries no data, so one shared instance serves every close action.
     */
    data object OnCloseClicked : PlusLandingAction()

    data class ShowLorroDorScreen(
        val argument: LorroDorArgument,
    ) : PlusLandingAction()

    /**
     * Equality of two buy actions follows equality of their sheet arguments.
     */
    data class OnBuyClicked(
        val argument: PlusBuyConfirmSheetArgument,
    ) : PlusLandingAction()
}
