/*
 * Holds one shared composable lambda that draws a processing badge for a ProcessingState. Its
 * AnimatedContentScope receiver matches the content slot of an animated state switch. The state
 * picks both the badge background and what sits in its center: a round-capped spinner while
 * loading, the icon carried by a Success state, or a fixed error icon. Both icons get the same
 * tint, so only the background color tells success from error.
 */
package app.ui.topbar

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap

internal object ProcessingLoaderSingletons {

    /**
     * Stored as a property, this is a single lambda instance that every caller reuses.
     */
    val loaderContent: @Composable AnimatedContentScope.(ProcessingState) -> Unit = { state ->
        val bgColor: Color = when (state) {
            ProcessingState.Loading -> DesignSystem.colors.surface.loading
            is ProcessingState.Success -> DesignSystem.colors.progress.success
            ProcessingState.Error -> DesignSystem.colors.progress.error
        }

        Box(
            Modifier
                .padding(DesignSystem.shapes.spacing.medium)
                .background(bgColor, DesignSystem.corners.medium)
                .padding(DesignSystem.shapes.spacing.small),
            contentAlignment = Alignment.Center
        ) {
            // The badge's padding is applied around the background: the outer padding stays
            // transparent as a margin, and the inner padding sits inside the rounded colored
            // shape. The state then picks the centered content, and this when also lists every
            // case with no else.
            when (state) {
                ProcessingState.Loading -> {
                    // The spinner is drawn in the success color on the loading surface, sized by
                    // indicatorSize inside extra indicator padding.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(DesignSystem.shapes.spacing.indicator)
                            .size(DesignSystem.shapes.sizes.indicatorSize),
                        color = DesignSystem.colors.progress.success,
                        strokeWidth = DesignSystem.shapes.sizes.stroke,
                        strokeCap = StrokeCap.Round
                    )
                }

                is ProcessingState.Success -> {
                    // Success carries its own drawable id, so different successes can show
                    // different icons on the same success background.
                    Image(
                        painter = painterResource(state.iconId),
                        contentDescription = null,
                        modifier = Modifier.size(DesignSystem.shapes.sizes.iconSize),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.tint)
                    )
                }

                // Error has no payload, so it always shows the common error status icon.
                ProcessingState.Error -> {
                    Image(
                        painter = painterResource(DesignSystem.icons.common.status.error),
                        contentDescription = null,
                        modifier = Modifier.size(DesignSystem.shapes.sizes.iconSize),
                        colorFilter = ColorFilter.tint(DesignSystem.colors.icon.tint)
                    )
                }
            }
        }
    }
}
