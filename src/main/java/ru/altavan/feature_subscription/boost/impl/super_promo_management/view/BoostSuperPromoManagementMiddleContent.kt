/*
 * Two stateless composables draw card-style sections for subscription screens, each an inset
 * Column with a rounded surface background. The first shows the subscription status, a price and
 * date line, an optional renew button and a manage button, and passes taps straight to the
 * caller's callbacks. The second shows a title above a bulleted list of information items and
 * draws nothing when the list is empty. Neither keeps state, so every visible change comes from
 * the parameters the caller recomposes with.
 */
package ru.altavan.feature_subscription.boost.impl.super_promo_management.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import resources.R
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView
import ui.cell.Cell
import ui.cell.CellVariant
import ui.cell.LeftPart
import ui.cell.MainPart
import ui.cell.RightPart
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

/**
 * A null status is not equal to Active, so it is treated like a disabled subscription: it shows
 * the disabled text and the renew button.
 */
@Composable
internal fun BoostMiddleManagementContent(
    status: SubscriptionView.Status?,
    priceAndDateInfo: String,
    onManagementButtonClicked: () -> Unit,
    onRenewClick: () -> Unit,
) {
    // The renew button is offered only while the subscription is not active
    val isVisibleRenewButton = status != SubscriptionView.Status.Active
    // The text and its color are chosen as one pair so they cannot disagree. Active gets the
    // accent color, and every other status, including null, gets the secondary text color.
    val (statusText, statusColor) = if (status == SubscriptionView.Status.Active) {
        stringResource(R.string.your_subscription_is_active) to DesignSystem.colors.accent.primary
    } else {
        stringResource(R.string.subscription_disabled) to DesignSystem.colors.text.secondary
    }

    // Padding comes before background in the modifier chain, so the surface and its rounded
    // corners are inset by the screen spacing instead of filling the full width.
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.dimensions.spacing.screen)
            .background(
                DesignSystem.colors.background.surface,
                RoundedCornerShape(DesignSystem.dimensions.corners.card)
            ),
    ) {
        // The header cell shows a trailing arrow icon, but no click handler is passed to it here,
        // so taps reach the caller only through the two buttons below.
        Cell(
            modifier = Modifier.padding(top = DesignSystem.dimensions.spacing.section),
            mainPart = MainPart.DoubleText(
                title = MainPart.SimpleText(
                    text = stringResource(R.string.managing_subscription),
                    style = MainPart.TextStyle.Title3,
                    textColor = DesignSystem.colors.text.primary,
                ),
                subTitle = MainPart.SimpleText(
                    text = statusText,
                    style = MainPart.TextStyle.Body1,
                    textColor = statusColor,
                )
            ),
            rightPart = RightPart.Icon(iconId = DesignSystem.icons.cell.trailing.arrow),
            variant = CellVariant.Card,
        )
        // The price and date string is shown exactly as it is passed in, so any formatting must
        // happen before this call.
        Text(
            text = priceAndDateInfo,
            modifier = Modifier.padding(horizontal = DesignSystem.dimensions.spacing.content),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body,
        )
        // The spacer sits inside the same condition as the button, so the gap disappears with it.
        // When the subscription is active, only the manage button's top element spacing separates
        // it from the text.
        if (isVisibleRenewButton) {
            Spacer(Modifier.height(DesignSystem.dimensions.spacing.content))
            PrimaryButton(
                modifier = Modifier.padding(
                    start = DesignSystem.dimensions.spacing.content,
                    end = DesignSystem.dimensions.spacing.content,
                ),
                text = stringResource(R.string.button_text_renew),
                onClick = onRenewClick
            )
        }

        // The manage button is always shown, and its bottom content padding forms the card's lower
        // edge.
        SecondaryButton(
            modifier = Modifier.padding(
                start = DesignSystem.dimensions.spacing.content,
                top = DesignSystem.dimensions.spacing.element,
                end = DesignSystem.dimensions.spacing.content,
                bottom = DesignSystem.dimensions.spacing.content,
            ),
            text = stringResource(R.string.button_text_manage),
            onClick = onManagementButtonClicked,
        )
    }
}

/**
 * When the list is empty, the function returns without drawing anything, not even the title, so no
 * empty card appears.
 */
@Composable
fun BoostSuperMiddleContent(
    titleText: String,
    content: List<RaldaViaInfoView.MiddleInformation>
) {
    if (content.isNotEmpty()) {
        Column(
            modifier = Modifier
                .padding(horizontal = DesignSystem.dimensions.spacing.screen)
                .background(
                    DesignSystem.colors.background.surface,
                    RoundedCornerShape(DesignSystem.dimensions.corners.card)
                ),
        ) {
            // The title is padded only at the start, top and bottom. Its top uses screen spacing,
            // which is larger in role than the content spacing used by the items.
            Text(
                text = titleText,
                modifier = Modifier.padding(
                    start = DesignSystem.dimensions.spacing.content,
                    top = DesignSystem.dimensions.spacing.screen,
                    bottom = DesignSystem.dimensions.spacing.item,
                ),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.title,
            )

            Column {
                // lastIndex is size minus one. For three items, indices 0 and 1 get 0.dp of bottom
                // padding and index 2 gets the item spacing, which closes the card below the final
                // bullet.
                content.forEachIndexed { index, information ->
                    // Only the last item gets spacing below it
                    val bottomPadding = if (index == content.lastIndex) {
                        DesignSystem.dimensions.spacing.item
                    } else {
                        0.dp
                    }
                    // Each item is a card-variant cell with an accent-colored bullet icon and no
                    // icon background, and its text comes straight from the item's text field.
                    Cell(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = bottomPadding),
                        leftPart = LeftPart.Icon(
                            type = LeftPart.IconBackground.WithoutBackground,
                            iconId = DesignSystem.icons.list.marker.bullet,
                            iconColor = DesignSystem.colors.accent.primary,
                        ),
                        mainPart = MainPart.SimpleText(
                            text = information.text,
                            style = MainPart.TextStyle.Body1,
                            textColor = DesignSystem.colors.text.primary
                        ),
                        variant = CellVariant.Card,
                    )
                }
            }
        }
    }
}
