/*
 * Builds Compose enter and exit transitions: a composable wrapper that fades its content in and
 * out over one shared duration, and two builders that pair a full-width horizontal slide with a
 * fade.
 */
package ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * durationMillis feeds both tween specs, so showing and hiding take the same time (300 ms by
 * default).
 */
@Composable
fun FadeAnimatedVisibility(
    modifier: Modifier = Modifier,
    visible: Boolean,
    durationMillis: Int = 300,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(durationMillis)),
        exit = fadeOut(animationSpec = tween(durationMillis)),
        content = content
    )
}

/**
 * initialOffsetX = { it } starts the content one full width to the right (a 400 px wide item
 * starts at x = 400) and slides it to zero while fading in.
 */
fun fadeInSpec(): EnterTransition =
    slideInHorizontally(animationSpec = tween(), initialOffsetX = { it }) + fadeIn(animationSpec = tween())

/**
 * targetOffsetX = { -it } moves the content one full width left while fading out, so with
 * fadeInSpec content enters from the right and leaves to the left.
 */
fun fadeOutSpec(): ExitTransition =
    slideOutHorizontally(animationSpec = tween(), targetOffsetX = { -it }) + fadeOut(animationSpec = tween())
