/*
 * Shows an info banner about an active freeze period: a 32 dp freeze icon followed by a caption
 * built from a localized template filled with the price and the end date. When the freeze is not
 * active, the composable emits nothing, so callers can place it without checking the flag
 * themselves.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifier2.testId

@Composable
fun FreezePeriodInfoView(
    isFreezeActive: Boolean,
    freezePeriodPrice: String,
    endFreezeDate: String
) {
    if (isFreezeActive) {
        // Modifier order matters here. The 8 dp top padding is applied outside the background,
        // which leaves a gap above the highlighted shape. The 12 dp padding after the background
        // insets the content inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .background(
                    color = DesignSystem.colors.background.highlight,
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = DrawableIds.freezePeriod),
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .testId("MtsSubscriptionFreezePeriodImage")
            )
            // The price and the date are passed as format arguments in that order, so the
            // template's placeholders must follow the same order.
            Text(
                text = stringResource(ResourceIds.freezePeriodInfo, freezePeriodPrice, endFreezeDate),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .testId("MtsSubscriptionFreezePeriodText"),
                style = DesignSystem.typography.caption,
                color = DesignSystem.colors.text.secondary
            )
        }
    }
}
