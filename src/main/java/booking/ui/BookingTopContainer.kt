/*
 * Draws a centered title and subtitle in a full-width column. A top spacer pushes them down from
 * the top, and a small design-system gap separates the two lines of text.
 */
package booking.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
internal fun BookingTopContainer(
    title: String,
    subTitle: String
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Takes 17% of the available height, so in a 600dp-tall parent the title starts about
        // 102dp down.
        Spacer(modifier = Modifier.fillMaxHeight(0.17f))
        Text(
            text = title,
            style = DesignSystem.typography.title.copy(color = DesignSystem.colors.text.primary)
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))
        Text(
            text = subTitle,
            style = DesignSystem.typography.subtitle.copy(color = DesignSystem.colors.text.primary)
        )
    }
}
