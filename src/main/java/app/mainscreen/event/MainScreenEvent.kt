/*
 * Lists the main screen's lifecycle and user events as a closed hierarchy, so a `when` over
 * MainScreenEvent can be exhaustive without an else branch.
 */
package app.mainscreen.event

import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument

sealed class MainScreenEvent {

    /**
     * Each data object here is a singleton with generated equals and a toString that prints just
     * its name, so it carries no state.
     */
    data object OnCreate : MainScreenEvent()

    data object OnResume : MainScreenEvent()

    data object OnSolteTiaClicked : MainScreenEvent()

    data object OnFreezeSubscriptionClicked : MainScreenEvent()

    data object OnFreezeSubscriptionClosed : MainScreenEvent()

    data object OnReferralBannerClick : MainScreenEvent()

    data object OnSubscriptionPromoClicked : MainScreenEvent()

    data object OnSubscriptionPromoDismiss : MainScreenEvent()

    data object OnPromotionBannerClicked : MainScreenEvent()

    data object OnGetPbBannerDismiss : MainScreenEvent()

    /**
     * This is the only event with a payload; equality compares nearestSollaTra.
     */
    data class OnGetPbBannerClick(
        val nearestSollaTra: SollaTraArgument
    ) : MainScreenEvent()
}
