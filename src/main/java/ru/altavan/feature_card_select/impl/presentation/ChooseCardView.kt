/*
 * Renders the card selection sheet from a CardSelectState and reports each user action to onEvent
 * as a CardSelectIntent, keeping no state of its own. From top to bottom it draws an optional
 * header with the cashback switch and bonuses, then payment method items and card items, then a
 * divider if either list is non-empty, and last the add payment method entry. Whether size changes
 * animate depends on isSheetDisplayed.
 */
package ru.altavan.feature_card_select.impl.presentation

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.cardselect.ui.BonusesItem
import androidx.compose.animation.core.FastOutSlowInEasing
import app.cardselect.ui.RenderMtsCashbackView
import app.resources2.conditional
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.SectionDivider
import cardselect.view.AddPaymentMethodItem
import cardselect.view.ApsItems
import cardselect.view.CardItems
import modifier2.testId
import theme.AppTheme

@Composable
fun ChooseCardView(
    state: CardSelectState,
    onEvent: (CardSelectIntent) -> Unit
) {
    // These flags are computed on each recomposition and only decide whether the divider below the
    // lists is drawn.
    val isEmptyReplenishmentAps = state.replenishmentApses.isEmpty()
    val isEmptyBindCards = state.bindCards.isEmpty()

    // wrapContentSize with TopCenter pins the content to the top when the box gets more room than
    // it needs; the size animation is attached through conditional with isSheetDisplayed.
    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopCenter)
            .conditional(state.isSheetDisplayed) {
                // A size change waits 200 ms and then animates for 200 ms, so it ends 400 ms after
                // it starts.
                animateContentSize(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = 200,
                        easing = FastOutSlowInEasing
                    )
                )
            }
            .testId("CardSelectSheet")
    ) {
        Column(
            modifier = Modifier.background(AppTheme.colors.background.primary),
        ) {
            // Header with cashback switch and bonuses, shown only when one of them is available
            if (state.showBonuses || (state.isMtsCashbackRidePaymentEnabled && state.showMtsCashbackSwitch)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppTheme.dimens.spacing.large),
                ) {
                    if (state.isMtsCashbackRidePaymentEnabled && state.showMtsCashbackSwitch) {
                        // The balance text is filled only for Amount, e.g. Amount(150) shows 150,
                        // while Unlinked and Unavailable give an empty string; the new checked
                        // value is forwarded unchanged as MtsCashbackSwitched.
                        RenderMtsCashbackView(
                            mtsCashbackValue = (state.mtsCashbackBalance as? MtsCashbackBalance.Amount)?.amount?.toString().orEmpty(),
                            isSelected = state.isMtsCashbackRidePaymentTurnedOn,
                            onMtsCashbackSwitchClick = { checked ->
                                onEvent(CardSelectIntent.MtsCashbackSwitched(checked))
                            }
                        )
                    }

                    if (state.showBonuses) {
                        // BonusesItem receives the whole state rather than just the bonus fields.
                        BonusesItem(
                            state = state,
                            onItemClick = {
                                onEvent(CardSelectIntent.BonusesClicked)
                            }
                        )
                    }

                    // The divider closes the header and is drawn whenever the header is.
                    HorizontalDivider()
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Payment methods are listed before cards, and both receive the full state and the
                // event callback.
                ApsItems(state, onEvent)
                CardItems(state, onEvent)
                // The divider is skipped only when both lists are empty, e.g. one card and no
                // methods still draws it.
                if (!(isEmptyBindCards && isEmptyReplenishmentAps)) {
                    Spacer(modifier = Modifier.height(AppTheme.dimens.sizes.medium))
                    SectionDivider()
                }
                // This entry is shown in every case, even with no cards or methods, and sends
                // ShowPaymentMethods.
                AddPaymentMethodItem(modifier = Modifier.padding(vertical = AppTheme.dimens.spacing.small)) {
                    onEvent(
                        CardSelectIntent.ShowPaymentMethods
                    )
                }
            }
        }
    }
}
