/*
 * Provides the loading screen for receipts as one shared composable lambda held in an object, so
 * every caller gets the same instance.
 */
package app.receipt.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState

internal object ReceiptsLoadingSingletons {
    val content : @Composable () -> Unit = {
        LoadingContent()
    }

    @Composable
    private fun LoadingContent() {
        // The loader is centered in the area left after the bottom padding, so it sits half that
        // padding above the screen's true center.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DesignSystem.colors.background.screen)
                .padding(bottom = DesignSystem.shapes.dimensions.bottomPadding),
            contentAlignment = Alignment.Center
        ) {
            ProcessingLoader(state = ProcessingState.Loading)
        }
    }
}
