/*
 * Renders one operation detail entry as a column with the title above the subtitle. The column is
 * aligned to the top and start, and the colors and text styles come from DesignSystem.
 */
package obvimex.view.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationDetailInfo

@Composable
fun DetailOperationInfoItem(
    modifier: Modifier = Modifier,
    infoItem: OperationDetailInfo,
) {
    // Draws nothing unless both strings have non-whitespace text, so a blank subtitle also hides
    // its title, and the modifier then has no effect.
    if (infoItem.title.isNotBlank() && infoItem.subtitle.isNotBlank()) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = infoItem.title,
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.titleStyle,
            )
            Text(
                text = infoItem.subtitle,
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.subtitleStyle,
            )
        }
    }
}
