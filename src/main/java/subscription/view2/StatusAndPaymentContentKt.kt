/*
 * Renders the subscription status block: a header cell with a status label, the price and date
 * text, then either a card row or a renew button depending on status. The label and the card text
 * are both worked out from whether defaultCardView equals CardViewData.NoCardViewData(). Clicks
 * are forwarded to the given lambdas, and no state is kept.
 */
package subscription.view2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import resources.R as Res
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView.Status
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.PrimaryButton

@Composable
public fun StatusAndPaymentContent(
    status: Status?,
    priceAndDateInfo: String,
    defaultCardView: CardViewData,
    onCardClick: () -> Unit,
    onRenewClick: () -> Unit,
) {
    // Having no card takes priority over status. For example, no card with Active status gives the
    // cancelled label in primary colour, Active with a card gives the active label in feedback1,
    // and null or Cancelled gives the cancelled label. The comparison uses == against a newly
    // created NoCardViewData, so matching relies on CardViewData's equals.
    val (statusText, color) = when {
        defaultCardView == CardViewData.NoCardViewData() -> stringResource(Res.string.cancelled_status) to DesignSystem.colors.text.primary
        status == Status.Active -> stringResource(Res.string.active_status) to DesignSystem.colors.feedback.feedback1
        else -> stringResource(Res.string.cancelled_status) to DesignSystem.colors.text.primary
    }
    // When there is no card, the no-card description string replaces the card number. This text is
    // only visible in the Active card row, where it is shown next to the no-card view's own icon.
    val numberText: String = if (defaultCardView == CardViewData.NoCardViewData()) {
        stringResource(Res.string.no_card_description)
    } else {
        defaultCardView.cardNumberText
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(
                top = DesignSystem.dimens.spacing.xs,
                bottom = DesignSystem.dimens.spacing.l
            ),
    ) {
        // The header cell is given no click handler and no padding, so it is purely informational.
        Cell(
            modifier = Modifier,
            mainPart = MainPart.DoubleText(
                title = MainPart.SimpleText(
                    text = stringResource(Res.string.subscription_status),
                    style = MainPart.TextStyle.Title3,
                    textColor = DesignSystem.colors.text.secondary
                ),
                subTitle = MainPart.SimpleText(
                    text = statusText,
                    style = MainPart.TextStyle.Body1,
                    textColor = color
                )
            ),
            rightPart = RightPart.Icon(DesignSystem.icons.large.subscription),
            variant = CellVariant.Full
        )

        // The price and date string is shown exactly as passed in. The vertical s and horizontal m
        // paddings are chained, so each side receives only its own inset.
        Text(
            text = priceAndDateInfo,
            style = DesignSystem.typography.body2regular,
            color = DesignSystem.colors.text.primary,
            modifier = Modifier.padding(
                vertical = DesignSystem.dimens.spacing.s
            ).padding(horizontal = DesignSystem.dimens.spacing.m)
        )

        // The card row appears only for Active status, and the renew button below appears only for
        // Cancelled. A null status shows neither. With no card and Active status, the label reads
        // cancelled while the card row is still shown.
        if (status == Status.Active) {
            Cell(
                modifier = Modifier
                    .padding(horizontal = DesignSystem.dimens.spacing.m),
                leftPart = LeftPart.Icon(LeftPart.IconBackground.WithoutBackground, defaultCardView.cardIconResId),
                mainPart = MainPart.SimpleText(
                    style = MainPart.TextStyle.Subtitle1,
                    text = numberText,
                    textColor = DesignSystem.colors.text.secondary
                ),
                rightPart = RightPart.Icon(
                    DesignSystem.icons.small.navigation.chevronRight,
                    DesignSystem.colors.icons.additionalNonActive
                ),
                variant = CellVariant.Card,
                backgroundColor = DesignSystem.colors.containers.containers1,
                onClick = onCardClick
            )

        }

        if (status == Status.Cancelled) {
            PrimaryButton(
                modifier = Modifier
                    .padding(
                        horizontal = DesignSystem.dimens.spacing.m,
                    ),
                text = stringResource(Res.string.renew_subscription_button),
                onClick = onRenewClick
            )
        }
    }
}
