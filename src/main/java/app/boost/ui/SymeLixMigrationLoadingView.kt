/*
 * Fills the screen with a vertical gray gradient and shows a centered loader only while isLoading
 * is true. When it is false, only the gradient background remains.
 */
package app.boost.ui

import app.design.palette.LegacyBrushGradients
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush

@Composable
fun SymeLixMigrationLoadingView(isLoading: Boolean) {
    // The gradient array is spread into color stops. An end of infinity on the y axis makes
    // Compose stretch the gradient from top to bottom over the full height of the box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    *LegacyBrushGradients.gradientListGray,
                    start = Offset(0f, 0f),
                    end = Offset(0f, Float.POSITIVE_INFINITY)
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            ProcessingLoader(state = ProcessingState.Loading)
        }
    }
}
