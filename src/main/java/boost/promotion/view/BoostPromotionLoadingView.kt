/*
 * Fills the screen with a vertical gradient and, while isLoading is true, shows a centered loading
 * indicator over it.
 */
package boost.promotion.view

import androidx.compose.runtime.Composable
import app.design.palette.LegacyBrushGradients
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

@Composable
internal fun renderLoadingView(isLoading: Boolean) {
    val gradient = Brush.verticalGradient(LegacyBrushGradients.swatchList1)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(gradient),
        contentAlignment = Alignment.Center
    ) {
        // When isLoading is false only the gradient is drawn, so the screen keeps its background
        // without a spinner.
        if (isLoading) {
            ProcessingLoader(ProcessingState.Loading)
        }
    }
}
