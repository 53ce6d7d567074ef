package subscription.management.header

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.subscription4.SubscriptionTier
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

/**
 * The management content's header item on SubscriptionManagementHeader: a frozen subscription
 * shows the frozen label and banner, an unfrozen one the unfrozen banner. The content hands on no
 * cashback balance, so the Premium buttons show none.
 */
@Composable
internal fun subscriptionManagementHeader(
    modifier: Modifier,
    status: UserSubscriptionsResponse.Subscription.Status?,
    subscriptionType: SubscriptionTier?,
    onSubscriptionInfoClick: () -> Unit,
    isAutoRenewEnabled: Boolean,
    freezeDate: String,
    isFrozen: Boolean,
    isUnFrozen: Boolean,
    headerLabelResId: Int,
    onOpenCashbackClick: () -> Unit,
    onOpenPremiumClick: () -> Unit,
) = SubscriptionManagementHeader(
    modifier = modifier,
    status = status,
    tier = subscriptionType,
    onSubscriptionInfoClick = onSubscriptionInfoClick,
    isFrozen = isFrozen,
    freezeDate = freezeDate,
    isFreezeLabelActive = isFrozen,
    isFreezeBannerActive = isUnFrozen,
    balance = 0,
    onOpenCashbackClick = onOpenCashbackClick,
    onOpenPremiumClick = onOpenPremiumClick,
)
