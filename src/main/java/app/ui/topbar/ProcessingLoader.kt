/*
 * Shows the loader for a `ProcessingState` and animates each change between states.
 * `AnimatedContent` renders the state through `ProcessingLoaderSingletons.loaderContent`. When the
 * state changes, the old content fades out while the new one fades in and springs up from half
 * size.
 */
package app.ui.topbar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable

@Composable
fun ProcessingLoader(state: ProcessingState) {
    AnimatedContent(
        targetState = state,
        transitionSpec = {
            // Delayed fade-in with a bouncy scale-in, quick fade-out
            (fadeIn(animationSpec = tween(durationMillis = 220, delayMillis = 90)) +
                scaleIn(
                    animationSpec = spring(
                        dampingRatio = 0.3f,
                        stiffness = 700.0f
                    ),
                    initialScale = 0.5f
                )) togetherWith fadeOut(animationSpec = tween(durationMillis = 90))
        },
    ) { targetState ->
        ProcessingLoaderSingletons.loaderContent(this, targetState)
    }
}
