/*
 * Shows a date heading for an operation group, with extra top spacing when the caller marks it
 * highlighted.
 */
package wallet.operation.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import java.util.Date
import app.datetime.DateFormatter

@Composable
fun DateLabelView(modifier: Modifier, highlighted: Boolean, today: Boolean, date: Date?) {
    // Only the top padding depends on highlighted; the start and bottom padding stay the same.
    val top = if (highlighted) {
        DesignSystem.dimensions.paddings.highlightedTop
    } else {
        DesignSystem.dimensions.paddings.vertical
    }

    Text(
        text = if (today) {
            stringResource(id = ResourceIds.today)
        } else {
            DateFormatter.formatRelativeDate(date)
        },
        modifier = modifier.padding(
            start = DesignSystem.dimensions.paddings.horizontal,
            top = top,
            bottom = DesignSystem.dimensions.paddings.vertical,
        ),
        style = DesignSystem.typography.dateLabel,
    )
}
