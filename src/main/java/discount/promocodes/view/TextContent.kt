/*
 * Shows one label and value pair in a row. Both texts dim to the tertiary color when isEnabled is
 * false, and the value takes the warning color only when alert is also set.
 */
package discount.promocodes.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem

@Composable
fun TextContent(
    label: String,
    description: String,
    alert: Boolean = false,
    isEnabled: Boolean = true,
) {
    val designSystem = DesignSystem
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = designSystem.shapes.spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = if (isEnabled) designSystem.colors.text.secondary else designSystem.colors.text.tertiary,
            style = designSystem.typography.body,
        )
        Spacer(
            modifier = Modifier.width(designSystem.shapes.spacing.small),
        )
        // The value is centered within its own width, which only becomes visible once it wraps
        // onto more than one line.
        Text(
            text = description,
            color = when {
                // isEnabled takes precedence over alert: with alert = true and isEnabled = false,
                // this branch fails and the value falls through to tertiary, not warning.
                alert && isEnabled -> designSystem.colors.accents.warning
                isEnabled -> designSystem.colors.text.primary
                else -> designSystem.colors.text.tertiary
            },
            style = designSystem.typography.body,
            textAlign = TextAlign.Center,
        )
    }
}
