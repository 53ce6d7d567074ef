/*
 * Builds the select-period sheet from BrabeRoSelectPeriodState. It shows either a scrollable
 * rounded column with a header, the period list and a secondary button, or a change-period dialog,
 * and state.showDialog decides which. Every user action goes through a small private helper that
 * wraps it in a SelectPeriodEvent and passes it to onEvent. The only local state is the column's
 * scroll position, which resets whenever the list leaves and re-enters composition.
 */
package app.subscription.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import app.resources2.ResourceIds
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodEvent
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ui.compose.rememberViewInteropNestedScrollConnection
import ui.widgets.buttons.SecondaryButton
import selectperiod.BrabeRoSelectPeriodState
import app.config.DesignSystem
import modifier2.testId

@Composable
fun setPeriodContent(
    subscriptionUiMapper: PriceFormatter,
    state: BrabeRoSelectPeriodState,
    subscriptionsComponents: SubscriptionDialogs,
    onEvent: (SelectPeriodEvent) -> Unit,
) {
    with(state) {
        // The period list is hidden while the change-period dialog is shown
        if (!state.showDialog) {
            // The scrolling column sits inside a nested-scroll connection. Scroll deltas that the
            // column consumes or leaves over are reported through that connection to whatever
            // hosts this content.
            Box(
                modifier = Modifier.nestedScroll(rememberViewInteropNestedScrollConnection()),
            ) {
                // The background is applied before verticalScroll, so the large top-corner
                // rounding belongs to the fixed viewport and not to the scrolled content. The
                // bottom corners stay square.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(
                            DesignSystem.colors.background.primary,
                            RoundedCornerShape(
                                topStart = DesignSystem.dimens.radius.large,
                                topEnd = DesignSystem.dimens.radius.large,
                            ),
                        )
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The header's back action sends OnBackClicked. The header's look depends on
                    // selectPeriodSheetEntryPoint.
                    HeaderContent(
                        sheetEntryPoint = state.selectPeriodSheetEntryPoint,
                        onBackClick = { onEvent(SelectPeriodEvent.OnBackClicked) }
                    )
                    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.medium))
                    // A tapped period is not stored here. It is sent as OnPeriodSelected, and the
                    // highlight changes only when the state comes back with a new selectedPeriod.
                    PeriodsView(
                        subscriptionUiMapper = subscriptionUiMapper,
                        periods = state.periods,
                        selectedPeriod = state.selectedPeriod,
                        subscriptionsComponents = subscriptionsComponents,
                        onSelect = {
                            onPeriodSelected(
                                onEvent = onEvent,
                                it = it
                            )
                        },
                    )
                    Spacer(modifier = Modifier.height(DesignSystem.dimens.spacing.large))
                    // The two padding calls stack: first small top and medium bottom spacing, then
                    // horizontal insets. The button's click sends OnBackClicked, the same event as
                    // the header's back action.
                    SecondaryButton(
                        modifier = Modifier
                            .padding(
                                top = DesignSystem.dimens.spacing.small,
                                bottom = DesignSystem.dimens.spacing.medium,
                            )
                            .padding(horizontal = DesignSystem.dimens.spacing.horizontal)
                            .fillMaxWidth()
                            .testId("BrabeRoSelectBottomContentSecondButton"),
                        text = stringResource(ResourceIds.selectPeriodSecondButtonText),
                        onClick = { onSecondButtonClick(onEvent = onEvent) },
                    )
                }
            }
        }
        // The dialog fades in and out over 1000 ms, but the list above is added or removed with a
        // plain if and no animation. So when showDialog turns true the list disappears at once
        // while the dialog fades in. When it turns false the list returns at once while the dialog
        // is still fading out, and both are drawn for that second.
        AnimatedVisibility(
            visible = state.showDialog,
            enter = fadeIn(
                animationSpec = tween(1000)
            ),
            exit = fadeOut(
                animationSpec = tween(1000)
            ),
            content = {
                ChangePeriodDialog(
                    onDismiss = { onConfirmClick(onEvent = onEvent) }
                )
            },
        )
    }
}

/**
 * Wraps the tapped period model unchanged in OnPeriodSelected.
 */
private fun onPeriodSelected(
    onEvent: (SelectPeriodEvent) -> Unit,
    it: SubscriptionPeriodView,
) = onEvent(SelectPeriodEvent.OnPeriodSelected(it))

/**
 * The secondary button has no event of its own and reuses OnBackClicked.
 */
private fun onSecondButtonClick(onEvent: (SelectPeriodEvent) -> Unit) =
    onEvent(SelectPeriodEvent.OnBackClicked)

/**
 * Confirming only sends OnDismissDialogClick. No period-change event is sent from here.
 */
private fun onConfirmClick(onEvent: (SelectPeriodEvent) -> Unit) {
    onEvent(SelectPeriodEvent.OnDismissDialogClick)
}
