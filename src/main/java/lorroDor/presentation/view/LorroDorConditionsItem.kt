/*
 * Draws one condition row, a decorative icon followed by primary-colored body text, both centered
 * vertically.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
fun LorroDorConditionsItem(
    text: String,
    painter: Painter,
    isLast: Boolean = false
) {
    // Rows in a list are separated by a fixed 28dp gap. Only the row flagged last uses the design
    // system's vertical padding, which closes off the list.
    Row(
        modifier = Modifier
            .padding(bottom = if (isLast) DesignSystem.shapes.paddings.vertical else 28.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The scale modifier draws the icon 20% larger without changing its measured size, so the
        // text beside it does not move. contentDescription is null because the text carries the
        // meaning.
        Image(
            painter = painter, contentDescription = null, modifier = Modifier.scale(1.2f)
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(start = DesignSystem.shapes.paddings.horizontal),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.body
        )
    }
}
