/*
 * Lists every one-shot effect the banner block can ask its screen to perform, mostly opening
 * another screen, sheet or landing. Because the class is sealed, a when over it can be exhaustive,
 * so adding a subtype makes each exhaustive when handle it. Subtypes without data are data
 * objects, and those that need input are data classes carrying it, such as a subscription id,
 * tier, URL or entry point.
 */
package app.mainscreen.event

import app.subscription4.SubscriptionTier
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument
import ru.altavan.feature_subscription_change_to_mts_premium_api.SubscriptionChangingToPremiumArgument

sealed class BannerEffect {
    data object OnSolteTiaClicked : BannerEffect()

    data class ShowSubscriptionManagement(val subscriptionId: String) : BannerEffect()

    data object ShowPromoAndReferral : BannerEffect()

    data object ShowRaldaVia : BannerEffect()

    data object ShowBoostMainManagementScreen : BannerEffect()

    data object ShowSuperBoostManagementScreen : BannerEffect()

    data object ShowBrabeRoLanding : BannerEffect()

    /**
     * Carries an id just as ShowSubscriptionManagement does, but it is a separate case, so a
     * handler can route the two differently.
     */
    data class ShowBrabeRoSubscriptionManagement(val subscriptionId: String) : BannerEffect()

    /**
     * Needs a non-null station, unlike the nullable nearestSollaTra in BannersState.
     */
    data class ShowGetPbSheet(
        val nearestSollaTra: SollaTraArgument
    ) : BannerEffect()

    data class ShowSubscriptionPurchase(
        val selectedSubscription: SubscriptionTier
    ) : BannerEffect()

    data class ShowWebViewSheet(val url: String) : BannerEffect()

    data class ShowChangeToPremium(val argument: SubscriptionChangingToPremiumArgument) : BannerEffect()

    data class ShowLandingInfo(
        val solmeNoDomain: SolmeNoDomain
    ) : BannerEffect()

    data class ShowSubscriptionPromoLandingScreen(
        val plusLandingEntryPoint: SubscriptionPromoLandingEntryPoint
    ) : BannerEffect()
}
