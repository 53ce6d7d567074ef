/*
 * Shows a full-size loading screen: a brand-tinted image in the top-start corner and a centred
 * circular progress indicator. A click on the image is reported to the caller as
 * FirstCancelOfferEvent.ImageClickEvent. Both views carry test ids so tests can find them.
 */
package subscription.premium.loading

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.compose.invisibleClickable
import modifier2.testId
import app.resources2.DrawableIds
import premium.freeze.FirstCancelOfferEvent

@Composable
public fun LoadingScreen(
    modifier: Modifier = Modifier,
    onEvent: (FirstCancelOfferEvent) -> Unit,
) {
    // Padding comes before background here, so the background colour only fills the area inside
    // the 20dp horizontal and 16dp vertical padding.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .background(DesignSystem.colors.screenBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Because contentDescription is null, accessibility services get no label for this image.
        Image(
            painter = painterResource(DrawableIds.loadingScreenImage),
            contentDescription = null,
            modifier = Modifier.invisibleClickable { onEvent(FirstCancelOfferEvent.ImageClickEvent) }
                .testId("DraneMexLoadingScreenImage"),
            alignment = Alignment.TopStart,
            colorFilter = ColorFilter.tint(color = DesignSystem.colors.accent.brand),
        )

        // The indicator's own align overrides the Box's TopStart alignment, so it sits in the
        // centre while the image stays in the top-start corner.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .testId(
                    "DraneMexLoadingScreenCircularIndicator",
                ),
            color = DesignSystem.colors.progress.indicator,
        )
    }
}
