/*
 * Fades a loading label in and out, lifted 108 dp from the bottom of its container. The content
 * comes from LoadingLabelSingletons, so the same lambda instance is reused on every recomposition.
 */
package app.mapbuttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding

@Composable
internal fun LoadingLabel(modifier: Modifier = Modifier, visible: Boolean) {
    AnimatedVisibility(
    	visible = visible,
    	modifier = modifier.padding(bottom = 108.dp),
    	enter = fadeIn(animationSpec = tween()),
    	exit = fadeOut(animationSpec = tween()),
    	content = LoadingLabelSingletons.content,
    )
}
