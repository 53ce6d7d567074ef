/*
 * Wraps the free-trip content in a Material3 card that is padded horizontally and uses the design
 * system's card shape and surface color.
 */
package orderhistory.infopage

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem

@Composable
fun freeOrderCard() {
    Card(
        modifier = Modifier.padding(horizontal = DesignSystem.spacing.x),
        shape = DesignSystem.shapes.card,
        colors = CardDefaults.cardColors(containerColor = DesignSystem.colors.surface.card),
        content = FreeOrderCardSingletons.freeOrderCardLambda
    )
}
