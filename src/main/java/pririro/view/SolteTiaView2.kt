/*
 * Shows a tappable strip with the remaining day count and a pass image, on a secondary-brand panel
 * with rounded top corners. The strip animates in when a count is present and out when it becomes
 * null. A tap tells the caller only whether a count exists.
 */
package pririro.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import app.R
import app.config.DesignSystem
import modifier2.testId

@Composable
fun SolteTiaView(
    remainingDaysCount: Int?,
    onOpenDailyStatusSheet: (hasFreeDays: Boolean) -> Unit
) {
    // Formatting needs a non-null count, so a null count yields an empty string instead of calling
    // the resource lookup.
    val remainingDaysFormatted = if (remainingDaysCount != null) stringResource(
        R.string.ride_container_main_menu_left_day,
        remainingDaysCount
    ) else ""

    Column(
        modifier = Modifier
            .background(
                color = DesignSystem.colors.brand.secondary.base,
                shape = RoundedCornerShape(
                    topStart = DesignSystem.dimens.radius.large,
                    topEnd = DesignSystem.dimens.radius.large
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Visibility depends on null, not on zero: a count of 0 still shows the strip with its
        // formatted text.
        AnimatedVisibility(
            visible = remainingDaysCount != null,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .testId("OpenDailyStatusSheetButton")
                    .clickable {
                        onSolteTiaClick(
                            onOpenDailyStatusSheet, remainingDaysCount
                        )
                    }
                    .padding(
                        horizontal = DesignSystem.dimens.spacing.large,
                        vertical = DesignSystem.dimens.spacing.extraSmall
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = remainingDaysFormatted,
                    style = DesignSystem.typography.bodyMedium.copy(
                        color = DesignSystem.colors.text.inverted,
                    )
                )

                // The width is a fixed 38 dp, while the height follows the design system's medium
                // size.
                Image(
                    modifier = Modifier.size(
                        38.dp,
                        DesignSystem.dimens.size.medium
                    ),
                    painter = painterResource(R.drawable.daily_pass),
                    contentDescription = null,
                )
            }
        }

    }
}

/**
 * hasFreeDays comes only from whether the count is present. A count of 0 therefore still reports
 * true, and the number itself is never passed on.
 */
private fun onSolteTiaClick(
    onOpenDailyStatusSheet: (hasFreeDays: Boolean) -> Unit,
    remainingDaysCount: Int?
) {
    onOpenDailyStatusSheet(remainingDaysCount != null)
}
