/*
 * Animates changes of the integer held in loaderText with AnimatedContent, running a fade-in
 * together with a fade-out on each change.
 */
package activation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ui.compose.fadeInSpec
import ui.compose.fadeOutSpec

/**
 * Reading loaderText.value here makes the function recompose when that state changes, which gives
 * AnimatedContent its new target.
 */
@Composable
internal fun ActivationAnimatedTitle(loaderText: MutableState<Int>) = AnimatedContent(
    targetState = loaderText.value,
    transitionSpec = { fadeInSpec() togetherWith fadeOutSpec() },
    content = {}
)
