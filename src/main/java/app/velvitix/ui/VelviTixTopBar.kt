/*
 * Draws a full-width header bar with an image in the centre and a tinted close icon at its right
 * edge that calls the caller's onClose when clicked.
 */
package app.velvitix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.DrawableIds

@Composable
fun VelviTixTopBar(onClose: () -> Unit) {
    // The image and the button share one Box, so they overlap. The Box's Center alignment places
    // the image, and the button overrides it with its own alignment.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DesignSystem.shapes.content.horizontal,
                top = DesignSystem.shapes.header.top,
                end = DesignSystem.shapes.content.horizontal,
                bottom = DesignSystem.shapes.content.bottom
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = DrawableIds.velviTixImage),
            contentDescription = null,
            modifier = Modifier.testId("VelviTixImage")
        )

        // CenterEnd pins the icon to the right edge, centred vertically, without moving the
        // centred image.
        TopBarButton(
            modifier = Modifier.align(alignment = Alignment.CenterEnd),
            onClick = onClose
        )
    }
}

@Composable
private fun TopBarButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The tint replaces the drawable's own colours with the primary icon colour. The caller's
    // modifier is applied before the click handler and the test tag.
    Image(
        painter = painterResource(id = DesignSystem.spacing.icons.navigation.close),
        contentDescription = null,
        modifier = modifier
            .appClickable(onClick = onClick)
            .testId("VelviTixCloseIcon"),
        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.primary)
    )
}
