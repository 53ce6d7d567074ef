/*
 * Lays out the subscription management screen as one scrollable column of four sections in fixed
 * top-to-bottom order: status and payment info, benefits, other information, and additional
 * actions. The composable derives a few flags from the subscription status. It passes them down to
 * the sections, together with the shared brand gradient, the loading flag and the click callbacks.
 * Apart from the remembered scroll position, it keeps no state of its own.
 */
package brabero.management.view

import app.subscription.additional.AdditionalContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import subscription.benefits.view.BenefitsContent
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.WhatElseDataView
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView
import zaldalia.StatusAndPaymentInfoContent
import app.config.DesignSystem
import subscription.mts.whatelseinfo.WhatElseInfoContent

@Composable
public fun SubscriptionManagementView(subscriptionView: SubscriptionView, isRenewEnabled: Boolean, index: Int, cardViewData: CardViewData, whatElseItems: List<WhatElseDataView>, benefitsItems: List<TetrisDataView>, showPaidPeriod: Boolean, showCashback: Boolean, paidPeriodText: String, isCardBound: Boolean, isCompact: Boolean, isLoading: Boolean, onCancelClicked: () -> Unit, onRenewClicked: () -> Unit, onRenewBottomButtonClicked: () -> Unit, onBindCardClicked: () -> Unit, onOpenCashbackClicked: () -> Unit, onPartnersDiscountsClicked: () -> Unit, onShowReceiptsClicked: () -> Unit, onShowSubscriptionRulesClicked: () -> Unit, onShowCashbackRulesClicked: () -> Unit, onCloseScreenClicked: () -> Unit, onPeriodClicked: () -> Unit, onFreezeInfoClicked: () -> Unit, onMigrateToBoostClicked: () -> Unit) {
  // The gradient is read once and handed to both the status section and the other-information
  // section, so they draw with the same brush.
  val brush = DesignSystem.colors.gradient.brand
  val isExpired: Boolean = subscriptionView.status == SubscriptionView.Status.Expired
  val isFrozen: Boolean = SubscriptionView.Status.Frozen == subscriptionView.status
  // For a Frozen subscription, the status is shown only when a card is bound, so Frozen with
  // isCardBound false gives false. Every other status gives true whatever the card.
  val showStatus: Boolean = if (isFrozen) isCardBound else true
  // navigationBarsPadding comes after verticalScroll, so the inset is added inside the scrolled
  // content and the last section can scroll clear of the navigation bar.
  Column(modifier = Modifier
        .fillMaxWidth()
        .background(color = DesignSystem.colors.background.screen)
        .verticalScroll(state = rememberScrollState())
        .navigationBarsPadding()) {
    StatusAndPaymentInfoContent(isRenewEnabled, brush, subscriptionView, index, cardViewData, showPaidPeriod, paidPeriodText, isCompact, isLoading, onRenewClicked, onBindCardClicked, onOpenCashbackClicked, onCloseScreenClicked, onPeriodClicked, onFreezeInfoClicked, onMigrateToBoostClicked)
    // The benefits section gets only the expired flag from the status and shares onRenewClicked
    // with the status section above it.
    BenefitsContent(isExpired, isLoading, benefitsItems, onRenewClicked)
    WhatElseInfoContent(brush, whatElseItems, showCashback, isLoading, onPartnersDiscountsClicked)
    // Shown for every status except active and frozen
    val isAdditionalVisible: Boolean = subscriptionView.status != SubscriptionView.Status.Active && subscriptionView.status != SubscriptionView.Status.Frozen
    // The two flags are independent. For Frozen, isAdditionalVisible is false while showStatus
    // still depends on the card. This section uses its own onRenewBottomButtonClicked instead of
    // onRenewClicked.
    AdditionalContent(isRenewEnabled, isAdditionalVisible, showStatus, isLoading, onRenewBottomButtonClicked, onCancelClicked, onShowReceiptsClicked, onShowSubscriptionRulesClicked, onShowCashbackRulesClicked)
  }
}
