/*
 * Draws up to two rows of remaining minutes in one column, each row shown independently from its
 * own count. With both counts null or 0, the column has no children and takes no height.
 */
package pririro.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.config.DesignSystem
import modifier2.testId

/**
 * The minutes left on the ride's packages above the active ride card: a 58 dp row for the minute
 * packages (with the buy-more action when the flag allows it) and a 32 dp row for the daily pass's
 * free minutes. A null or zero count hides its row.
 */
@Composable
fun minutePackageView(
    freeMinutes: Int?,
    solteTiaFreeMinutes: Int?,
    isAdditionalButtonVisibility: Boolean,
    onBuyMorePackagesClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Only null and 0 hide the row; any other count, such as 45, shows it.
        if (freeMinutes != null && freeMinutes != 0) {
            Row(
                modifier = Modifier.fillMaxWidth().height(58.dp)
                    .padding(horizontal = DesignSystem.dimens.spacing.large),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The label joins the title string, a space and the count as is, for example the
                // title followed by " 45".
                Text(
                    text = stringResource(R.string.minute_packages_title) + " " + freeMinutes,
                    style = DesignSystem.typography.bodyMedium,
                )
                // The buy-more text sits inside the first row, so it shows only when that row does
                // and the flag is true. SpaceBetween pushes it to the far end.
                if (isAdditionalButtonVisibility) {
                    // Only this text is clickable, and it carries the BuyMorePackagesButton test
                    // id.
                    Text(
                        modifier = Modifier.testId("BuyMorePackagesButton")
                            .clickable(onClick = onBuyMorePackagesClick),
                        text = stringResource(R.string.minute_packages_subtitle),
                        style = DesignSystem.typography.bodyMedium,
                    )
                }
            }
        }
        // This is checked apart from the first row, so either row can show alone.
        if (solteTiaFreeMinutes != null && solteTiaFreeMinutes != 0) {
            Row(
                modifier = Modifier.fillMaxWidth().height(32.dp)
                    .padding(horizontal = DesignSystem.dimens.spacing.large),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label has the same form as above, using the daily pass string.
                Text(
                    text = stringResource(R.string.daily_pass_free_minutes) + " " + solteTiaFreeMinutes,
                    style = DesignSystem.typography.bodyMedium,
                )
            }
        }
    }
}
