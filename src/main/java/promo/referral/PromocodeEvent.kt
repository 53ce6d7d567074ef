/*
 * The init signal and user actions the promocode screen sends to its view model. They form one
 * sealed hierarchy, so a when over them can be exhaustive.
 */
package promo.referral

import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse

/**
 * Public, as the screen's composables and view model that take it are.
 */
sealed class PromocodeEvent {
    data object InitViewModel : PromocodeEvent()
    data object OnBackClicked : PromocodeEvent()
    data object OnMtsBannerClicked : PromocodeEvent()
    data object OnEnterPromoClicked : PromocodeEvent()
    data class OnPromocodeClicked(val promocode: BelvaNoView) : PromocodeEvent()
    data object OnReferralClicked : PromocodeEvent()
    data object OnTelegramBotClicked : PromocodeEvent()
    data class OnGoalClicked(
        val goal: ActiveGoalsResponse.Goal
    ) : PromocodeEvent()

    /**
     * Carries the clicked item's external id as a plain string.
     */
    data class OnBelverexClicked(val externalId: String) : PromocodeEvent()
}
