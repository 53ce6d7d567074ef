/*
 * Draws the select-period bottom sheet from a BrabeRoSelectPeriodState and turns user actions into
 * SelectPeriodEvent values passed to onEvent, keeping no state of its own. The showDialog flag
 * chooses between two views: the sheet (header, period list, legal text, divider, bottom actions)
 * or the fading change-period dialog. The entry point and selected period come from the same state
 * snapshot, so all the children render consistently.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.pricing.PriceFormatter
import app.pricing.SubscriptionDialogs
import selectperiod.BrabeRoSelectPeriodState
import ui.compose.ContentDivider
import ui.compose.rememberViewInteropNestedScrollConnection as rememberSheetNestedScrollConnection
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodEvent

/**
 * Nothing changes on screen until the caller updates state in response to the events this function
 * emits.
 */
@Composable
internal fun BrabeRoSelectAndBuyContent(
    subscriptionUiMapper: PriceFormatter,
    state: BrabeRoSelectPeriodState,
    subscriptionsComponents: SubscriptionDialogs,
    onEvent: (SelectPeriodEvent) -> Unit,
) {
    // The sheet content is hidden while the change-period dialog is shown
    if (!state.showDialog) {
        // BottomCenter alignment keeps the column at the bottom of the box when its content is
        // shorter than the space available. The nested scroll connection is remembered, so one
        // instance survives recompositions.
        Box(
            modifier = Modifier
                .nestedScroll(rememberSheetNestedScrollConnection()),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The background is applied before verticalScroll, so it is drawn on the fixed
            // viewport rather than on the scrolled content. Only the top corners are rounded.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = DesignSystem.colors.background.primary,
                        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    )
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This is read once so that the header, legal text and bottom content all receive
                // the same entry point.
                val entryPoint = state.selectPeriodSheetEntryPoint

                HeaderContent(
                    sheetEntryPoint = entryPoint,
                    onBackClick = {
                        onEvent(SelectPeriodEvent.OnBackClicked)
                    },
                )

                Spacer(
                    modifier = Modifier
                        .height(16.dp)
                )

                val periods = state.periods

                // Tapping a period only emits OnPeriodSelected. The highlighted row changes only
                // when a new selectedPeriod arrives in state.
                PeriodsView(
                    subscriptionUiMapper = subscriptionUiMapper,
                    periods = periods,
                    selectedPeriod = state.selectedPeriod,
                    subscriptionsComponents = subscriptionsComponents,
                    onSelect = { view ->
                        onEvent(SelectPeriodEvent.OnPeriodSelected(view))
                    },
                )

                // LegalsContent gets onEvent itself, so its events bypass the wrappers used by the
                // other children.
                LegalsContent(entryPoint, onEvent)

                ContentDivider(Modifier.fillMaxWidth())

                // With the paid period selected, management shows its second layout; the landing
                // always shows the card row and the buy button.
                app.subscription.view.BottomContent(
                    sheetEntryPoint = entryPoint,
                    defaultCard = state.defaultCard,
                    subscriptionPeriodView = state.selectedPeriod,
                    showSecondLayout = state.isPaidPeriodSelected,
                    onCardClicked = {
                        onEvent(SelectPeriodEvent.OnCardClicked)
                    },
                    onChangePeriodClicked = {
                        onEvent(SelectPeriodEvent.OnChangePeriodClicked)
                    },
                    onBuyClicked = {
                        onEvent(SelectPeriodEvent.OnBuyClicked)
                    },
                    onBackClicked = {
                        onEvent(SelectPeriodEvent.OnBackClicked)
                    },
                )
            }
        }
    }

    // The sheet above is removed by a plain if, with no animation. When showDialog turns true, the
    // sheet vanishes at once while the dialog fades in over 1000 ms. When it turns false, the
    // sheet returns immediately while the dialog takes 1000 ms to fade out.
    AnimatedVisibility(
        visible = state.showDialog,
        enter = fadeIn(animationSpec = tween(durationMillis = 1000)),
        exit = fadeOut(animationSpec = tween(durationMillis = 1000)),
    ) {
        // Dismissing only emits OnDismissDialogClick. The dialog stays visible until
        // state.showDialog becomes false.
        ChangePeriodDialog(
            onDismiss = {
                onEvent(SelectPeriodEvent.OnDismissDialogClick)
            }
        )
    }
}
