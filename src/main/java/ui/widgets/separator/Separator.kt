package ui.widgets.separator

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * The thin full-width line that parts a screen's content from the buttons below it, in the
 * design system's divider colour.
 */
@Composable
fun Separator(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier.fillMaxWidth(), thickness = 1.dp, color = DesignSystem.colors.divider.primary)
}
