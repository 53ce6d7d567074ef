package brabero.management.view

import androidx.compose.runtime.Composable
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.WhatElseDataView
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView

/**
 * The MTS Premium management screen's body: SubscriptionManagementView, whose sections take the
 * cashback flag and balance for the status header, the change-period flag for the paid period,
 * the migrate-to-Boost flag for the offer and the frozen-benefits flag for the benefits block.
 */
@Composable
fun BrabeRoSubscriptionManagementContent(
    subscriptionView: SubscriptionView,
    isCashbackAvailable: Boolean,
    cashbackBalance: Int,
    cardView: CardViewData,
    whatElseItems: List<WhatElseDataView>,
    benefitsItems: List<TetrisDataView>,
    isChangePeriodEnabled: Boolean,
    isBenefitsFrozen: Boolean,
    paidPeriodText: String,
    isCancelAvailable: Boolean,
    isMigrateToBoostVisible: Boolean,
    shouldMigrateFrozenText: Boolean,
    onCancelSubscriptionClicked: () -> Unit,
    onRenewClicked: () -> Unit,
    onRenewBottomButtonClicked: () -> Unit,
    onBindCardClicked: () -> Unit,
    onOpenCashbackClicked: () -> Unit,
    onPartnersDiscountsClicked: () -> Unit,
    onShowReceiptClick: () -> Unit,
    onShowSubscriptionRulesClicked: () -> Unit,
    onShowCashbackRulesClicked: () -> Unit,
    onCloseScreenClicked: () -> Unit,
    onPeriodClicked: () -> Unit,
    onInfoFreezeClicked: () -> Unit,
    onMigrateToBoostClick: () -> Unit,
) = SubscriptionManagementView(
    subscriptionView, isCashbackAvailable, cashbackBalance, cardView, whatElseItems, benefitsItems,
    isChangePeriodEnabled, isCashbackAvailable, paidPeriodText, cardView !is CardViewData.NoCardViewData,
    isMigrateToBoostVisible, isBenefitsFrozen,
    onCancelSubscriptionClicked, onRenewClicked, onRenewBottomButtonClicked, onBindCardClicked, onOpenCashbackClicked,
    onPartnersDiscountsClicked, onShowReceiptClick, onShowSubscriptionRulesClicked, onShowCashbackRulesClicked,
    onCloseScreenClicked, onPeriodClicked, onInfoFreezeClicked, onMigrateToBoostClick,
)
