/*
 * Exposes composables as lambda properties for callers that take content slots. The preview slot
 * renders nothing. The animated slot draws a full-width box with a linear progress indicator
 * centred in it, using the design-system medium top padding and primary colour.
 */
package app.orders2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem

object OrdersListComposables {

    val previewContent: @Composable () -> Unit
        get() = {
            Preview()
        }

    /**
     * Typed with an AnimatedVisibilityScope receiver so it can be passed directly as
     * AnimatedVisibility content.
     */
    val animatedContent: @Composable AnimatedVisibilityScope.() -> Unit
        get() = {
            AnimatedContent()
        }

    @Composable
    private fun Preview() {
    }

    @Composable
    private fun AnimatedVisibilityScope.AnimatedContent() {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the bar is indeterminate and keeps animating.
            LinearProgressIndicator(
                modifier = Modifier.padding(
                    top = DesignSystem.shapes.paddings.medium
                ),
                color = DesignSystem.colors.primary.main
            )
        }
    }
}
