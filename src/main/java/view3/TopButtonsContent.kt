/*
 * Draws a full-width top bar of fixed height. An optional close icon is pinned to the start edge
 * and calls the back callback when tapped. A second icon is always centred in the bar. Both images
 * have null content descriptions, so accessibility services treat them as decorative.
 */
package view3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.modifier.appClickable
import modifier2.testId
import app.resources2.DrawableIds
import app.config.DesignSystem

@Composable
fun TopButtonsContent(
    onBackClick: () -> Unit,
    showCloseIcon: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimensions.spacing.large)
            .height(DesignSystem.dimensions.sizes.topBarHeight)
    ) {
        // The close icon is tappable without a ripple. It is drawn only when the caller asks, so
        // callers that hide it provide no tap target here.
        if (showCloseIcon) {
            Image(
                painter = painterResource(id = DesignSystem.icons.common.small.close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .appClickable(
                        showRipple = false,
                        onClick = { onBackClick() }
                    )
                    .testId("MtsPayProcessingCloseScreenIcon")
            )
        }
        // In a Box each child is aligned independently, so this centred icon does not shift when
        // the close icon appears or disappears.
        Image(
            painter = painterResource(id = DrawableIds.icMtsPay),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .testId("MtsPayProcessingPtsPayIcon")
        )
    }
}
