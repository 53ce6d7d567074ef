/*
 * Holds the immutable state the banner block renders. Every property has a default, so
 * BannersState() has every flag false, the promotion Invisible and no loaded data, and changes are
 * made with copy.
 */
package app.mainscreen.event

import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import ru.altavan.data_profile.api.entity.response.ReferralInfoResponse
import ru.altavan.feature_main_screen.banners.impl.entity.PromotionState
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument

data class BannersState(
    val isSubscriptionFreezeVisible: Boolean = false,
    val isFreezeDateReached: Boolean = false,
    val isSubscriptionPromoBannerVisible: Boolean = false,
    val freezeDate : String = "",
    val promotionState : PromotionState = PromotionState.Invisible,
    val isPromotionTextVisible : Boolean = false,
    val isActiveDailyVisible : Boolean = false,
    val isReferralBannerVisible : Boolean = false,
    val isReferralBannerCollapsed : Boolean = false,
    val firstProfileGoal: ActiveGoalsResponse.Goal? = null,
    val nearestSollaTra: SollaTraArgument? = null,
    val isGetPbBannerVisible: Boolean = false,
    val referralInfo :ReferralInfoResponse? = null,
    val hasAnyActivity :Boolean = false,
)
