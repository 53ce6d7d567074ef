/*
 * Stacks a title above its content text, left-aligned from the top. Each line has its own colour
 * and type style from the design system, and only the outer Column takes the caller's modifier.
 */
package obvimex.view.views

import app.config.DesignSystem
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun ObvimexTextContent(
    modifier: Modifier = Modifier,
    titleText: String,
    contentText: String
) {
    // The modifier applies to the whole pair, so padding or size from the caller affects both
    // texts together.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        /** Title */
        Text(
            text = titleText,
            color = DesignSystem.colors.text.tertiary,
            style = DesignSystem.typography.caption,
        )
        /** Description */
        Text(
            text = contentText,
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.body,
        )
    }
}
