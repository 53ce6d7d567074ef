/*
 * Draws an optional, tappable period row: a divider, then a row with a leading icon and title on
 * the left and an optional secondary text plus a tinted trailing icon on the right. When
 * showPeriod is false nothing at all is emitted, including the divider. A tap anywhere on the row
 * calls onPeriodClicked, and no state is held here.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.compose.invisibleClickable
import ui.compose.ContentDivider
import modifier2.testId

@Composable
fun showPeriodView(
    onPeriodClicked: () -> Unit,
    showPeriod: Boolean,
    paidPeriodText: String,
) {
    if (showPeriod) {
        ContentDivider(
            modifier = Modifier
                .fillMaxWidth()
                .testId("MtsSubscriptionPeriodViewDivider"),
        )

        // SpaceBetween pushes the title group to the start and the trailing group to the end. The
        // modifier on this outer row makes the full width the tap target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .invisibleClickable(onClick = { onPeriodClicked() }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it and read only the title text.
                Image(
                    painter = painterResource(id = DrawableIds.periodIcon),
                    contentDescription = null,
                    modifier = Modifier.testId("MtsSubscriptionPeriodViewImage"),
                )
                Text(
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .testId("MtsSubscriptionPeriodViewText"),
                    text = stringResource(id = ResourceIds.periodTitle),
                    style = DesignSystem.typography.body1,
                )
            }

            Row(
                modifier = Modifier.padding(end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // isNotBlank hides the text for empty and whitespace-only values; for example, "
                // " leaves only the trailing icon.
                if (paidPeriodText.isNotBlank()) {
                    Text(
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .testId("MtsSubscriptionPeriodViewSecondText"),
                        text = paidPeriodText,
                        color = DesignSystem.colors.text.secondary,
                        style = DesignSystem.typography.body2,
                    )
                }
                // The trailing icon is tinted with the secondary icon color whether or not the
                // secondary text is shown.
                Image(
                    modifier = Modifier.testId("MtsSubscriptionPeriodViewSecondImage"),
                    painter = painterResource(id = DrawableIds.periodTrailingIcon),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        DesignSystem.colors.icons.secondary,
                    ),
                )
            }
        }
    }
}
