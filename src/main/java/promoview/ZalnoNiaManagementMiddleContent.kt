/*
 * Two composables draw rounded, padded cards for the boost promotion screen. BoostMiddleContent
 * shows a title and one info cell for each item in a list, and it draws nothing when the list is
 * empty. BoostMiddleManagementContent shows a header cell whose subtitle reflects the subscription
 * status, then the price and date line. A renew button follows it only when the status isn't
 * Active, and a management button always comes last. Both composables keep no state of their own;
 * the two click callbacks pass straight through to their buttons.
 */
package promoview

import app.config.DesignSystem
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView
import app.resources2.ResourceIds
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws one card that holds the title and the info rows in their list order.
 */
@Composable
fun BoostMiddleContent(titleText: String, content: List<RaldaViaInfoView.MiddleInformation>) {
    // An empty list emits nothing at all, so the title is also left out rather than shown over an
    // empty card.
    if (content.isNotEmpty()) {
        // The padding comes before the background, so the horizontal inset lies outside the filled
        // rounded shape and narrows the card on both sides.
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.shapes.spacing.medium)
                .background(
                    color = DesignSystem.colors.background.container,
                    shape = RoundedCornerShape(DesignSystem.shapes.corners.container)
                )
        ) {
            Text(
                text = titleText,
                modifier = Modifier
                    .padding(
                        start = DesignSystem.shapes.spacing.content,
                        top = DesignSystem.shapes.spacing.medium,
                        bottom = DesignSystem.shapes.spacing.large
                    ),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title
            )

            Column {
                // Every row gets the same info icon and styling; only item.text changes from row
                // to row.
                content.forEachIndexed { index, item ->
                    val bottomPadding = if (index == content.lastIndex) {
                        DesignSystem.shapes.spacing.large
                    } else {
                        0.dp
                    }
                    Cell(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = bottomPadding),
                        leftPart = LeftPart.Icon(
                            type = LeftPart.IconBackground.WithoutBackground,
                            iconId = DesignSystem.icons.common.info.regular,
                            iconColor = DesignSystem.colors.brand.primary
                        ),
                        mainPart = MainPart.SimpleText(
                            text = item.text,
                            style = MainPart.TextStyle.Body1,
                            textColor = DesignSystem.colors.text.primary
                        ),
                        variant = CellVariant.Card
                    )
                }
            }
        }
    }
}

/**
 * Builds the management card from a nullable status, a preformatted price and date string, and two
 * click callbacks.
 */
@Composable
fun BoostMiddleManagementContent(
    status: SubscriptionView.Status?,
    priceAndDateInfo: String,
    onManagementButtonClicked: () -> Unit,
    onRenewClick: () -> Unit,
) {

    // Renewal is offered only while the subscription isn't active
    val isNotActive = status != SubscriptionView.Status.Active
    // Each branch below assigns title and color exactly once, so they can stay val. A null status
    // fails the Active check and takes the inactive text and the secondary color.
    val title: String
    val color: Color
    if (status == SubscriptionView.Status.Active) {
        title = stringResource(ResourceIds.boostStatusActive)
        color = DesignSystem.colors.brand.primary
    } else {
        title = stringResource(ResourceIds.boostStatusInactive)
        color = DesignSystem.colors.text.secondary
    }
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.shapes.spacing.medium)
            .background(
                color = DesignSystem.colors.background.container,
                shape = RoundedCornerShape(DesignSystem.shapes.corners.container)
            )
    ) {
        // The fixed management title sits on top, and the status text chosen above forms the
        // subtitle in its matching color.
        Cell(
            modifier = Modifier.padding(top = DesignSystem.shapes.spacing.cellTop),
            mainPart = MainPart.DoubleText(
                title = MainPart.SimpleText(
                    text = stringResource(ResourceIds.boostManagementTitle),
                    style = MainPart.TextStyle.Title3,
                    textColor = DesignSystem.colors.text.primary,
                ),
                subTitle = MainPart.SimpleText(
                    text = title,
                    style = MainPart.TextStyle.Body1,
                    textColor = color
                )
            ),
            rightPart = RightPart.Icon(
                iconId = DesignSystem.icons.navigation.arrowRight
            ),
            variant = CellVariant.Card,
        )

        // priceAndDateInfo is shown exactly as passed in, with no formatting here.
        Text(
            text = priceAndDateInfo,
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.content),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body
        )
        // The spacer sits inside this branch, so an Active subscription has no gap added between
        // the text and the management button beyond that button's own top padding.
        if (isNotActive) {
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.content))
            PrimaryButton(
                modifier = Modifier.padding(
                    start = DesignSystem.shapes.spacing.content,
                    end = DesignSystem.shapes.spacing.content
                ),
                text = stringResource(ResourceIds.boostRenewButton),
                onClick = onRenewClick
            )
        }
        // Drawn for every status, and its bottom padding is the only spacing that closes the card.
        SecondaryButton(
            modifier = Modifier.padding(
                start = DesignSystem.shapes.spacing.content,
                top = DesignSystem.shapes.spacing.buttonTop,
                end = DesignSystem.shapes.spacing.content,
                bottom = DesignSystem.shapes.spacing.content
            ),
            text = stringResource(ResourceIds.boostManagementButton),
            onClick = onManagementButtonClicked
        )
    }
}
