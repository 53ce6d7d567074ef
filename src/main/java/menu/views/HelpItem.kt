/*
 * Shows the menu's help entry as a surface-colored card that fills half the available width at a
 * fixed 134.dp height and clips to the small rounded shape. Taps go to onHelpClick. The card's
 * inner content comes from HelpItemSingletons.getHelpItemContent and is not built here.
 */
package menu.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import app.ui.extensions.launchClick

@Composable
internal fun HelpItem(modifier: Modifier = Modifier, onHelpClick: () -> Unit) {
    val colors = DesignSystem.colors
    Card(
        colors = CardDefaults.cardColors(containerColor = colors.background.surface),
        elevation = CardDefaults.cardElevation(),
        modifier = modifier
            .height(134.dp)
            .fillMaxWidth(0.5f)
            .clip(DesignSystem.shapes.rounded.small)
            .testId("MenuHelpItem")
            .launchClick(onClick = onHelpClick),
        content = HelpItemSingletons.getHelpItemContent(),
    )
}
