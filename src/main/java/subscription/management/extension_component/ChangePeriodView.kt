/*
 * Draws an optional, clickable row for changing the payment period, set under its own divider.
 * When showChangePeriod is false nothing is emitted, not even the divider, so callers can place it
 * without a check of their own. The row puts a fixed label on the left and, on the right, the
 * current paid-period text followed by a tinted edit icon.
 */
package subscription.management.extension_component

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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.palette.LegacyPalette
import app.typography.LegacyTypography
import ui.compose.ContentDivider
import androidx.compose.foundation.clickable
import modifier2.testId
import resources.R

@Composable
fun ChangePeriodView(
    onChangePeriodClick: () -> Unit,
    showChangePeriod: Boolean,
    paidPeriodText: String
) {
    if (showChangePeriod) {
        ContentDivider(
            Modifier.fillMaxWidth().testId("SubscriptionManagementChangePeriodDivider")
        )
        // The whole padded row is clickable, not only the icon, so a tap anywhere in it calls
        // onChangePeriodClick. SpaceBetween pushes the label and the period-and-icon group to
        // opposite ends.
        Row(
            Modifier.fillMaxWidth()
                .padding(16.dp)
                .clickable(onClick = { onChangePeriodClick() }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.subscription_change_payment_period),
                style = LegacyTypography.subtitle,
                textAlign = TextAlign.Start,
                modifier = Modifier.testId("SubscriptionManagementChangePeriodText")
            )

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Blank or whitespace-only text, such as "" or "  ", leaves the period text out.
                // Only the icon is then shown, without the 4dp gap before it.
                if (paidPeriodText.isNotBlank()) {
                    Text(
                        text = paidPeriodText,
                        modifier = Modifier.padding(end = 4.dp).testId("SubscriptionManagementChangePeriodSecondText"),
                        color = LegacyPalette.BlackTexts,
                        style = LegacyTypography.body2
                    )
                }
                // A null contentDescription marks the icon as decorative for accessibility
                // services, so the label text is what they read.
                Image(
                    painter = painterResource(R.drawable.edit),
                    contentDescription = null,
                    modifier = Modifier.testId("SubscriptionManagementChangePeriodSecondImage"),
                    colorFilter = ColorFilter.tint(LegacyPalette.IconGray)
                )
            }
        }
    }
}
