/*
 * Renders the subscription management screen from one state object and turns each user interaction
 * into a SubscriptionAction sent to onEvent, with no local state changes. A scrollable column
 * inside a top bar stacks the status and payment block, an optional period selector and an
 * additional-actions block, separated by dividers.
 */
package subscription.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.boost.management.ObdaTiaManagementState
import app.boost.management.SubscriptionAction
import app.config.DesignSystem
import app.pricing.SubscriptionDialogs
import app.resources2.ResourceIds
import app.ui.topbar.topBarWithSubtitle
import ru.altavan.base_cards.CardViewData
import androidx.compose.ui.res.stringResource
import app.ui.topbar.SectionDivider

@Composable
internal fun ObdaTiaManagementView(state: ObdaTiaManagementState, onEvent: (SubscriptionAction) -> Unit, subscriptionsComponents: SubscriptionDialogs) {
    // Remembered across recompositions; the same instance drives the column's scrolling and is
    // read by the top bar through the scrollOffset lambda.
    val scroll = rememberScrollState()
    // showEndDateOnly is true when the default card equals a new NoCardViewData instance; a null
    // subscriptionView gives null, which orEmpty turns into an empty string, so the status block
    // gets non-null text.
    val expiredDate = state.subscriptionView?.getExpiredDate(
        paidPeriodPrice = state.paidPeriodPrice,
        showEndDateOnly = state.defaultCard == CardViewData.NoCardViewData()
    ).orEmpty()

    topBarWithSubtitle(
        title = stringResource(ResourceIds.boost_subscription_management_title),
        isBackVisible = true,
        onBackClick = { onEvent(SubscriptionAction.OnBackClicked) },
        scrollOffset = { scroll.value },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(DesignSystem.colors.background.primary)
                    .verticalScroll(scroll)
                    .navigationBarsPadding(),
                horizontalAlignment = Alignment.Start
            ) {
                StatusAndPaymentContent(
                    status = state.subscriptionView?.status,
                    priceAndDateInfo = expiredDate,
                    defaultCardView = state.defaultCard,
                    onCardClick = { onEvent(SubscriptionAction.OnPaymentMethodClicked) },
                    onRenewClick = { onEvent(SubscriptionAction.OnRenewClicked) },
                )

                // Period selection is only shown when there is more than one period to choose from
                if (state.periods.size > 1) {
                    SectionDivider()
                    // visible follows whether a paid period is selected, isLoading reflects a
                    // period change in progress, and the dialogs component is passed through
                    // unchanged.
                    PeriodsContent(
                        visible = state.isPaidPeriodSelected,
                        view = state.selectedPeriod,
                        periods = state.periods,
                        isLoading = state.isPeriodChangeProcessing,
                        onPeriodClick = { period -> onEvent(SubscriptionAction.OnPeriodClicked(period)) },
                        onChangePeriodClick = { onEvent(SubscriptionAction.OnChangePeriodClicked) },
                        subscriptionsComponents = subscriptionsComponents
                    )
                }

                SectionDivider()
                // Gets the same nullable status as the payment block, so both sections base their
                // content on the same subscription state.
                AdditionallyContent(
                    status = state.subscriptionView?.status,
                    onReceiptsClick = { onEvent(SubscriptionAction.OnOpenReceiptsClicked) },
                    onRulesClick = { onEvent(SubscriptionAction.OnOpenSubscriptionRulesClicked) },
                    onCancelClick = { onEvent(SubscriptionAction.OnCancelSubscriptionClicked) },
                    onRenewBottomButtonClicked = { onEvent(SubscriptionAction.OnRenewBottomButtonClicked) },
                )
            }
        }
    )
}
