package subscription.management.extension_component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.subscription4.SubscriptionTier
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionFreezeStatus
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status
import ru.altavan.feature_subscription.impl.presentation.management.entity.SubscriptionManagementView
import ui.compose.SelectedCardItem

/**
 * The payment part of the management screen: an ended subscription offers to retry the payment
 * or bind another card; an active MTS Premium one shows its card, auto-renewal and period; an
 * active Plus one its card and the auto-renewal switch, which a freeze takes over. Auto-renewal is
 * on while the subscription is active and not cancelled.
 */
@Composable
internal fun subscriptionManagementExtensionComponent(
    view: SubscriptionManagementView,
    data: CardViewData,
    onAutoRenewalCheckChanged: (Boolean) -> Unit,
    onRetryClickListener: () -> Unit,
    onBindCardClick: () -> Unit,
    isActive: Boolean,
    isLastPurchasesEmpty: Boolean,
    freezeStatus: SubscriptionFreezeStatus,
    onFrozenSwitchCheckChange: () -> Unit,
    onChangePeriodClick: () -> Unit,
    isBindCardEnabled: Boolean,
    paidPeriodText: String,
) {
    val onBindCard = if (isBindCardEnabled) onBindCardClick else ({})
    val autoRenewal = view.status == Status.Active
    when {
        !isActive -> ExpiredPlusPaymentContent(data.cardNumberText, data, onRetryClickListener, onBindCard)
        view.subscriptionType == SubscriptionTier.MTS_PRIME -> ActivePremiumPaymentContent(
            autoRenewalChecked = autoRenewal,
            cardText = data.cardNumberText,
            defaultCardView = data,
            onBindCardClick = onBindCard,
            onAutoRenewalCheckChanged = onAutoRenewalCheckChanged,
            onChangePeriodClick = onChangePeriodClick,
            showChangePeriod = paidPeriodText.isNotEmpty(),
            paidPeriodText = paidPeriodText,
        )
        else -> ActivePlusPaymentContent(
            onAutoRenewalCheckChanged = onAutoRenewalCheckChanged,
            onFrozenSwitchCheckChange = onFrozenSwitchCheckChange,
            autoRenewalChecked = autoRenewal,
            cardText = data.cardNumberText,
            defaultCardView = data,
            subscriptionFreezeStatus = freezeStatus,
        )
    }
}

/** The card row of the Premium payment block: tapping it binds another card. */
@Composable
internal fun navigationBackButton(onClick: () -> Unit, cardText: String, cardView: CardViewData) =
    SelectedCardItem(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        cardText,
        cardView.cardIconResId,
        cardView.isNeedToRelinkCard,
    )
