/*
 * Draws a rounded message card whose colours come from its style and whose title size comes from
 * its type. A close button sits beside the title and a row of text buttons sits below it. The
 * title, close mark and action labels all use one content colour, picked together with the
 * background, so an error banner is white on the destructive accent.
 */
package banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/** How large the banner's title is set. */
enum class BannerType { TITLE_1, TITLE_2 }

/** The banner's colours: an error banner is set on the destructive accent. */
enum class BannerStyle { Info, Error }

/** The actions a banner offers under its title. */
sealed class BannerAction {
    data class Button(val aidName: String, val onClick: () -> Unit) : BannerAction()
}

/**
 * A message card: the title, one text button per action and a close button that calls
 * onAppCloseButtonClick.
 */
@Composable
fun Banner(
    title: String,
    type: BannerType,
    style: BannerStyle,
    aidActions: List<BannerAction> = emptyList(),
    onAppCloseButtonClick: () -> Unit,
) {
    // Background and content colour are chosen from the same style check. Only Error changes them,
    // and any other style gets the secondary background with primary text.
    val background = if (style == BannerStyle.Error) DesignSystem.colors.accents.destructive else DesignSystem.colors.background.secondary
    val content = if (style == BannerStyle.Error) Color.White else DesignSystem.colors.text.primary
    // Padding before background leaves a 16 dp margin outside the card, and the second padding
    // insets the content 16 dp inside it, so the title starts 32 dp from the column's edge.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .background(background, RoundedCornerShape(16.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // weight(1f) lets the title take the width the close button leaves and wrap within it;
            // TITLE_1 uses the title style and every other type uses body.
            Text(
                text = title,
                color = content,
                style = if (type == BannerType.TITLE_1) DesignSystem.typography.title else DesignSystem.typography.body,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = onAppCloseButtonClick) { Text("✕", color = content) }
        }
        // The actions row is emitted even when aidActions is empty, and then it has no children;
        // its buttons are 8 dp apart, in list order.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // BannerAction is sealed, so a new subtype makes this when non-exhaustive and the
            // compiler rejects it until the subtype gets a branch here.
            aidActions.forEach { action ->
                when (action) {
                    is BannerAction.Button -> TextButton(onClick = action.onClick) { Text(action.aidName, color = content) }
                }
            }
        }
    }
}
