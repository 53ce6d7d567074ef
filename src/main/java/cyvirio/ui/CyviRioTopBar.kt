/*
 * Draws a full-width bar whose only content is a back icon at its start edge. Tapping the icon
 * sends CyviRioViewEvent.OnBackPressed through onEvent. The bar keeps no state of its own, so the
 * caller decides what going back does.
 */
package cyvirio.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.resources2.DrawableIds
import modifier2.defaultClickable
import modifier2.testId
import ru.altavan.feature_auth.impl.presentation.cyviRio.CyviRioViewEvent
import theme.AppTheme

@Composable
fun CyviRioTopBar(
	modifier: Modifier = Modifier,
	onEvent: (CyviRioViewEvent) -> Unit
) {
	// Horizontal padding comes from the theme's elevations spacing and vertical padding from its
	// insets spacing, both read from AppTheme at composition.
	Box(
		modifier
			.fillMaxWidth()
			.padding(
				horizontal = AppTheme.shapes.spacing.elevations,
				vertical = AppTheme.shapes.spacing.insets
			),
	) {
 // With a null contentDescription the icon has no spoken label; tests find it by the
 // "MelsaLioBackButton" tag.
 Image(
			painter = painterResource(id = DrawableIds.ic_back),
			modifier = Modifier
				.align(Alignment.CenterStart)
				.defaultClickable(onClick = { onEvent(CyviRioViewEvent.OnBackPressed) })
				.testId("MelsaLioBackButton"),
			contentDescription = null
		)
	}
	
}
