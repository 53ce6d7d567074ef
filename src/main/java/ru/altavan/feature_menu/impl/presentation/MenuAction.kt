/*
 * Lists every outcome the menu's view model can ask its screen to carry out. It is a sealed
 * interface, so a when expression over it can cover each case without an else, and must handle any
 * case added here.
 */
package ru.altavan.feature_menu.impl.presentation

import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import verification.VerificationProvider

/**
 * One-shot effects of MenuViewModel (its SIDE_EFFECT): the screen or sheet the menu opens, a toast,
 * or closing the menu.
 */
sealed interface MenuAction {
    /**
     * Objects carry no data and equal only themselves; the data classes below carry what the
     * screen needs, such as a URL, link or argument, and compare by value.
     */
    data object OpenProfile : MenuAction
    data object OpenProfileCheck : MenuAction
    data object OpenFreezeValidation : MenuAction
    data object OpenOrders : MenuAction
    data object OpenOrdersHistory : MenuAction
    data object OpenHelp : MenuAction
    data object OpenLegal : MenuAction
    data object OpenBonuses : MenuAction
    data object OpenCards : MenuAction
    data object OpenBrabeRoPromotion : MenuAction
    data object OpenBoostPromotion : MenuAction
    data object CloseMenu : MenuAction
    data object ShowErrorToast : MenuAction
    /**
     * The text arrives already built, so the screen shows it as is.
     */
    data class ShowSuccessToast(val message: String) : MenuAction
    data class OpenPurchaseOptions(val options: List<AvailableSubscriptionsResponse.Subscription>) : MenuAction
    data class OpenCustomPlate(val link: String) : MenuAction
    data class OpenWebViewSheet(val url: String) : MenuAction
    data class OpenBrowser(val url: String) : MenuAction
    data class OpenBrabeRoSubscriptionManagement(val id: String) : MenuAction
    data class ShowMtsIdConnection(val argument: MelsaLioArgument) : MenuAction
    data object ShowCpfConnection : MenuAction
    data object ShowCyviRioBrowserConnection : MenuAction
    data object ShowCyviRioConnection : MenuAction
    data class ShowPridaViaInfo(val argument: PridaViaInfoArgument) : MenuAction
    data class ShowVerification(val provider: VerificationProvider) : MenuAction
}
