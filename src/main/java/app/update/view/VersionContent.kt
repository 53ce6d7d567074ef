/*
 * Draws a centred pair of version labels with an arrow between them and, when allowed, a close
 * icon pinned to the right edge. The outer Box lets the Row be centred on its own while the close
 * icon aligns to CenterEnd, so the icon overlays the same width instead of pushing the labels
 * aside. Tapping the icon sends UpdateEvent.Dismiss through onEvent. The composable keeps no state
 * and renders only from its four parameters.
 */
package app.update.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.defaultClickable
import modifier2.testId
import update.presentation.UpdateEvent

@Composable
fun versionContent(
    currentVersion: String,
    actualVersion: String,
    isCloseHidden: Boolean,
    onEvent: (UpdateEvent) -> Unit
) {
    // The two padding calls stack: 15.dp on top, then the horizontal spacing on both sides, so the
    // close icon at CenterEnd also sits inside that horizontal inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 15.dp)
            .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // currentVersion is shown left of the arrow and actualVersion right of it, so the
            // order of these calls sets the reading direction from current to actual.
            versionText(
                currentVersion
            )

            // The arrow is decorative, so its null contentDescription keeps it out of
            // accessibility services.
            Image(
                painter = painterResource(DesignSystem.drawables.icons.arrows.forward),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = DesignSystem.shapes.spacing.iconGap)
                    .size(DesignSystem.shapes.sizes.arrowIcon),
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.secondary)
            )

            versionText(
                actualVersion
            )
        }

        // The close button is only shown when closing is allowed
        if (!isCloseHidden) {
            // When isCloseHidden is true this icon is not composed at all, so this content has no
            // way to send Dismiss.
            Image(
                painter = painterResource(DesignSystem.drawables.icons.common.close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(DesignSystem.shapes.sizes.closeIcon)
                    .testId("UpdateVersionCloseButton")
                    .defaultClickable {
                        // This callback is the only way the content reports dismissal; what
                        // Dismiss does is left to whoever handles onEvent.
                        onEvent(UpdateEvent.Dismiss)
                    },
                colorFilter = ColorFilter.tint(DesignSystem.colors.icon.tertiary)
            )
        }
    }
}

/**
 * Both version labels use this helper so they always share one look.
 */
@Composable
private fun versionText(
    text: String,
) {
    // The background is applied before the padding, so the rounded coloured shape covers the 12 by
    // 7 dp padding as well as the text.
    Text(
        text = text,
        modifier = Modifier
            .background(
                color = DesignSystem.colors.background.secondary,
                shape = RoundedCornerShape(50.dp)
            )
            .padding(
                horizontal = 12.dp,
                vertical = 7.dp
            ),
        color = DesignSystem.colors.text.primary,
        style = DesignSystem.typography.body
    )
}
