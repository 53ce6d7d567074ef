/*
 * Builds a tariff section inside AppTheme as one padded column, in this order: tariff card, tariff
 * info, bank card, an optional hold-cost note and an optional cashback row. Everything comes from
 * the parameters on each recomposition. Both callbacks are only passed through, onCardClicked to
 * the bank card and onMtsCashbackSwitchClick to the cashback item. The switch state therefore
 * lives with the caller, which must pass the new isMtsCashbackChecked back in.
 */
package app.startride.tariff

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config.DesignSystem
import app.ui.topbar.HorizontalDivider
import modifier2.testId
import resources.R
import ride.cards.BankCardContainer as renderBankCard
import ride.cards.MtsCashbackItem as renderMtsCashbackItem
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import ru.altavan.feature_new_start_ride.impl.presentation.entity.TariffType
import theme.AppTheme

/**
 * A null or zero mtsCashbackPercent hides the cashback row, and so does a false
 * isMtsCashbackAvailable. For example, available with a percent of 5 shows the row for a Fixed
 * tariff but not for a MinutePackage one.
 */
@Composable
fun tariffContent(
    rateView: RateView,
    cardView: CardViewData,
    isMtsCashbackAvailable: Boolean,
    mtsCashbackPercent: Int?,
    isMtsCashbackChecked: Boolean,
    onCardClicked: () -> Unit,
    onMtsCashbackSwitchClick: (on: Boolean) -> Unit
) {
    // The cashback block is hidden for minute packages and when no cashback value is set
    val showMtsCashback = isMtsCashbackAvailable && mtsCashbackPercent != null && mtsCashbackPercent != 0 &&
        rateView.tariffType != TariffType.MinutePackage
    AppTheme {
        Column(
            modifier = Modifier
                .padding(bottom = DesignSystem.shapes.spacing.extraLarge, top = DesignSystem.shapes.spacing.small)
                .padding(horizontal = DesignSystem.shapes.spacing.medium)
        ) {
            tariffCard(rateView)
            // The spacers set the vertical rhythm: 28.dp below the card, medium spacing before the
            // bank card and extra-large spacing before the hold-cost note.
            Spacer(modifier = Modifier.height(28.dp))
            TariffInfo(rateView)

            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
            renderBankCard(cardView, onCardClicked)

            // isNotBlank means a holdCost of only whitespace hides the note together with its
            // spacer.
            if (rateView.holdCost.isNotBlank()) {
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.extraLarge))

                when (rateView.tariffType) {
                    // The Fixed note formats three values in order: activation cost, then period
                    // (a null becomes an empty string), then hold cost.
                    TariffType.Fixed -> {
                        Text(
                            text = stringResource(
                                R.string.sr_tc_hold_cost_fixed,
                                rateView.activationCost,
                                rateView.periodActivation ?: "",
                                rateView.holdCost
                            ),
                            modifier = Modifier.testId("StartRideTariffContentText"),
                            style = DesignSystem.typography.caption,
                            fontSize = 11.sp
                        )
                    }
                    // Only the minute-package note uses the accent color. All three variants share
                    // one test id, so tests find whichever one is shown.
                    TariffType.MinutePackage -> {
                        Text(
                            text = stringResource(
                                R.string.sr_tc_hold_cost_minute_package,
                                rateView.holdCost
                            ),
                            modifier = Modifier.testId("StartRideTariffContentText"),
                            color = DesignSystem.colors.content.accent.primary,
                            style = DesignSystem.typography.caption,
                            fontSize = 11.sp
                        )
                    }
                    else -> {
                        Text(
                            text = stringResource(
                                R.string.sr_tc_hold_cost_text,
                                rateView.holdCost
                            ),
                            modifier = Modifier.testId("StartRideTariffContentText"),
                            style = DesignSystem.typography.caption,
                            fontSize = 11.sp
                        )
                    }
                }
            }
            // The hold-cost and cashback blocks are independent, so when no note is shown the
            // divider sits straight under the bank card.
            if (showMtsCashback) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(top = DesignSystem.shapes.spacing.small).testId("StartRideTariffContentDivider")
                )
                val mtsCashbackSaveUpValue = rateView.mtsCashbackSaveUpValue
                // The saved-up value comes from the rate, while the percent and checked state come
                // from the caller.
                renderMtsCashbackItem(mtsCashbackPercent, mtsCashbackSaveUpValue, isMtsCashbackChecked, onMtsCashbackSwitchClick)
            }
        }
    }
}
