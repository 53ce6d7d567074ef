/*
 * Lays out the subscription management screen as one scrolling lazy column. It adds a header item,
 * an 8 dp spacer and a card item, then another spacer and the purchase history only when the
 * view's lastPurchases list is non-empty. The public composable holds no state of its own and
 * receives every value and callback as a parameter. It forwards them to three private
 * LazyItemScope helpers, each wrapping one child component. One hasLastPurchases flag decides both
 * whether the history items exist and what the card item is told through isLastPurchasesEmpty, so
 * the two always agree.
 */
package subscription.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import modifier2.testId
import resources.ThemeColors
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionFreezeStatus
import ru.altavan.feature_subscription.impl.presentation.management.entity.SubscriptionManagementView
import subscription.management.extension_component.subscriptionManagementExtensionComponent
import subscription.management.header.subscriptionManagementHeader

@Composable
internal fun SubscriptionManagementContent(
    isActive: Boolean,
    subscriptionManagementView: SubscriptionManagementView,
    isAutoRenewEnabled: Boolean,
    freezeDate: String,
    subscriptionFreezeStatus: SubscriptionFreezeStatus,
    defaultCardView: CardViewData,
    contentPadding: PaddingValues,
    onSubscriptionInfoClick: () -> Unit,
    onAutoRenewalCheckChanged: (Boolean) -> Unit,
    onRetryClickListener: () -> Unit,
    onReceiptItemClicked: (String?) -> Unit,
    onBindCardClick: () -> Unit,
    onFrozenSwitchCheckChange: () -> Unit,
    headerLabelResId: Int,
    onOpenCashbackClick: () -> Unit,
    onOpenPremiumClick: () -> Unit,
    onChangePeriodClick: () -> Unit,
    isBindCardEnabled: Boolean,
    paidPeriodText: String,
) {
    // Computed once per composition and shared by the card item and the conditional history items;
    // an empty lastPurchases gives false, so the column holds three items and the card component
    // receives isLastPurchasesEmpty = true.
    val hasLastPurchases = subscriptionManagementView.lastPurchases.isNotEmpty()
    // Padding is applied before background, so the surface color fills only the area inside
    // contentPadding and not the padded margin around it.
    LazyColumn(
        modifier = Modifier
            .padding(contentPadding)
            .background(colorResource(ThemeColors.surfaceColor)),
    ) {
        item {
            infoButtonItem(
                view = subscriptionManagementView,
                status = subscriptionFreezeStatus,
                onSubscriptionInfoClick = onSubscriptionInfoClick,
                isAutoRenewEnabled = isAutoRenewEnabled,
                freezeDate = freezeDate,
                headerLabelResId = headerLabelResId,
                onOpenCashbackClick = onOpenCashbackClick,
                onOpenPremiumClick = onOpenPremiumClick,
            )
        }
        // The spacer body comes from a field of a shared object, so the same lambda instance is
        // passed on every composition instead of a new one.
        item(
            content = SubscriptionManagementContentSingletons.firstSpacerLambda,
        )
        item {
            cardItem(
                hasLastPurchases = hasLastPurchases,
                view = subscriptionManagementView,
                data = defaultCardView,
                onAutoRenewalCheckChanged = onAutoRenewalCheckChanged,
                onRetryClickListener = onRetryClickListener,
                onBindCardClick = onBindCardClick,
                isActive = isActive,
                status = subscriptionFreezeStatus,
                onFrozenSwitchCheckChange = onFrozenSwitchCheckChange,
                onChangePeriodClick = onChangePeriodClick,
                isBindCardEnabled = isBindCardEnabled,
                paidPeriodText = paidPeriodText,
            )
        }
        // The second spacer and the history are added or skipped together, so no trailing gap is
        // left below the card when there are no purchases.
        if (hasLastPurchases) {
            item(
                content = SubscriptionManagementContentSingletons.secondSpacerLambda,
            )
            item {
                purchasesListItem(subscriptionManagementView, onReceiptItemClicked)
            }
        }
    }
}

/**
 * The header takes its status and subscription type from the view. isFrozen is true only for the
 * FROZEN freeze status, while isUnFrozen comes from the view's isSubscriptionUnfrozen. Both flags
 * can therefore be false at once, for example with any other freeze status and
 * isSubscriptionUnfrozen false.
 */
@Composable
private fun LazyItemScope.infoButtonItem(
    view: SubscriptionManagementView,
    status: SubscriptionFreezeStatus,
    onSubscriptionInfoClick: () -> Unit,
    isAutoRenewEnabled: Boolean,
    freezeDate: String,
    headerLabelResId: Int,
    onOpenCashbackClick: () -> Unit,
    onOpenPremiumClick: () -> Unit,
) {
    subscriptionManagementHeader(
        modifier = Modifier.testId("SubscriptionManagementInfoButton"),
        status = view.status,
        subscriptionType = view.subscriptionType,
        onSubscriptionInfoClick = onSubscriptionInfoClick,
        isAutoRenewEnabled = isAutoRenewEnabled,
        freezeDate = freezeDate,
        isFrozen = status == SubscriptionFreezeStatus.FROZEN,
        isUnFrozen = view.isSubscriptionUnfrozen,
        headerLabelResId = headerLabelResId,
        onOpenCashbackClick = onOpenCashbackClick,
        onOpenPremiumClick = onOpenPremiumClick,
    )
}

/**
 * Passes its arguments straight through to the extension component, only inverting
 * hasLastPurchases into isLastPurchasesEmpty and renaming status to freezeStatus.
 */
@Composable
private fun LazyItemScope.cardItem(
    hasLastPurchases: Boolean,
    view: SubscriptionManagementView,
    data: CardViewData,
    onAutoRenewalCheckChanged: (Boolean) -> Unit,
    onRetryClickListener: () -> Unit,
    onBindCardClick: () -> Unit,
    isActive: Boolean,
    status: SubscriptionFreezeStatus,
    onFrozenSwitchCheckChange: () -> Unit,
    onChangePeriodClick: () -> Unit,
    isBindCardEnabled: Boolean,
    paidPeriodText: String,
) {
    subscriptionManagementExtensionComponent(
        view = view,
        data = data,
        onAutoRenewalCheckChanged = onAutoRenewalCheckChanged,
        onRetryClickListener = onRetryClickListener,
        onBindCardClick = onBindCardClick,
        isActive = isActive,
        isLastPurchasesEmpty = !hasLastPurchases,
        freezeStatus = status,
        onFrozenSwitchCheckChange = onFrozenSwitchCheckChange,
        onChangePeriodClick = onChangePeriodClick,
        isBindCardEnabled = isBindCardEnabled,
        paidPeriodText = paidPeriodText,
    )
}

/**
 * Reached only when lastPurchases is non-empty; it hands that list and the receipt callback, whose
 * argument is a nullable String, to PastHistoryContent.
 */
@Composable
private fun LazyItemScope.purchasesListItem(
    view: SubscriptionManagementView,
    onReceiptItemClicked: (String?) -> Unit,
) {
    PastHistoryContent(
        lastPurchases = view.lastPurchases,
        onReceiptItemClicked = onReceiptItemClicked,
    )
}
