/*
 * Shows the management screen's loading state: the same full-screen vertical gradient as the
 * content view, with a centred processing loader only while visible is true.
 */
package promoview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import app.design.palette.LegacyBrushGradients
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader

@Composable
internal fun ZalnoNiaManagementLoadingView(visible: Boolean) {
	val backgroundBrush = Brush.linearGradient(
		colorStops = *LegacyBrushGradients.gradientStops,
		start = Offset.Zero,
		end = Offset(0f, Float.POSITIVE_INFINITY)
	)
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(backgroundBrush),
		contentAlignment = Alignment.Center
	) {
		// When visible is false the gradient still fills the screen, so the background stays in
		// place with no loader.
		if (visible) {
			ProcessingLoader(ProcessingState.Loading)
		}
	}
}
