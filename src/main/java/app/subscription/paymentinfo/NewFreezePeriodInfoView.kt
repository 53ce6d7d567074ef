/*
 * Renders a tappable freeze-status row whose title depends on the freeze status, with an optional
 * date and a muted chevron on the right. A tap anywhere on the row calls the freeze-info callback.
 * A null status hides the row entirely, although the title string is still resolved first.
 * Spacing, shape, colours and icons all come from design-system tokens rather than fixed dp
 * values.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView
import modifier2.testId
import app.ui.compose.unboundedClickable

@Composable
fun NewFreezePeriodInfoView(
    status: SubscriptionView.ManagementFreezeStatus?,
    freezeDate: String?,
    onFreezeInfoClicked: () -> Unit
) {
    // Both texts are vals assigned exactly once in each branch, so the compiler guarantees they
    // are set before use.
    val titleText: String
    val dateText: String
    // The date is only shown before freezing starts.
    if (status == SubscriptionView.ManagementFreezeStatus.BeforeFreezing) {
        titleText = stringResource(ResourceIds.beforeFreezingTitle)
        // A null date before freezing falls back to an empty text, so the right-hand group shows
        // only the chevron.
        dateText = freezeDate ?: ""
    } else {
        // Every status other than BeforeFreezing, including null, takes this branch. Here
        // freezeDate is ignored even when it is non-null.
        titleText = stringResource(ResourceIds.freezeInfoTitle)
        dateText = ""
    }
    if (status != null) {
        // The click handler is attached after the top padding and the background, so taps register
        // on the filled shape but not in the gap above it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.shapes.padding.blockTop)
                .background(
                    color = DesignSystem.colors.background.container,
                    shape = DesignSystem.elevations.card.shape
                ).unboundedClickable { onFreezeInfoClicked() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .padding(DesignSystem.shapes.padding.content),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DesignSystem.spacing.icons.common.freeze),
                    contentDescription = null
                )
                Text(
                    text = titleText,
                    modifier = Modifier
                        .padding(start = DesignSystem.shapes.padding.horizontal),
                    style = DesignSystem.typography.body,
                    color = DesignSystem.colors.text.secondary
                )
            }
            // This group keeps the date and the chevron together, so SpaceBetween pins them to the
            // trailing edge as one unit.
            Row(
                modifier = Modifier
                    .padding(end = DesignSystem.shapes.padding.horizontal),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = dateText,
                    modifier = Modifier
                        .padding(end = DesignSystem.shapes.padding.textEnd),
                    style = DesignSystem.typography.body,
                    color = DesignSystem.colors.text.secondary
                )
                Image(
                    painter = painterResource(DesignSystem.spacing.icons.common.chevron),
                    contentDescription = null,
                    modifier = Modifier
                        .testId("MtsSubscriptionPeriodViewSecondImage"),
                    colorFilter = ColorFilter.tint(DesignSystem.colors.icon.muted)
                )
            }
        }
    }
}
