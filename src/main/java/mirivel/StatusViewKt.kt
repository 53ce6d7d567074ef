/*
 * Renders a subscription status card. The status is mapped to a label and a colour, the shape of
 * the card background depends on isHighlighted, and isCompact chooses between a stacked layout and
 * a single row. Both layouts receive the text and colour already resolved, so the mapping lives in
 * one place and the private helpers only arrange an icon and the label. A null status, like any
 * status not listed, gets the default label and the secondary text colour.
 */
package mirivel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.figmaShadow
import modifier2.testId
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView

@Composable
fun StatusView(
    modifier: Modifier,
    status: SubscriptionView.Status?,
    isCompact: Boolean,
    isHighlighted: Boolean,
) {
    // Active and Cancelled share the active label and Frozen has its own. Null and every other
    // status fall through to else and show the default label.
    val text: String =
        when (status) {
            SubscriptionView.Status.Active,
            SubscriptionView.Status.Cancelled,
            -> {
                stringResource(ResourceIds.subscription_status_active)
            }

            SubscriptionView.Status.Frozen -> {
                stringResource(ResourceIds.subscription_status_frozen)
            }

            else -> {
                stringResource(ResourceIds.subscription_status_default)
            }
        }

    // The colour groups differ from the label groups: Frozen shares the highlight colour with
    // Active and Cancelled, even though its label is different.
    val color: Color =
        when (status) {
            SubscriptionView.Status.Active,
            SubscriptionView.Status.Cancelled,
            SubscriptionView.Status.Frozen,
            -> {
                DesignSystem.colors.accent.highlight.primary
            }

            else -> {
                DesignSystem.colors.text.secondary
            }
        }

    // The second argument of background is its shape, taken from the highlighted or the regular
    // card elevation entry depending on isHighlighted.
    Box(
        modifier = modifier
            .background(
                DesignSystem.colors.background.card,
                if (isHighlighted) {
                    DesignSystem.elevations.card.highlighted
                } else {
                    DesignSystem.elevations.card.regular
                }
            )
            .figmaShadow(
                offsetY = 8.dp,
                blur = 32.dp,
                alpha = 0.05f,
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (isCompact) {
            CompactContent(text = text, color = color)
        } else {
            FullWidthDisplay(text = text, color = color)
        }
    }
}

@Composable
private fun CompactContent(
    text: String,
    color: Color
) {
    // The icon sits above the label with 2dp between them, both start-aligned inside 20dp
    // horizontal and 16dp vertical padding.
    Column(
        modifier = Modifier
            .padding(
                horizontal = 20.dp,
                vertical = 16.dp
            ),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Image(
            painter = painterResource(DrawableIds.subscription_status_icon),
            contentDescription = null,
            modifier = Modifier.testId("MtsSubscriptionManagementStatusViewImage"),
        )

        // These testId strings match the ones in FullWidthDisplay, and only one layout is composed
        // per StatusView, so a test finds the same ids in either mode.
        Text(
            text = text,
            modifier = Modifier.testId("MtsSubscriptionManagementStatusViewText"),
            color = color,
            style = DesignSystem.typography.body
        )
    }
}

@Composable
private fun FullWidthDisplay(
    text: String,
    color: Color
) {
    // Padding comes before fillMaxWidth, so the row fills the width left inside the padding.
    // SpaceBetween then pushes the icon to the start and the label to the end: in a 360dp box they
    // span 320dp.
    Row(
        modifier = Modifier
            .padding(
                horizontal = 20.dp,
                vertical = 16.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(DrawableIds.subscription_status_icon),
            contentDescription = null,
            modifier = Modifier.testId("MtsSubscriptionManagementStatusViewImage"),
        )

        Text(
            text = text,
            modifier = Modifier.testId("MtsSubscriptionManagementStatusViewText"),
            color = color,
            style = DesignSystem.typography.body
        )
    }
}
