/*
 * Holds everything the menu screen shows as one immutable value: profile, bonuses, subscriptions,
 * cashback, orders, card, connection flags and verification. Every field has a default, so the
 * no-argument constructor gives a starting state, and copy changes single fields while keeping the
 * rest.
 */
package app.menu

import app.menu.SubscriptionTier as BaseSubscriptionTier
import app.subscription4.SubscriptionTier
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_profile.api.entity.CyviRioState
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.data_profile.api.entity.response.ProfileResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_menu.impl.presentation.entity.AppBuildConfigModel
import ru.altavan.feature_menu.impl.presentation.entity.CustomPlateModel
import ru.altavan.feature_menu.impl.presentation.entity.OrdersHistoryModel

/**
 * activeSubscriptionType uses the SubscriptionTier from app.subscription4, while
 * availableSubscriptionType uses this package's type through the BaseSubscriptionTier alias.
 * ordersCount and isMtsIdConnected are nullable, so null stays distinct from their defaults of an
 * empty string and null. verificationStatus starts as notRequired while isVerificationStatusLoaded
 * is false, so check that flag before relying on the status.
 */
internal data class MenuState(
    val profile: ProfileResponse? = null,
    val bonuses: String = "",
    val activeSubscriptionType: SubscriptionTier? = null,
    val isSubscriptionFrozen: Boolean = false,
    val isAutoOrder: Boolean = false,
    val ordersHistory: OrdersHistoryModel? = null,
    val ordersCount: String? = "",
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val buildConfig: AppBuildConfigModel? = null,
    val mtsSubscription: UserSubscriptionsResponse.Subscription? = null,
    val availableSubscriptionType: BaseSubscriptionTier? = null,
    val isCashbackAvailable: Boolean = false,
    val mtsCashbackBalance: String = "",
    val mtsCashbackPercent: String = "",
    val bannerPeriodView: SubscriptionPeriodView? = null,
    val mtsItemsState: ItemKind = ItemKind.NONE,
    val isMtsIdConnectEnabled: Boolean = false,
    val isMtsIdConnected: Boolean? = null,
    val isNeedToUpdateProfile: Boolean = false,
    val isShowUserRatingBadge: Boolean = false,
    val isShowCustomPlate: Boolean = false,
    val isCustomPlateSkeletonVisible: Boolean = false,
    val customPlateModel: CustomPlateModel? = null,
    val cyviRioState: CyviRioState = CyviRioState.NotInitialized,
    val isCpfConnectEnabled: Boolean = false,
    val isCpfConnected: Boolean = false,
    val verificationStatus: VerificationStatus = VerificationStatus.notRequired,
    val isVerificationStatusLoaded: Boolean = false
)
